/*
 * The concrete Details fragment used at runtime. During onCreate it installs its own
 * OnViewChangedNotifier, and it keeps the inflated root so findViewById can search it. It sends
 * updateViewOnWorkorderChanged, updateViewOnSendingStatusChanged and manageTabChanged to the main
 * thread. Each runs at once when already on the main thread; otherwise it is posted to a Handler
 * on the main looper. FragmentBuilder_ creates an instance of this class and attaches the
 * collected arguments.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleOrderDetailsFragment_
    extends SingleOrderDetailsFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * The inflated root view. It is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and the parent onCreate run. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null when no view exists, instead of throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root before the parent tears down the view, so findViewById returns null from
        // then on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells any views registered on this notifier that the view hierarchy now exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @MainThread
    @Override
    public final void updateViewOnWorkorderChanged(final WorkOrderDataObject workorder) {
        // On the main thread the parent method runs synchronously, keeping the caller's order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                super.updateViewOnWorkorderChanged(workorder);
            } else {
                handler_.post(new Runnable() {


                    @Override
                    public void run() {
                        SingleOrderDetailsFragment_.super.updateViewOnWorkorderChanged(workorder);
                    }

                }
                );
            }
        } else {
            // From any other thread, the call is queued to the main looper and the parent method
            // runs there later.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        SingleOrderDetailsFragment_.super.updateViewOnWorkorderChanged(workorder);
                    } else {
                        handler_.post(new Runnable() {


                            @Override
                            public void run() {
                                SingleOrderDetailsFragment_.super.updateViewOnWorkorderChanged(workorder);
                            }

                        }
                        );
                    }
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void updateViewOnSendingStatusChanged(final WorkOrderDataObject workorder, final boolean isSendingFinished) {
        // Runs directly on the main thread; otherwise it is posted with the captured arguments.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateViewOnSendingStatusChanged(workorder, isSendingFinished);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SingleOrderDetailsFragment_.super.updateViewOnSendingStatusChanged(workorder, isSendingFinished);
                }

            }
            );
        }
    }

    @MainThread
    @Override
    public final void manageTabChanged() {
        // Tab changes follow the same rule: they run directly on the main thread or are posted
        // otherwise.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.manageTabChanged();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SingleOrderDetailsFragment_.super.manageTabChanged();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SingleOrderDetailsFragment>
    {


        @Override
        public SingleOrderDetailsFragment build() {
            SingleOrderDetailsFragment_ fragment_ = new SingleOrderDetailsFragment_();
            // args is the Bundle collected by the FragmentBuilder base; it becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
