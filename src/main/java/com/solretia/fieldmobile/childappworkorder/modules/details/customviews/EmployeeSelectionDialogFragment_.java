/*
 * Extends EmployeeSelectionDialogFragment to inject the work order database manager and module
 * handler, and to move its work onto the right threads. Loading the planned employees and looking
 * up an employee run on the AndroidAnnotations background executor. updateList and
 * handleLookupResult are always posted to the main looper, so results computed in the background
 * reach the views on the UI thread. The nested builder creates this subclass so the wiring is in
 * place.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderModuleHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmployeeSelectionDialogFragment_
    extends EmployeeSelectionDialogFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate so mDatabaseManager and mWorkOrderModuleHandler
        // are set during the superclass's own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Null until onCreateView has stored a root, and null again after onDestroyView.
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
        mDatabaseManager = WorkOrderDatabaseManager_.getInstance_(getActivity());
        mWorkOrderModuleHandler = WorkOrderModuleHandler_.getInstance_(getActivity());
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
    void retrieveAndUpdatePlannedEmployeesList() {
        // Queued with zero delay, so the superclass body runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EmployeeSelectionDialogFragment_.super.retrieveAndUpdatePlannedEmployeesList();
                } catch (final Throwable e) {
                    // Any throwable, errors included, goes to the process's default uncaught
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void lookupEmployee(final String whatToFilterPreviousList) {
        // The filter text is a final parameter so the background task can still read it after this
        // call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EmployeeSelectionDialogFragment_.super.lookupEmployee(whatToFilterPreviousList);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateList(final List<Employee> list) {
        // Posted even when the caller is already on the main thread, so the list update runs after
        // the current UI work instead of inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EmployeeSelectionDialogFragment_.super.updateList(list);
            }

        }
        );
    }

    @Override
    void handleLookupResult(final Employee employee) {
        // Posted the same way as updateList; a list update and a lookup result posted in that
        // order are applied in that order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EmployeeSelectionDialogFragment_.super.handleLookupResult(employee);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EmployeeSelectionDialogFragment>
    {


        @Override
        public EmployeeSelectionDialogFragment build() {
            // Builds the subclass so injection and thread handling apply, then attaches the
            // builder's argument bundle.
            EmployeeSelectionDialogFragment_ fragment_ = new EmployeeSelectionDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
