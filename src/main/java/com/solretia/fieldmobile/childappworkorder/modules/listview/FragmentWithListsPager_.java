/*
 * Builds FragmentWithListsPager with two things filled in before its own code runs: the
 * preferences object, set in onCreate, and the three sync banner views, bound once the layout
 * exists. onCreate makes this fragment's notifier the current one just long enough for init_ to
 * register the fragment on it, then restores the previous one. onViewCreated later fires that
 * notifier, and onViewChanged looks the views up through findViewById, which reads the view kept
 * from onCreateView. The order onCreate, onCreateView, onViewCreated is what makes those lookups
 * succeed.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires the preferences bean and the sync banner views into
 * FragmentWithListsPager; create it through builder() so this wiring runs.
 */
public final class FragmentWithListsPager_ extends FragmentWithListsPager implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap must come
        // before init_ and the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null while no view is held, that is before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the view here stops later lookups from reaching a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner views are bound here, before onActivityCreated shows the stored sync state.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentWithListsPager_.FragmentBuilder_ builder() {
        return new FragmentWithListsPager_.FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mSyncStatusContainer = ((LinearLayout) hasViews.findViewById(R.id.sync_status_container));
        mSyncStatusMessage = ((TextView) hasViews.findViewById(R.id.sync_status_message));
        mSyncStatusProgress = ((ProgressBar) hasViews.findViewById(R.id.sync_status_progress));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentWithListsPager_.FragmentBuilder_, FragmentWithListsPager> {

        @Override
        public FragmentWithListsPager build() {
            FragmentWithListsPager_ fragment_ = new FragmentWithListsPager_();
            // args is the Bundle the builder collected; attaching it before the fragment is
            // returned keeps those arguments available when the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
