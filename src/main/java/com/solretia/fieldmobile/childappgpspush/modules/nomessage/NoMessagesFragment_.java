/*
 * Wraps the no-messages screen with lifecycle glue. onCreate makes this fragment's view-change
 * notifier current while init_ fetches the data provider and navigation handler from the host
 * activity and the parent's onCreate runs, then restores the notifier that was current before.
 * onCreateView keeps the root view so findViewById can search it, and onViewCreated tells
 * registered listeners that the views now exist. Instances come from builder(), whose build()
 * creates this subclass so these overrides apply.
 */
package com.solretia.fieldmobile.childappgpspush.modules.nomessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappgpspush.R;
import com.solretia.fieldmobile.childappgpspush.modules.IncidentNavigationHandler_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoMessagesFragment_
    extends NoMessagesFragment
    implements HasViews
{

    /**
     * Collects the listeners registered while it is the current notifier; they are notified from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is put back after
        // the parent's onCreate so outer setups keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // then.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout given in @EFragment is inflated when the class itself returns no view.
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.incidentpush_fragment_no_messages, container, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the parent's teardown so the destroyed views are no longer reachable
        // through findViewById.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // The host activity is already attached here, since init_ runs from onCreate.
        mDataProvider = NoMessagesDataProvider_.getInstance_(getActivity());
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
        extends FragmentBuilder<FragmentBuilder_, NoMessagesFragment>
    {


        @Override
        public NoMessagesFragment build() {
            NoMessagesFragment_ fragment_ = new NoMessagesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
