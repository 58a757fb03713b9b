/*
 * Shows a confirmation dialog for deleting one allocation. The allocation travels in the fragment
 * arguments as a Serializable, so it is still there when the dialog is recreated. OK deletes its
 * row by database id on a background thread and then posts AllocationDeletedEvent on the default
 * EventBus; Cancel only closes the dialog.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_confirm_removal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events.AllocationDeletedEvent;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Asks whether to remove an allocation. On OK it deletes the allocation and posts
 * AllocationDeletedEvent.
 */
public class ConfirmAllocationRemovalDialogFragment extends DialogFragment {

    /**
     * Use this instead of the constructor; onCreateDialog expects the allocation under this key
     * and casts it back to BaseAllocation.
     */
    public static ConfirmAllocationRemovalDialogFragment newInstance(BaseAllocation allocation) {
        ConfirmAllocationRemovalDialogFragment fragment = new ConfirmAllocationRemovalDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(WorkOrderConstants.Modules.SingleOrderTabs.Allocations.REMOVE_DIALOG_SAVE_INSTANCE_STATE_ALLOCATION, allocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BaseAllocation allocation = (BaseAllocation) getArguments().getSerializable(
                WorkOrderConstants.Modules.SingleOrderTabs.Allocations.REMOVE_DIALOG_SAVE_INSTANCE_STATE_ALLOCATION);
        // The application context keeps the background task from holding the activity, which may
        // already be gone when the task runs.
        final Context context = getActivity().getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.workorder_details_txt_allocations_remove_dialog_title);
        builder.setMessage(R.string.workorder_details_txt_allocations_remove_dialog_message);
        builder.setPositiveButton(R.string.workorder_txt_signature_section_dialog_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The event is posted only after the delete returns; if deleting
                            // throws, the exception is logged under UpdateView and no event goes
                            // out, so listeners are not told of a deletion that failed.
                            WorkOrderDatabaseManager_.getInstance_(context).deleteAllocation(allocation.getDatabaseId());
                            EventBus.getDefault().post(new AllocationDeletedEvent(allocation));
                        } catch (Exception e) {
                            WorkOrderLogger.logException("UpdateView", e);
                        }
                    }
                });
            }
        });
        // A null listener just dismisses the dialog, and nothing is deleted.
        builder.setNegativeButton(R.string.workorder_txt_signature_section_dialog_cancel_btn, null);
        return builder.create();
    }
}
