/*
 * Extends AllocationDetailsDialogFragment to inject shared preference operations and to split its
 * work between threads. Fetching the employee and saving run on the AndroidAnnotations background
 * executor. Updating the employee view, dismissing and reporting a failed save run on the main
 * thread, at once when already there and otherwise through a main-looper Handler. The background
 * methods can therefore call these UI methods without touching views off the UI thread. The nested
 * builder creates this subclass so the wiring applies.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllocationDetailsDialogFragment_
    extends AllocationDetailsDialogFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Preferences are injected before super.onCreate so the superclass can read
        // mSharedPreferences during its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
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
        mSharedPreferences = SharedPreferencesOperations_.getInstance_(getActivity());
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
    void retrieveAndUpdateEmployee() {
        // Zero-delay background task, so the superclass method runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllocationDetailsDialogFragment_.super.retrieveAndUpdateEmployee();
                } catch (final Throwable e) {
                    // Throwables, errors included, go to the default uncaught handler rather than
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveData() {
        // Runs as a background task too, so the superclass save logic executes off the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AllocationDetailsDialogFragment_.super.saveData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateEmployeeView(final Employee assignedEmployee) {
        // On the main thread the update happens at once; from a background thread it is posted and
        // runs later, after the caller has moved on.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AllocationDetailsDialogFragment_.super.updateEmployeeView(assignedEmployee);
            return;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllocationDetailsDialogFragment_.super.updateEmployeeView(assignedEmployee);
            }

        }
        );
    }

    @Override
    void dismissDialog() {
        // Uses the same check as updateEmployeeView; when posted, the dismiss runs after any UI
        // updates posted before it, because the looper handles them in order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AllocationDetailsDialogFragment_.super.dismissDialog();
            return;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllocationDetailsDialogFragment_.super.dismissDialog();
            }

        }
        );
    }

    @Override
    void onSaveFailed() {
        // Uses the same main-thread routing, so a failed background save can be reported without
        // touching views from the worker thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AllocationDetailsDialogFragment_.super.onSaveFailed();
            return;
        }
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllocationDetailsDialogFragment_.super.onSaveFailed();
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AllocationDetailsDialogFragment>
    {


        @Override
        public AllocationDetailsDialogFragment build() {
            // Builds the subclass so injection and thread routing are in place, then attaches the
            // builder's argument bundle.
            AllocationDetailsDialogFragment_ fragment_ = new AllocationDetailsDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
