/*
 * Text label for one breadcrumb segment. It remembers the path it stands for and derives its
 * clickability and colour from two flags. The three colours are loaded once at construction, and
 * each change to either flag goes through updateView, so the label's look follows its state.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;

public class BreadcrumbItem extends TextView {

    private String mItemPath;
    private boolean mCanBeSelected;
    private boolean mIsSelected;

    private int mColorClickable;
    private int mColorNotClickable;
    private int mColorSelected;

    public BreadcrumbItem(Context context) {
        super(context);
        init();
    }

    public BreadcrumbItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreadcrumbItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mColorClickable = getResources().getColor(R.color.workorder_files_tab_breadcrumb_text_color_clickable);
        mColorNotClickable = getResources().getColor(R.color.workorder_files_tab_breadcrumb_text_color_not_clickable);
        mColorSelected = getResources().getColor(R.color.workorder_files_tab_breadcrumb_text_color_selected);
    }

    public String getItemPath() {
        return mItemPath;
    }

    /**
     * Protected so that BreadcrumbView, in the same package, can set it while building the item.
     */
    protected void setItemPath(String itemPath) {
        mItemPath = itemPath;
    }

    public void setCanBeSelected(boolean canBeSelected) {
        mCanBeSelected = canBeSelected;
        updateView();
    }

    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        updateView();
    }

    private void updateView() {
        // Clickable only when the item is selectable and is not already the current item.
        setClickable(mCanBeSelected && !mIsSelected);

        setTextColor(mCanBeSelected ? mColorClickable : mColorNotClickable);
        // The selected colour overrides the other two: an item with canBeSelected false and
        // selected true still shows the selected colour and is not clickable.
        if (mIsSelected) {
            setTextColor(mColorSelected);
        }
    }
}
