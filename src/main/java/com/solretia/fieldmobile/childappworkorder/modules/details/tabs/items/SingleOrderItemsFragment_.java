/*
 * Extends SingleOrderItemsFragment with dependency setup, content-view tracking and thread
 * routing. onCreate installs this fragment's OnViewChangedNotifier, injects the items data
 * provider and runs the base onCreate, then restores the earlier notifier. onCreateView stores the
 * returned view so findViewById can search inside it until onDestroyView clears it. onViewCreated
 * then tells registered listeners that views are available. The @MainThread overrides call the
 * base method directly on the main thread and otherwise post it to a main-looper Handler. The
 * three database methods always hand the base call to BackgroundExecutor and return at once.
 * builder() creates this subclass with the builder's arguments.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.items.data.ItemsDataProvider_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleOrderItemsFragment_
    extends SingleOrderItemsFragment
    implements HasViews
{

    /**
     * Holds the view returned by the base onCreateView; it is null before onCreateView and after
     * onDestroyView, and findViewById relies on that.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread whatever thread
     * posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap covers init_ and the base onCreate, so anything that registers with the current
        // notifier in between attaches to this fragment's notifier. Restoring the earlier notifier
        // afterwards leaves any enclosing component's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate so mItemsDataProvider is already set when the base class's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Before the view exists, or after it is torn down, lookups return null instead of
        // searching a stale hierarchy.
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
        // Cleared before the base teardown, so any lookup made during or after it returns null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // A new provider is built on each onCreate, bound to the activity the fragment is attached
        // to at that time.
        mItemsDataProvider = ItemsDataProvider_.getInstance_(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified only after the base onViewCreated, and receive this fragment as
        // HasViews, so their findViewById calls already search contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @MainThread
    @Override
    public final void updateViewOnWorkorderChanged(final WorkOrderDataObject data) {
        // On the main thread the base method runs synchronously. From any other thread the call is
        // posted and runs later on the main thread, so the caller can't rely on the view having
        // been updated when this returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                super.updateViewOnWorkorderChanged(data);
                return ;
            }
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    SingleOrderItemsFragment_.super.updateViewOnWorkorderChanged(data);
                }

            })
            ;
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    SingleOrderItemsFragment_.super.updateViewOnWorkorderChanged(data);
                } else {
                    handler_.post(new Runnable() {

                        @Override
                        public void run() {
                            SingleOrderItemsFragment_.super.updateViewOnWorkorderChanged(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same routing as the other main-thread overrides: a direct call on the UI thread, otherwise a
     * posted call that runs after the caller returns.
     */
    @MainThread
    @Override
    public final void scrollPageToPreviousPosition() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.scrollPageToPreviousPosition();
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SingleOrderItemsFragment_.super.scrollPageToPreviousPosition();
            }
        });
    }

    @MainThread
    @Override
    public final void scrollToView(final View viewToScrollTo) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.scrollToView(viewToScrollTo);
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SingleOrderItemsFragment_.super.scrollToView(viewToScrollTo);
            }
        });
    }

    @MainThread
    @Override
    public final void onItemAmountSet(final int itemId, final double amount) {
        // itemId and amount are final so the posted Runnable can capture them unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onItemAmountSet(itemId, amount);
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SingleOrderItemsFragment_.super.onItemAmountSet(itemId, amount);
            }
        });
    }

    @MainThread
    @Override
    public final void updateViewOnSendingStatusChanged(final WorkOrderDataObject workorder, final boolean updateSections) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.updateViewOnSendingStatusChanged(workorder, updateSections);
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SingleOrderItemsFragment_.super.updateViewOnSendingStatusChanged(workorder, updateSections);
            }
        });
    }

    @MainThread
    @Override
    public final void manageTabChanged() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.manageTabChanged();
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SingleOrderItemsFragment_.super.manageTabChanged();
            }
        });
    }

    @MainThread
    @Override
    public final void onConfirmedItemRemoval(final int mIdForItemToRemove) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onConfirmedItemRemoval(mIdForItemToRemove);
            return ;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SingleOrderItemsFragment_.super.onConfirmedItemRemoval(mIdForItemToRemove);
            }
        });
    }

    /**
     * build() instantiates this subclass rather than the base fragment, so the injection, view
     * tracking and thread routing above apply to fragments made through builder().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SingleOrderItemsFragment>
    {


        @Override
        public SingleOrderItemsFragment build() {
            SingleOrderItemsFragment_ fragment_ = new SingleOrderItemsFragment_();
            // args is the Bundle the builder filled through its inherited setters; it becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public final void updateAmountInDatabase(final int itemId, final double amount) {
        // Always asynchronous, even when called off the main thread: the write happens later on
        // the executor, so a read made right after this returns may not see the new amount yet.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SingleOrderItemsFragment_.super.updateAmountInDatabase(itemId, amount);
                } catch (Throwable e) {
                    // A failure on the executor thread is handed to the process's default
                    // uncaught-exception handler instead of being dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void updateDescriptionInDatabase(final int itemId, final String description) {
        // Same asynchronous path as updateAmountInDatabase, and the description write can likewise
        // land after the caller has moved on.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SingleOrderItemsFragment_.super.updateDescriptionInDatabase(itemId, description);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void removeItemFromDatabase(final int itemId) {
        // Removal is queued on the executor, and any Throwable goes to the default handler like
        // the other writes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SingleOrderItemsFragment_.super.removeItemFromDatabase(itemId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
