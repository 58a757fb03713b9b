/*
 * Subclass of FragmentWithWorkorderDetailsPager that fills in its dependencies and view fields and
 * exposes a builder. onCreate puts its own notifier in place, then init_ registers this fragment
 * as a listener and fetches the three per-activity beans, all before the base onCreate runs. After
 * the view exists, onViewCreated makes the notifier call onViewChanged, which looks up four views
 * inside the stored content view. findViewById works only between onCreateView and onDestroyView.
 * The workorder-changed notification always reaches the base method on the main thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.data.WorkorderDetailsPagerDataProvider_;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.StaticActionbarController_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentWithWorkorderDetailsPager_ extends FragmentWithWorkorderDetailsPager implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by the base onCreateView; it is null before that call and after
     * onDestroyView, and findViewById returns null in those windows.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so that work posted from any thread runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the register call in init_ attach the
        // listener here. The previous notifier is restored afterwards so other components keep
        // theirs; init_ runs first so the injected fields are set before the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the base call, so any lookup during or after view teardown returns null
        // instead of a detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
        mDataProvider = WorkorderDetailsPagerDataProvider_.getInstance_(getActivity());
        mStaticActionBarController = StaticActionbarController_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base onViewCreated runs before this line, so the four view fields are not yet
        // assigned by this class while it executes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentWithWorkorderDetailsPager_ .FragmentBuilder_ builder() {
        return new FragmentWithWorkorderDetailsPager_ .FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById on contentView_; an id absent from the layout
        // gives null, and the cast of null succeeds.
        mSyncStatusContainer = ((LinearLayout) hasViews.findViewById(R.id.sync_status_container));
        mSyncStatusMessage = ((TextView) hasViews.findViewById(R.id.sync_status_message));
        mSyncStatusProgress = ((ProgressBar) hasViews.findViewById(R.id.sync_status_progress));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
    }

    @Override
    @MainThread
    public final void notifySingleOrderFragmentsThatWorkorderChanged() {
        // Runs directly when already on the main thread; otherwise the call is posted and returns
        // before the base method runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifySingleOrderFragmentsThatWorkorderChanged();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    FragmentWithWorkorderDetailsPager_ .super.notifySingleOrderFragmentsThatWorkorderChanged();
                }

            });
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentWithWorkorderDetailsPager_ .FragmentBuilder_, FragmentWithWorkorderDetailsPager> {


        @Override
        public FragmentWithWorkorderDetailsPager build() {
            FragmentWithWorkorderDetailsPager_ fragment_ = new FragmentWithWorkorderDetailsPager_ ();
            // Copies the arguments collected by the builder into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
