/*
 * Lists the hour types from the work order database with their icons and names. Choosing one
 * builds a new allocation and opens AllocationDetailsDialogFragment for it. A static flag records
 * whether such a dialog is open, so callers can check isDialogIsShown before showing another. The
 * flag is raised when an instance is made or its dialog is built, and lowered on dismissal. Errors
 * in loading or opening are logged, not thrown, which leaves an empty list or no follow-up dialog.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_select_hourtype;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.AllocationDetailsDialogFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.util.ArrayList;

/**
 * Lists the hour types. Picking one opens the allocation dialog for a new allocation of that
 * hour type on the selected work order, for the logged-in employee, dated now.
 */
public class SelectHourTypeDialogFragment extends DialogFragment {

    private static final String ARGUMENT_MODULE_ID = "WorkOrder_SingleOrderTabs_Allocations_SelectHtDlg_ModuleId";
    private static final String TAG = "SelectHourTypeDialogFragment";

    /**
     * Shared by all instances, so it tracks whether any of these dialogs is up, not one in
     * particular.
     */
    private static boolean sIsDialogShown;

    public static boolean isDialogIsShown() {
        return sIsDialogShown;
    }

    public static SelectHourTypeDialogFragment newInstance(String moduleId) {
        SelectHourTypeDialogFragment fragment = new SelectHourTypeDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_MODULE_ID, moduleId);
        fragment.setArguments(args);
        // Raised here, before show is called, so a caller that checks isDialogIsShown right
        // afterwards already sees true.
        sIsDialogShown = true;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Raised again because a dialog that the system recreates after a configuration change is
        // built without newInstance being called.
        sIsDialogShown = true;
        ArrayList<HourTypeDataObject> hourTypes = new ArrayList<>();
        try {
            // Read synchronously on the calling thread; on failure the list stays empty and the
            // dialog shows only its title and Cancel.
            hourTypes = WorkOrderDatabaseManager_.getInstance_(getActivity()).getHourTypes();
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
        // Resource id 0 is never used, because getView is overridden and inflates the row layout
        // itself, reusing convertView when the list offers one.
        final ArrayAdapter<HourTypeDataObject> adapter = new ArrayAdapter<HourTypeDataObject>(getActivity(), 0, hourTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                        .inflate(R.layout.workorder_details_select_hourtype_row, parent, false);
                HourTypeDataObject hourType = getItem(position);
                ImageView icon = (ImageView) row.findViewById(R.id.selectHourType_row_icon);
                byte[] bytes = hourType.getIcon();
                // Null or zero-length icon bytes get the placeholder drawable; otherwise the bytes
                // are decoded as a bitmap.
                if (bytes != null && bytes.length > 0) {
                    icon.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } else {
                    icon.setImageResource(R.drawable.workorder_ic_ht_icon_placeholder);
                }
                ((TextView) row.findViewById(R.id.selectHourType_row_name)).setText(hourType.getName());
                return row;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.workorder_details_txt_allocations_select_hour_type_title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The AlertDialog closes itself after a list item is clicked, so onDismiss clears
                // the flag while the allocation dialog opens.
                showAllocationDialog(adapter.getItem(which));
            }
        });
        builder.setNegativeButton(R.string.workorder_txt_signature_section_dialog_cancel_btn, null);
        return builder.create();
    }

    private void showAllocationDialog(HourTypeDataObject hourType) {
        try {
            // The new allocation gets the picked hour type's code, the selected work order's
            // external id from preferences, the logged-in employee's number and the current time
            // in milliseconds as its date.
            WorkOrderAllocationDataObject allocation = new WorkOrderAllocationDataObject();
            allocation.setHourTypeCode(hourType.getCode());
            allocation.setWorkorderExternalId(SharedPreferencesOperations_.getInstance_(getActivity()).getSelectedWorkOrderExternalId());
            allocation.setEmployeeNumber(UserPreferences.getInstance().getCurrentAuthEmployeeNumber());
            allocation.setDateMillis(System.currentTimeMillis());
            // The stored int content type is mapped through HourTypeContentType.locate, and the
            // module id given to newInstance is passed on from this fragment's arguments.
            AllocationDetailsDialogFragment.newInstance(allocation, HourTypeContentType.locate(hourType.getContentType()), true,
                    getArguments().getString(ARGUMENT_MODULE_ID))
                    .show(getActivity().getSupportFragmentManager().beginTransaction(), TAG);
        } catch (Exception e) {
            // Any failure, including a missing activity or missing arguments, is logged under
            // UpdateView and no dialog appears.
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        sIsDialogShown = false;
    }
}
