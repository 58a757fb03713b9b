/*
 * Wires a MainFragment subclass into the AndroidAnnotations lifecycle. onCreate sets mDataProvider
 * before the superclass runs. onCreateView keeps the root view so findViewById can search it, and
 * onViewCreated fires the notifier once that root exists. onDestroyView drops the root again, and
 * builder() creates instances that carry the builder's arguments.
 */
package com.solretia.fieldmobile.childappshift.modules.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the style of AndroidAnnotations' generated classes: injects the data
 * provider built from the activity.
 */
public final class MainFragment_
        extends MainFragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ and super.onCreate run, so view
        // listeners registered during creation attach to this fragment; the previous notifier is
        // then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so mDataProvider is already set when MainFragment's
        // onCreate uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private View contentView_;

    @Override
    public final View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mDataProvider = MainFragmentDataProvider_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MainFragment> {

        @Override
        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            // args is the bundle gathered by the FragmentBuilder, attached before the fragment is
            // handed out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
