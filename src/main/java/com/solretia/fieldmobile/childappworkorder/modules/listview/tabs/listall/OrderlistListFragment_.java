/*
 * Supplies the data provider before the base onCreate runs, tracks the content view so that
 * findViewById searches inside it, and routes replaceList onto the main thread. onCreate installs
 * its own view-change notifier around init_ and the base onCreate, then puts the previous notifier
 * back. onViewCreated then tells that notifier's listeners about this fragment. The nested builder
 * creates this subclass and passes the arguments along.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.ListFragmentDataProvider_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderlistListFragment_
    extends OrderlistListFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, because on a fresh start the base onCreate calls
        // refreshData, which uses mDataProvider.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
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
        // Cleared first so that lookups made during teardown do not reach the old view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mDataProvider = ListFragmentDataProvider_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @MainThread
    @Override
    public final void replaceList(final ArrayList<WorkOrderSection> withList, final boolean isFirstSet, final int totalNrRecords) {
        // On the main thread the call runs at once. From any other thread it is posted and runs
        // later, after the caller has already returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.replaceList(withList, isFirstSet, totalNrRecords);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    OrderlistListFragment_.super.replaceList(withList,isFirstSet,totalNrRecords);
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OrderlistListFragment>
    {


        @Override
        public OrderlistListFragment build() {
            OrderlistListFragment_ fragment_ = new OrderlistListFragment_();
            // args are the arguments gathered by the builder; they become the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
