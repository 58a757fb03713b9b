// STAND-IN for com.foound.widget.AmazingAdapter, a list adapter library that is served nowhere
// (see BUILD.md "Decisions"). Written for this project from how the app's adapters use it.
package com.foound.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * An adapter for {@link AmazingListView} with sections and paging.
 * <ul>
 * <li>Sections: each row is bound by {@link #getAmazingView}, then {@link #bindSectionHeader} says whether
 * the row is the first of its section (so it shows its inline header). The list's pinned header is
 * filled by {@link #configurePinnedHeader}.</li>
 * <li>Paging: while more pages may exist ({@link #notifyMayHaveMorePages()}), binding the last row asks for
 * the next page once through {@link #onNextPageRequested(int)} and the list shows its loading view;
 * {@link #notifyNoMorePages()} stops that.</li>
 * </ul>
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AmazingListView mListView;
    private boolean mMayHaveMorePages;
    private boolean mPageRequested;
    /** The number of the last page asked for; the first page is 1. */
    private int mPage = 1;

    /**
     * Asks for page {@code page} (2 for the first request). Runs on the main thread.
     */
    protected abstract void onNextPageRequested(int page);

    /**
     * Shows or hides the inline section header of a row; {@code displaySectionHeader} is true for the
     * first row of a section.
     */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /**
     * Fills the pinned header for the section of {@code position}; {@code alpha} (0..255) falls while the
     * header is pushed up by the next section.
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    public void notifyMayHaveMorePages() {
        mMayHaveMorePages = true;
        mPageRequested = false;
        updateLoadingView();
    }

    public void notifyNoMorePages() {
        mMayHaveMorePages = false;
        mPageRequested = false;
        updateLoadingView();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        bindSectionHeader(view, position, getPositionForSection(getSectionForPosition(position)) == position);

        if (position == getCount() - 1 && mMayHaveMorePages && !mPageRequested) {
            mPageRequested = true;
            // Posted: the owner may change the data, which must not happen while the list lays out.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPageRequested && mMayHaveMorePages) {
                        mPage++;
                        onNextPageRequested(mPage);
                    }
                }
            });
        }
        return view;
    }

    boolean mayHaveMorePages() {
        return mMayHaveMorePages;
    }

    void setListView(AmazingListView listView) {
        mListView = listView;
        updateLoadingView();
    }

    private void updateLoadingView() {
        if (mListView != null) {
            mListView.updateLoadingView(mMayHaveMorePages);
        }
    }
}
