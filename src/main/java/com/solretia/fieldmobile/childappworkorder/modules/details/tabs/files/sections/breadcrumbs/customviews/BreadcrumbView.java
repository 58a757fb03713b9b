/*
 * Scrollable breadcrumb bar that turns a separator-split path into a row of BreadcrumbItem labels
 * with dividers between them. changeBreadcrumbPath clears the row and adds a non-selectable root
 * item. It then adds one divider and one item per remaining segment, marks the last item selected,
 * and disables items above the base path. Item clicks go to the registered BreadcrumbListener, and
 * after each rebuild the bar scrolls to its right end.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.breadcrumbs.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.io.File;

public class BreadcrumbView extends RelativeLayout implements View.OnClickListener, Breadcrumb {

    protected String mCurrentPath;

    protected ViewGroup mBreadcrumbBar;
    HorizontalScrollView mScrollView;

    private BreadcrumbListener mBreadcrumbListener;

    public BreadcrumbView(Context context) {
        super(context);
        init();
    }

    public BreadcrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreadcrumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final View view = View.inflate(getContext(), R.layout.workorder_breadcrumb_view, null);
        addView(view);

        mScrollView = (HorizontalScrollView) findViewById(R.id.breadcrumb_scrollview);
        mBreadcrumbBar = (ViewGroup) findViewById(R.id.breadcrumb);
    }

    @Override
    public void setBreadcrumbListener(BreadcrumbListener listener) {
        mBreadcrumbListener = listener;
    }

    @Override
    public void changeBreadcrumbPath(String rootPath, String path) {
        mCurrentPath = path;
        mBreadcrumbBar.removeAllViews();

        // Example: "/a/b" splits into "", "a" and "b" (size 3), giving the items /, /a and /a/b,
        // with /a/b selected.
        final String[] elements = path.split(File.separator);
        final int size = elements.length;
        // A path made only of separators, such as "/", splits into an empty array because trailing
        // empty strings are dropped; it still gets a single root item.
        if (size == 0) {
            createRootItem(path);
        } else {
            File parentFile = createRootItem(elements[0]);
            // Each child File is built on the previous one, so item paths grow one segment at a
            // time.
            for (int i = 1; i < size; i++) {
                parentFile = addBreadcrumbItem(rootPath, elements[i], parentFile, i == size - 1);
            }
        }

        // Posted so the scroll happens after the new items are laid out, which keeps the deepest
        // segment in view.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(FOCUS_RIGHT);
            }
        });
    }

    private File addBreadcrumbItem(String rootPath, String path, File parentFile, boolean isSelected) {
        mBreadcrumbBar.addView(createItemDivider());
        File file = createFile(parentFile, path);
        boolean canBeSelected = canBeSelected(rootPath, file);
        mBreadcrumbBar.addView(createBreadcrumbItem(file, canBeSelected, isSelected));
        return file;
    }

    private File createRootItem(String path) {
        // A null or empty leading segment, as produced by an absolute path, becomes the filesystem
        // root.
        File parentFile = new File(path == null || path.isEmpty() ? "/" : path);
        mBreadcrumbBar.addView(createBreadcrumbItem(parentFile, false, false));
        return parentFile;
    }

    // Items that lie above the root path are not selectable.
    private static boolean canBeSelected(String rootPath, File file) {
        File basePath = new File(rootPath);
        // Example with base /data/wo: /data is a prefix and not equal, so it gives false, while
        // /data/wo and /data/wo/x give true. The test compares path strings, not directory
        // membership.
        return basePath.equals(file) || !basePath.getAbsolutePath().startsWith(file.getAbsolutePath());
    }

    private View createItemDivider() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the bar to get layout params but not attached; the caller adds it.
        return layoutInflater.inflate(R.layout.workorder_breadcrumb_item_divider, mBreadcrumbBar, false);
    }

    private BreadcrumbItem createBreadcrumbItem(File file, boolean canBeSelected, boolean isSelected) {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BreadcrumbItem item = (BreadcrumbItem) layoutInflater.inflate(R.layout.workorder_breadcrumb_item, mBreadcrumbBar, false);
        // The root / has an empty name, so its full path is shown instead.
        item.setText(!file.getName().isEmpty() ? file.getName() : file.getPath());
        item.setItemPath(file.getPath());
        // Must come before setCanBeSelected and setSelected, because setting a click listener
        // makes the view clickable and updateView afterwards restores the intended clickability.
        item.setOnClickListener(this);
        item.setCanBeSelected(canBeSelected);
        item.setSelected(isSelected);
        OverrideFonts.overrideFonts(getContext(), item);
        return item;
    }

    private static File createFile(File parentFile, String path) {
        return new File(parentFile, path);
    }

    @Override
    public void onClick(View v) {
        // Only createBreadcrumbItem registers this view as a click listener, so the cast holds;
        // with no listener set, the click is ignored.
        final BreadcrumbItem item = (BreadcrumbItem) v;
        if (mBreadcrumbListener != null) {
            mBreadcrumbListener.onBreadcrumbItemClick(item);
        }
    }
}
