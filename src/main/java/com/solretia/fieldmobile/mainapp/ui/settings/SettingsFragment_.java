/*
 * During onCreate, sets each settings preference listener field from its getInstance_ factory,
 * using the hosting activity as context. It keeps the fragment's content view so that findViewById
 * can search it. A static builder creates instances that carry an argument bundle. View-change
 * notification goes through a private OnViewChangedNotifier, which is made current around onCreate
 * and fired from onViewCreated.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
        extends SettingsFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current while init_ runs, and the previous one is restored
        // afterwards, so anything registered during setup lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener fields are already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, final android.view.ViewGroup container, final android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // The reference is cleared before the superclass tears down the view, so findViewById
        // cannot reach a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Each call uses getActivity() as the context and creates a new listener instance, so
        // every onCreate replaces these fields.
        mPrefAlertModuleMaxNrMsgOnClickListener = PrefAlertModuleMaxNrMsgOnClickListener_.getInstance_(getActivity());
        mPrefWorkOrderFilesPathOnClickListener = PrefWorkOrderFilesPathOnClickListener_.getInstance_(getActivity());
        mPrefPopupNotificationOnClickListener = PrefPopupNotificationOnClickListener_.getInstance_(getActivity());
        mPrefNavigationOnClickListener = PrefNavigationOnClickListener_.getInstance_(getActivity());
        mPrefAccountOnClickListener = PrefAccountOnClickListener_.getInstance_(getActivity());
        mPrefVibrationOnClickListener = PrefVibrationOnClickListener_.getInstance_(getActivity());
        mPrefPlaySoundOnClickListener = PrefPlaySoundOnClickListener_.getInstance_(getActivity());
        mPrefOrientaionOnClickListener = PrefOrientationOnClickListener_.getInstance_(getActivity());
        mPrefWorkOrderFolderStructureOnClickListener = PrefWorkOrderFolderStructureOnClickListener_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the superclass has finished its view setup, so listeners see the
        // completed hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SettingsFragment> {


        @Override
        public SettingsFragment build() {
            // The built fragment carries the builder's argument bundle, which it can later read
            // through getArguments().
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
