/*
 * Opens the hour-type selection dialog for the owning fragment's module when the add-allocation
 * action is clicked. The launch is skipped while SelectHourTypeDialogFragment reports a dialog as
 * already shown. Any exception thrown while launching is logged instead of reaching the click
 * dispatcher.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.modules.details.FragmentWithWorkorderDetailsPager;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_select_hourtype.SelectHourTypeDialogFragment;

public class ActionAddAllocationOnClickListener implements View.OnClickListener{
    private final static String TAG = "ActionAddAllocationOnClickListener";

    private FragmentWithWorkorderDetailsPager mOwner;

    public ActionAddAllocationOnClickListener(FragmentWithWorkorderDetailsPager owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // check if the dialog is already launched
            if (!SelectHourTypeDialogFragment.isDialogIsShown()) {
                // show dialog to add new hour to the current workorder
                FragmentTransaction fragmentTransaction = mOwner.getActivity().getSupportFragmentManager().beginTransaction();
                // The module id from the owner decides what the dialog works on, and TAG becomes
                // the fragment tag in the owning activity's support fragment manager.
                SelectHourTypeDialogFragment.newInstance(mOwner.getModuleId()).show(fragmentTransaction, TAG);
            }
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }
}
