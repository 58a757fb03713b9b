/*
 * In onCreate, this fragment's view notifier is current only while injection and the parent's
 * onCreate run, and the previous one is restored afterward. onViewCreated fires that notifier once
 * the parent's view setup is done. builder() is the way to obtain an instance with this setup.
 */
package com.solretia.fieldmobile.childappalert.modules.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the data provider before onCreate and tracks the content view.
 */
public final class MapFragment_
    extends MapFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View mContentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Anything that registers for view changes during this span goes to this fragment's
        // notifier, not another fragment's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        return (mContentView_ == null)?null:mContentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return mContentView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the parent tears down, so lookups from then on return null instead of
        // reaching a stale view.
        mContentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mDataProvider = MapFragmentDataProvider_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MapFragment>
    {

        @Override
        public MapFragment build() {
            // Arguments set on the builder reach the fragment here.
            MapFragment_ fragment_ = new MapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
