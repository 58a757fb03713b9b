/*
 * Gives MapFragment its data provider and incident navigation handler, both fetched for the host
 * activity before the parent's onCreate runs. findViewById is limited to this fragment's own view.
 * The notifier swap in onCreate makes this fragment's notifier current only while injection and
 * the parent's onCreate run, and onViewCreated fires it after the parent's view setup. Use
 * builder() to get an instance with this setup.
 */
package com.solretia.fieldmobile.childappgpspush.modules.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappgpspush.modules.IncidentNavigationHandler_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapFragment_
    extends MapFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Comes before super.onCreate so the parent's onCreate can already use mDataProvider and
        // mNavigationHandler.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Dropped before the parent's teardown so no lookup reaches the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mDataProvider = MapDataProvider_.getInstance_(getActivity());
        mNavigationHandler = IncidentNavigationHandler_.getInstance_(getActivity());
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
            MapFragment_ fragment_ = new MapFragment_();
            // Carries the builder's arguments into the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
