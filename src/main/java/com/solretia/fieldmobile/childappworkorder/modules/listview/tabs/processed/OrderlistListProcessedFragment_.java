/*
 * Generated subclass that the builder instantiates: it injects the data provider and preferences
 * before the base onCreate, holds the content view for findViewById and makes replaceList always
 * run on the main thread.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.processed;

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

public final class OrderlistListProcessedFragment_
        extends OrderlistListProcessedFragment
        implements HasViews {

    /**
     * Set only between onCreateView and onDestroyView, so findViewById returns null outside that
     * span.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injected beans register view-change listeners with this fragment's notifier during init;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection must come first, because the base onCreate reads mSharedPreferences.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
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
        mDataProvider = ListFragmentDataProvider_.getInstance_(getActivity());
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after the view exists, so their lookups through findViewById
        // succeed.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @MainThread
    @Override
    public final void replaceList(final ArrayList<WorkOrderSection> withList, final boolean isFirstSet, final int totalNrRecords) {
        // Calls from other threads, such as data provider callbacks, are posted to the main
        // looper; on the main thread the call runs at once.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.replaceList(withList, isFirstSet, totalNrRecords);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    OrderlistListProcessedFragment_.super.replaceList(withList, isFirstSet, totalNrRecords);
                }
            }
            );
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderlistListProcessedFragment> {


        @Override
        public OrderlistListProcessedFragment build() {
            // The generated subclass is built instead of the base class, so injection and the
            // main-thread handling of replaceList apply.
            OrderlistListProcessedFragment_ fragment_ = new OrderlistListProcessedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
