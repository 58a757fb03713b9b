/*
 * Extends MainFragment with dependency setup and thread routing. onCreate installs its own
 * notifier and fetches the data provider and list adapter for the host activity. It then runs
 * onDependenciesInjected and the parent's onCreate, and finally restores the previous notifier.
 * The view inflated in onCreateView is kept until onDestroyView and backs findViewById.
 */
package com.solretia.fieldmobile.childappalert.modules.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects dependencies before onCreate, loads the list on the background executor
 * and hands the result back on the main thread.
 */
public final class MainFragment_
    extends MainFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper whatever thread creates the fragment, so posted callbacks always
     * run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View mContentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent's onCreate already finds mDataProvider and
        // mListViewAdapter set. getActivity() is not null here because a fragment is attached
        // before onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Searches only this fragment's view, and returns null before onCreateView and after
        // onDestroyView.
        return (mContentView_ == null)?null:mContentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return mContentView_;
    }

    @Override
    public final void onDestroyView() {
        mContentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mDataProvider = MainFragmentDataProvider_.getInstance_(getActivity());
        mListViewAdapter = MainFragmentListAdapter_.getInstance_(getActivity());
        // Called only after both fields are assigned.
        onDependenciesInjected();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the parent's setup so its listeners see a finished view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void fetchAdapterList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Runs the parent's loader directly on this worker thread; a plain call would
                    // queue another task.
                    MainFragment_.super.fetchAdapterList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void notifyAdapterListFetched() {
        // Always posted to the main looper, even from the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainFragment_.super.notifyAdapterListFetched();
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MainFragment>
    {

        @Override
        public MainFragment build() {
            // Builds the subclass, so setup and thread routing apply; a plain MainFragment would
            // have neither.
            MainFragment_ fragment_ = new MainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
