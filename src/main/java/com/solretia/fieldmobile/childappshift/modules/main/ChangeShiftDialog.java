/*
 * Builds a single-choice list dialog whose contents arrive asynchronously. onCreateDialog inflates
 * the list, restores any saved list and checked row, starts the download only when no list is held
 * yet, and fills the list. The download's result or failure comes back as a main-thread event. The
 * OK button reads the checked row and either posts the chosen shift or shows a toast, while cancel
 * just closes the dialog.
 */
package com.solretia.fieldmobile.childappshift.modules.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappshift.Constants;
import com.solretia.fieldmobile.childappshift.R;
import com.solretia.fieldmobile.childappshift.events.CompanyShiftSelectedEvent;
import com.solretia.fieldmobile.childappshift.events.CompanyShiftsDataRetrievedEvent;
import com.solretia.fieldmobile.childappshift.events.CompanyShiftsDataRetrievedFailedEvent;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Asks the server for the company's shifts, lists them and posts CompanyShiftSelectedEvent with
 * the one picked. A loaded list and the picked row survive recreation.
 */
public class ChangeShiftDialog extends DialogFragment {

    /**
     * The fragment tag MainFragment uses when it shows this dialog.
     */
    public static final String TAG = "Shift_ChangeShiftDialog";
    private static final String ARG_MODULE_ID = "Shift_ChangeShiftDialog_ModuleId";

    /**
     * Null while the list is being loaded.
     */
    private ArrayList<String> mShifts;
    /**
     * Set in onCreateDialog and null before that, which the result handler checks.
     */
    private ListView mListView;
    private TextView mEmptyView;

    /**
     * The module id goes into the arguments so a recreated dialog can still start the download.
     */
    public static ChangeShiftDialog newInstance(String moduleId) {
        ChangeShiftDialog dialog = new ChangeShiftDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MODULE_ID, moduleId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the dialog's views. A result
        // that arrives before the views exist is kept in mShifts and shown once they are built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null root is enough because AlertDialog hosts the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.shift_dialog_select_shift, null);
        mListView = (ListView) view.findViewById(R.id.shift_dialog_list);
        mEmptyView = (TextView) view.findViewById(R.id.shift_dialog_empty);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The empty view shows the loading or no-shifts text while the adapter is missing or has
        // no rows.
        mListView.setEmptyView(mEmptyView);

        int position = ListView.INVALID_POSITION;
        if (savedInstanceState != null) {
            // A list saved while still loading comes back null, which restarts the download below.
            mShifts = savedInstanceState.getStringArrayList(Constants.Modules.ChangeShiftDialog.SELECT_SHIFT_DIALOG_SAVE_INSTANCE_STATE_DATA);
            position = savedInstanceState.getInt(Constants.Modules.ChangeShiftDialog.SELECT_SHIFT_DIALOG_SAVE_INSTANCE_STATE_LIST_POSITION, position);
        }
        if (mShifts == null) {
            // A fresh dialog always asks here; a recreated one asks only if it saved no list.
            ServerRequester.getInstance().downloadCompanyShiftsAsync(getArguments().getString(ARG_MODULE_ID));
        }
        showShifts(position);
        OverrideFonts.overrideFonts(getActivity(), view);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.shift_txt_select_shift)
                .setView(view)
                .setPositiveButton(R.string.shift_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onShiftChosen();
                    }
                })
                .setNegativeButton(R.string.shift_btn_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The checked position is INVALID_POSITION when nothing is picked, and showShifts then
        // checks no row.
        outState.putStringArrayList(Constants.Modules.ChangeShiftDialog.SELECT_SHIFT_DIALOG_SAVE_INSTANCE_STATE_DATA, mShifts);
        outState.putInt(Constants.Modules.ChangeShiftDialog.SELECT_SHIFT_DIALOG_SAVE_INSTANCE_STATE_LIST_POSITION, mListView.getCheckedItemPosition());
    }

    private void showShifts(int position) {
        // For example, an empty list from the server gets an adapter with no rows, so the text
        // switches from loading to no company shifts.
        mEmptyView.setText(mShifts == null ? R.string.shift_txt_loading_company_shifts : R.string.shift_txt_no_company_shifts);
        if (mShifts != null) {
            mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, mShifts));
            if (position != ListView.INVALID_POSITION) {
                mListView.setItemChecked(position, true);
            }
        }
    }

    private void onShiftChosen() {
        int position = mListView.getCheckedItemPosition();
        // While loading there is no adapter, so the position is invalid and the toast shows. The
        // null check also keeps get from running on a missing list.
        if (mShifts != null && position != ListView.INVALID_POSITION) {
            EventBus.getDefault().post(new CompanyShiftSelectedEvent(mShifts.get(position)));
        } else {
            Toast.makeText(getActivity(), R.string.shift_txt_no_shift_selected, Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(CompanyShiftsDataRetrievedEvent event) {
        ArrayList<String> shifts = event.getShiftsMessage().getShiftList();
        // A missing list is treated as empty so the empty view reports no shifts instead of
        // staying on loading.
        mShifts = shifts != null ? shifts : new ArrayList<String>();
        if (mListView != null) {
            // A new list clears any earlier check, since positions in the old list no longer
            // apply.
            showShifts(ListView.INVALID_POSITION);
        }
    }

    public void onEventMainThread(CompanyShiftsDataRetrievedFailedEvent event) {
        // isAdded skips a failure that arrives after detachment. dismissAllowingStateLoss still
        // works after state has been saved, where a plain dismiss would throw.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.shift_txt_company_shifts_failed, Toast.LENGTH_LONG).show();
            dismissAllowingStateLoss();
        }
    }
}
