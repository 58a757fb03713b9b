/*
 * Shows a dialog with two checkboxes, start work now and remove other assignments, and turns the
 * confirmed choice into an UpdateEmpAssignmentAction posted on the default EventBus. The two
 * boolean fields persist across openings: each build seeds the checkboxes from them, and a shared
 * change listener writes every toggle back. The dialog therefore reopens in its last state, and
 * updateInitialValues can preset the state for the next build. Bus registration, visibility events
 * and DismissDialogEvent handling follow the same lifecycle as the stop listener.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.model.response.UpdateEmpAssignmentAction;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DialogVisibilityChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DismissDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.StaticAbActionUpdateEmpAssignmentEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.events.UnregisterDialogEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import de.greenrobot.event.EventBus;

public class ActionTakeOnClickListener implements View.OnClickListener {

    /**
     * Last known checkbox states, read when the next dialog is built and returned by the getters.
     */
    private boolean mIsRemoveOthers;
    private boolean mIsStartWorkNow;
    private Context mContext;
    private AlertDialog mAlertDialog;

    /**
     * Reassigned on every build, so the positive button always reads the checkboxes of the dialog
     * being confirmed.
     */
    CheckBox startWorkNowCb;
    CheckBox removeOtherCb;

    public ActionTakeOnClickListener(Context pContext) {
        this.mIsRemoveOthers = false;
        // With start work now checked and remove others unchecked, the first dialog proposes
        // SET_ASSIGNED_SET_READONLY_START_PROGRESS.
        this.mIsStartWorkNow = true;
        this.mContext = pContext;

        //register to the event
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        showAlertDialog();
    }

    private void showAlertDialog() {
        mAlertDialog = buildAlertDialog();
        mAlertDialog.show();

        OverrideFonts.overrideFonts(mContext,
                mAlertDialog.findViewById(R.id.parentPanel));

        EventBus.getDefault().post(new DialogVisibilityChangedEvent(
                DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_TAKE, true));
    }

    @NonNull
    private AlertDialog buildAlertDialog() {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.workorder_dialog_take_workorder_content, null);
        startWorkNowCb = (CheckBox)v.findViewById(R.id.dialog_take_start_work_now_cb);
        removeOtherCb = (CheckBox)v.findViewById(R.id.dialog_take_remove_other_cb);

        // Values are seeded before the listeners are attached, so seeding does not run the change
        // listener.
        setValues(startWorkNowCb, removeOtherCb);
        setListeners(v, startWorkNowCb, removeOtherCb);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(true)
                .setTitle(mContext.getResources().getString(R.string.workorder_txt_static_actionbar_take_dialog_title))
                .setView(v)
                .setNegativeButton(mContext.getResources().getString(R.string.workorder_txt_static_actionbar_take_negative_btn),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(mContext.getResources().getString(R.string.workorder_txt_static_actionbar_take_positive_btn),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the checkboxes directly; they match the fields because the
                                // change listener copies every toggle into them.
                                boolean isStartWorkNow = startWorkNowCb.isChecked();
                                boolean isRemoveOthers = removeOtherCb.isChecked();
                                //everything is unchecked, just assign the workorder
                                UpdateEmpAssignmentAction action = UpdateEmpAssignmentAction.SET_ASSIGNED_SET_READONLY;
                                // Maps the two flags onto four actions. For example, start checked
                                // and remove unchecked skips the first branch and matches the
                                // second, giving SET_ASSIGNED_SET_READONLY_START_PROGRESS; with
                                // both unchecked the default stays.
                                if (isStartWorkNow && isRemoveOthers) {
                                    action = UpdateEmpAssignmentAction.SET_ASSIGNED_REMOVE_OTHER_ASSIGNMENTS_START_PROGRESS;
                                } else if (isStartWorkNow) {
                                    action = UpdateEmpAssignmentAction.SET_ASSIGNED_SET_READONLY_START_PROGRESS;
                                } else if (isRemoveOthers) {
                                    action = UpdateEmpAssignmentAction.SET_ASSIGNED_REMOVE_OTHER_ASSIGNMENTS;
                                }
                                EventBus.getDefault().post(new StaticAbActionUpdateEmpAssignmentEvent(action));
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Posts visibility false however the dialog closes, matching the true posted in
        // showAlertDialog.
        alertDialog.setOnDismissListener(getOnDialogDismissListener());
        return alertDialog;
    }

    @NonNull
    private DialogInterface.OnDismissListener getOnDialogDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new DialogVisibilityChangedEvent(
                        DialogVisibilityChangedEvent.DialogType.STATIC_ACTION_BAR_TAKE, false));
            }
        };
    }

    private void setValues(CheckBox startWorkNowCb, CheckBox removeOtherCb) {

        startWorkNowCb.setChecked(this.mIsStartWorkNow);
        removeOtherCb.setChecked(this.mIsRemoveOthers);
    }

    /**
     * One change listener and one label listener serve both rows; each tells the rows apart by the
     * view it receives.
     */
    private void setListeners(View v, CheckBox startWorkNowCb, CheckBox removeOtherCb) {

        final CompoundButton.OnCheckedChangeListener checkboxListener = getOnCheckedChangeListener(startWorkNowCb);
        final View.OnClickListener labelListener = getOnLabelClickListener(startWorkNowCb, removeOtherCb);

        startWorkNowCb.setOnCheckedChangeListener(checkboxListener);
        removeOtherCb.setOnCheckedChangeListener(checkboxListener);

        v.findViewById(R.id.dialog_take_start_work_now_label).setOnClickListener(labelListener);
        v.findViewById(R.id.dialog_take_remove_other_label).setOnClickListener(labelListener);
    }

    @NonNull
    private View.OnClickListener getOnLabelClickListener(final CheckBox startWorkNowCb, final CheckBox removeOtherCb) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_take_start_work_now_label) {
                    // Tapping a label toggles its checkbox through setChecked, which also fires
                    // the change listener and keeps the field in sync.
                    startWorkNowCb.setChecked( !startWorkNowCb.isChecked() );
                } else if (v.getId() == R.id.dialog_take_remove_other_label) {
                    removeOtherCb.setChecked( !removeOtherCb.isChecked() );
                }
            }
        };
    }

    @NonNull
    private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(final CheckBox startWorkNowCb) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Compares by identity; any other button is treated as the remove-others box,
                // which holds because only these two boxes get this listener.
                if (buttonView == startWorkNowCb) {
                    mIsStartWorkNow = isChecked;
                } else { //SHOULD BE THE REMOVE OTHER ASSIGNMENTS CB
                    // Written on every toggle, so a choice persists even when the dialog is then
                    // cancelled.
                    mIsRemoveOthers= isChecked;
                }
            }
        };
    }

    //////////////////////////////////// EVENT CAPTURING METHODS  ///////////////////////////////

    public void onEventMainThread(DismissDialogEvent event) {

        // Dismisses only when a dialog exists and is still on screen, which also covers the case
        // before the first click.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void onEvent(UnregisterDialogEvent event) {
        // The stop listener also subscribes to this event, so one post unregisters both kinds of
        // listener.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes effect at the next dialog build; the checkboxes of a dialog already on screen are left
     * unchanged.
     */
    public void updateInitialValues(boolean isStartWorkNow, boolean isRemoveOthers) {
        mIsStartWorkNow = isStartWorkNow;
        mIsRemoveOthers = isRemoveOthers;
    }

    /**
     * Reflects the last toggle, including one made in a dialog that was later cancelled.
     */
    public boolean isRemoveOthers() {
        return mIsRemoveOthers;
    }

    public boolean isStartWorkNow() {
        return mIsStartWorkNow;
    }

}
