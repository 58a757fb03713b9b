/*
 * Subclass of FragmentMap that gives it its data provider in onCreate and keeps the inflated view
 * for findViewById. It makes setupMapButtons run its parent body on the main thread. Calls from
 * the main thread run at once; calls from any other thread are posted to a handler on the main
 * looper and run later, after the caller has moved on.
 */
package com.solretia.fieldmobile.childappworkorder.modules.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentMap_
    extends FragmentMap
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread created
     * the fragment.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Each fragment gets a new provider, built from the hosting activity, which is attached by
        // the time onCreate runs.
        mDataProvider = FragmentMapDataProvider_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    protected void setupMapButtons() {
        // Comparing with the main looper's thread tells whether the view work may run here
        // directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            FragmentMap_.super.setupMapButtons();
            return;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentMap_.super.setupMapButtons();
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentMap>
    {


        @Override
        public FragmentMap build() {
            FragmentMap_ fragment_ = new FragmentMap_();
            // Attaching the builder's argument Bundle before returning keeps it available to the
            // fragment after recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
