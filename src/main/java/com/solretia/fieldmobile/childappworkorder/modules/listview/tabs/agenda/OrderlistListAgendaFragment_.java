/*
 * Subclass of OrderlistListAgendaFragment that supplies its dependencies and view lookups.
 * onCreate swaps in this fragment's OnViewChangedNotifier, fills mDataProvider and
 * mSharedPreferences, then runs the parent's onCreate. The inflated root is held from onCreateView
 * until onDestroyView so findViewById can search it, and onViewCreated notifies registered
 * listeners once views exist. replaceList always runs the parent's list replacement on the main
 * thread, and FragmentBuilder_ creates instances with the builder's arguments attached.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.agenda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.ListFragmentDataProvider_;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderlistListAgendaFragment_
    extends OrderlistListAgendaFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is the current one only while init_ and super.onCreate run,
        // then the previous one is restored, so listeners registered in that window attach here
        // and not to another fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so mDataProvider and mSharedPreferences are already set
        // when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so lookups return
        // null instead of throwing.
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
        // Cleared before the parent tears down, so findViewById returns null for the rest of the
        // destroyed-view period.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mDataProvider = ListFragmentDataProvider_.getInstance_(getActivity());
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after super.onViewCreated, when findViewById can reach the
        // inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderlistListAgendaFragment_.FragmentBuilder_ builder() {
        return new OrderlistListAgendaFragment_.FragmentBuilder_();
    }

    @Override
    @MainThread
    public final void replaceList(final ArrayList<WorkOrderSection> withList, final boolean isFirstSet, final int totalNrRecords) {
        // On the main thread the list is replaced at once. From any other thread the call is
        // posted to the main looper and runs later, so the caller returns before the list changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.replaceList(withList, isFirstSet, totalNrRecords);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    OrderlistListAgendaFragment_.super.replaceList(withList, isFirstSet, totalNrRecords);
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderlistListAgendaFragment_.FragmentBuilder_, OrderlistListAgendaFragment >
    {

        @Override
        public OrderlistListAgendaFragment build() {
            OrderlistListAgendaFragment_ fragment_ = new OrderlistListAgendaFragment_();
            // args holds whatever the builder collected, so the new fragment receives them as its
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
