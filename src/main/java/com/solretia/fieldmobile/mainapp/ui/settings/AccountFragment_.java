/*
 * An AndroidAnnotations fragment around AccountFragment. onCreate sets the remove-account listener
 * before the parent's onCreate runs. onCreateView keeps the returned view for findViewById, and
 * onViewCreated tells the registered view-change listeners that the views exist. Instances come
 * from builder(), which creates an AccountFragment_ and sets the builder's arguments on it.
 */
package com.solretia.fieldmobile.mainapp.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment that fills the remove-account listener in onCreate and keeps its content view so
 * findViewById works.
 */
public final class AccountFragment_
        extends AccountFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ runs and the previous one is
        // restored afterwards. Any view-change listeners registered during init therefore attach
        // to this fragment alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener field is already set when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView has cleared the view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the view first means findViewById returns null once the view tree is torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Builds a new listener for each fragment, using the activity the fragment is attached to
        // at onCreate.
        mRemoveAccountOnClickListener = ButtonRemoveAccountOnClickListener_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified after the parent's onViewCreated has finished its own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AccountFragment> {

        @Override
        public AccountFragment build() {
            AccountFragment_ fragment_ = new AccountFragment_();
            // args is the builder's bundle, and it becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
