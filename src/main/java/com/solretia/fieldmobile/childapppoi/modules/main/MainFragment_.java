/*
 * Subclass of MainFragment that fills in its adapter, preference and data-provider fields during
 * onCreate, keeps the content view so findViewById can search it, and moves two UI callbacks onto
 * the main thread. onCreate installs its own OnViewChangedNotifier while init_ and the superclass
 * onCreate run, then puts the previous notifier back. onViewCreated later fires this notifier for
 * the fragment. builder() is the way to make instances, and its build attaches the builder's
 * arguments to the new fragment.
 */
package com.solretia.fieldmobile.childapppoi.modules.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
    extends MainFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The fields are set before super.onCreate, so they are already in place when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views in the content view created in onCreateView, or returns
     * null when there is none.
     */
    @Override
    public final View findViewById(int id) {
        return (mContentView_ == null)?null:mContentView_.findViewById(id);
    }

    private View mContentView_;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return mContentView_;
    }

    @Override
    public final void onDestroyView() {
        // The view is cleared before the superclass call, so from then on findViewById returns
        // null instead of searching a view that is being torn down.
        mContentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Each bean is built from the hosting Activity, so getActivity must return it here; a
        // fragment is attached to its Activity before onCreate.
        mListViewAdapter = PoiListViewAdapter_.getInstance_(getActivity());
        mSharedPrefs = PoiSharedPrefOps_.getInstance_(getActivity());
        mDataProvider = MainFragmentDataProvider_.getInstance_(getActivity());
        onDependenciesInjected();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void notifyPoiAdapterFetched(final boolean mayHaveMore) {
        // This is always posted, even from the main thread, so the superclass update runs on a
        // later pass of the main loop.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.notifyPoiAdapterFetched(mayHaveMore);
            }
        });
    }

    @Override
    public final void notifyOpInProgress(final boolean isOpInProgress) {
        // On the main thread the progress state changes at once; other threads post the change to
        // the main looper instead.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyOpInProgress(isOpInProgress);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MainFragment_.super.notifyOpInProgress(isOpInProgress);
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MainFragment>
    {


        @Override
        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }
    }
}
