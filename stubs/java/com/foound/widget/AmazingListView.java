// STAND-IN for com.foound.widget.AmazingListView, a list view library that is served nowhere
// (see BUILD.md "Decisions"). Written for this project from how the app's screens use it.
package com.foound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for an {@link AmazingAdapter}: it shows a loading view at the end of the list while more
 * pages may exist, and an optional pinned header with the section of the first visible row.
 */
public class AmazingListView extends ListView {

    private FrameLayout mLoadingFooter;
    private View mLoadingView;
    private View mPinnedHeaderView;
    private boolean mPinnedHeaderVisible;
    private int mPinnedHeaderTop;
    private AmazingAdapter mAdapter;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view shown below the last row while the adapter may have more pages.
     */
    public void setLoadingView(View loadingView) {
        if (mLoadingFooter == null) {
            mLoadingFooter = new FrameLayout(getContext());
            addFooterView(mLoadingFooter, null, false);
        }
        mLoadingFooter.removeAllViews();
        mLoadingView = loadingView;
        if (loadingView != null) {
            mLoadingFooter.addView(loadingView);
        }
        updateLoadingView(mAdapter != null && mAdapter.mayHaveMorePages());
    }

    /**
     * The view drawn over the top of the list, filled by {@link AmazingAdapter#configurePinnedHeader}.
     */
    public void setPinnedHeaderView(View view) {
        mPinnedHeaderView = view;
        if (view != null) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setListView(null);
        }
        mAdapter = adapter instanceof AmazingAdapter ? (AmazingAdapter) adapter : null;
        super.setAdapter(adapter);
        if (mAdapter != null) {
            mAdapter.setListView(this);
        }
    }

    void updateLoadingView(boolean visible) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        configurePinnedHeader();
        if (mPinnedHeaderVisible) {
            canvas.save();
            canvas.translate(0, mPinnedHeaderTop);
            mPinnedHeaderView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Shows the header when the adapter has sections and rows are visible; when the first visible row is
     * the last of its section, the header is pushed up by the row's bottom edge and fades.
     */
    private void configurePinnedHeader() {
        mPinnedHeaderVisible = false;
        if (mPinnedHeaderView == null || mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        Object[] sections = mAdapter.getSections();
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sections == null || sections.length == 0 || position < 0 || position >= mAdapter.getCount()) {
            return;
        }

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        measurePinnedHeader(width);
        int height = mPinnedHeaderView.getMeasuredHeight();

        int top = 0;
        int alpha = 255;
        int section = mAdapter.getSectionForPosition(position);
        if (mAdapter.getPositionForSection(section + 1) == position + 1) {
            int bottom = getChildAt(0).getBottom();
            if (bottom < height) {
                top = bottom - height;
                alpha = height == 0 ? 255 : 255 * (height + top) / height;
            }
        }

        mAdapter.configurePinnedHeader(mPinnedHeaderView, position, alpha);
        // the adapter may have changed its texts: measure again before placing it
        measurePinnedHeader(width);
        mPinnedHeaderView.layout(getPaddingLeft(), 0, getPaddingLeft() + width, mPinnedHeaderView.getMeasuredHeight());
        mPinnedHeaderTop = top;
        mPinnedHeaderVisible = true;
    }

    private void measurePinnedHeader(int width) {
        android.view.ViewGroup.LayoutParams params = mPinnedHeaderView.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }
}
