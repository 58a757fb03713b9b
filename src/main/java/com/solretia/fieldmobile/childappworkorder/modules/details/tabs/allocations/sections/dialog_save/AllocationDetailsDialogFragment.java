/*
 * Shows a dialog for creating, viewing, editing or duplicating one work order allocation, and
 * writes the result to the database. A caller builds the fragment with newInstance; onCreateDialog
 * then inflates the form and binds only the views for the allocation's content type (time, numeric
 * or checkbox), and onActivityCreated fills them from the allocation or from saved state. Button
 * listeners are attached in onShow, so a click can validate and save before the dialog closes.
 * Input views post change events on the EventBus, and the handlers here keep start, end and
 * duration consistent and re-run validation. Saving runs on a background thread and then dismisses
 * the dialog, or gives the form back if it fails.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.EmployeeSelectionView;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.InputDateView;
import com.solretia.fieldmobile.childappworkorder.modules.details.customviews.InputTimeView;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DismissDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events.EmployeePickedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events.SaveDialogDateChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events.SaveDialogTimeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.helper.DecimalDigitsInputFilter;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events.AllocationsChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class AllocationDetailsDialogFragment extends DialogFragment {

    /**
     * Argument keys for the allocation, content type and editable flag that newInstance writes and
     * onCreateDialog reads on a first start.
     */
    private static final String WORKORDER_ARGUMENT_ALLOCATION_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Allocation";
    private static final String WORKORDER_ARGUMENT_CONTENT_TYPE_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_ContentType";
    private static final String WORKORDER_ARGUMENT_EDITABLE_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Editable";

    /**
     * The state keys for these three values equal the argument keys, so onSaveInstanceState can
     * write with either name and onCreateDialog still reads them back after a restart.
     */
    private static final String WORKORDER_STATE_ALLOCATION_KEY = WORKORDER_ARGUMENT_ALLOCATION_KEY;
    private static final String WORKORDER_STATE_CONTENT_TYPE_KEY = WORKORDER_ARGUMENT_CONTENT_TYPE_KEY;
    private static final String WORKORDER_STATE_EDITABLE_KEY = WORKORDER_ARGUMENT_EDITABLE_KEY;
    private static final String WORKORDER_STATE_EMPLOYEE_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Employee";
    private static final String WORKORDER_STATE_START_TIME_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_StartTime";
    private static final String WORKORDER_STATE_END_TIME_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_EndTime";
    private static final String WORKORDER_STATE_DURATION_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_Duration";
    private static final String WORKORDER_STATE_DECIMAL_VALUE_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_DecimalValue";
    private static final String WORKORDER_STATE_BOOLEAN_VALUE_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_BooleanValue";
    private static final String WORKORDER_STATE_START_DATE_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_StartDate";
    private static final String WORKORDER_STATE_IS_SAVING_KEY = "WorkOrder_SingleOrderTabs_Allocations_SaveDlg_IsSaving";

    /**
     * Root of the inflated form; view lookups, keyboard hiding and dialog sizing all go through
     * it.
     */
    private View mView;
    /**
     * The allocation being edited; the form's values are copied into it only in saveData, and the
     * copy button replaces it with a clone before saving.
     */
    private WorkOrderAllocationDataObject mAllocation;
    private EmployeeSelectionView mEmployeeSelectionView;
    private InputDateView mStartDateView;
    private EditText mNoteView;
    /**
     * Chooses which group of input views is bound and shown; views of the other groups stay null,
     * which the null checks below rely on.
     */
    private HourTypeContentType mHourTypeContent;
    // time related views
    private InputTimeView mStartTimeView;
    private InputTimeView mEndTimeView;
    private InputTimeView mDurationView;
    // decimal related views
    private AutoCompleteTextView mDecimalAmountView;
    // checkbox related views
    private CheckBox mCheckBoxView;
    private AlertDialog mDialog;
    private Button mPositiveButton;
    private Button mNeutralButton;
    private Button mNegativeButton;
    /**
     * Progress view whose visibility marks a save in progress; onSaveInstanceState stores that
     * visibility so a restored dialog shows the same state.
     */
    private View mDialogSavingView;
    /**
     * False for read-only dialogs and during a save; it decides which buttons exist, whether
     * inputs accept edits, and whether OK saves or only closes.
     */
    private boolean mIsEditable;
    /**
     * These are static, so they are shared by all instances and are not written to the state
     * bundle. The ids hold the values from the latest newInstance call; isDialogOn is true while a
     * dialog exists.
     */
    private static boolean isDialogOn;
    private static String workorderExternalID;
    private static String mModuleID;
    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * The allocation must not be null, since its work order id is read at once. The id and module
     * id go into the shared static fields rather than the arguments, so every instance sees the
     * values from the latest call.
     */
    public static AllocationDetailsDialogFragment newInstance(WorkOrderAllocationDataObject allocation, HourTypeContentType hourTypeContent, boolean editable, String moduleID) {
        AllocationDetailsDialogFragment fragment = AllocationDetailsDialogFragment_.builder().build();
        Bundle args = new Bundle();
        args.putSerializable(WORKORDER_ARGUMENT_ALLOCATION_KEY, allocation);
        args.putSerializable(WORKORDER_ARGUMENT_CONTENT_TYPE_KEY, hourTypeContent);
        args.putBoolean(WORKORDER_ARGUMENT_EDITABLE_KEY, editable);
        workorderExternalID = allocation.getWorkorderExternalId();
        fragment.setArguments(args);
        isDialogOn = true;
        mModuleID = moduleID;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView limits event delivery to the time
        // the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public AppCompatDialog onCreateDialog(final Bundle savedInstanceState) {
        // The preference flag and isDialogOn stay true from dialog creation until onDismiss or
        // onDestroy sets them back to false.
        mSharedPreferences.saveAllocationDetailsDialogFragmentState(true);
        isDialogOn = true;

        if (savedInstanceState == null) {
            // A first start takes the values from the arguments set by newInstance; a restart
            // takes them from the bundle that onSaveInstanceState wrote.
            mAllocation = (WorkOrderAllocationDataObject) getArguments().getSerializable(WORKORDER_ARGUMENT_ALLOCATION_KEY);
            mHourTypeContent = (HourTypeContentType) getArguments().getSerializable(WORKORDER_ARGUMENT_CONTENT_TYPE_KEY);
            mIsEditable = getArguments().getBoolean(WORKORDER_ARGUMENT_EDITABLE_KEY);
        } else {
            mAllocation = (WorkOrderAllocationDataObject) savedInstanceState.getSerializable(WORKORDER_STATE_ALLOCATION_KEY);
            mHourTypeContent = (HourTypeContentType) savedInstanceState.getSerializable(WORKORDER_STATE_CONTENT_TYPE_KEY);
            mIsEditable = savedInstanceState.getBoolean(WORKORDER_STATE_EDITABLE_KEY);
        }

        //
        // Setup dialog
        //

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.workorder_fragment_single_order_allocations_dialog_save, null);

        // common views
        mEmployeeSelectionView = (EmployeeSelectionView) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_employee);
        // The child fragment manager is passed to each custom view so that its own pickers are
        // hosted by this dialog.
        mEmployeeSelectionView.setFragmentManager(getChildFragmentManager());
        mEmployeeSelectionView.setModuleID(mModuleID);
        mStartDateView = (InputDateView) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_date);
        mStartDateView.setFragmentManager(getChildFragmentManager());
        mNoteView = (EditText) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_note);
        mDialogSavingView = mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_saving);

        // content type specific views
        if (mHourTypeContent == HourTypeContentType.TIME) {
            mStartTimeView = (InputTimeView) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_start);
            mStartTimeView.setFragmentManager(getChildFragmentManager());
            mEndTimeView = (InputTimeView) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_end);
            mEndTimeView.setFragmentManager(getChildFragmentManager());
            mDurationView = (InputTimeView) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_duration);
            mDurationView.setFragmentManager(getChildFragmentManager());
            mDurationView.setSuggestedValueMinutes(0);
        } else if (mHourTypeContent == HourTypeContentType.NUMERIC) {
            mDecimalAmountView = (AutoCompleteTextView) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_amount);
            mDecimalAmountView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        } else {
            mCheckBoxView = (CheckBox) mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_checked);
        }

        builder.setView(mView);
        // A null listener is passed on purpose; the real listener is attached in onShow.
        builder.setPositiveButton(R.string.workorder_allocations_save_dlg_option_positive, null);

        // add 'duplicate' button for existing allocations
        if (mAllocation.getId() > 0 && mIsEditable) {
            builder.setNeutralButton(R.string.workorder_allocations_save_dlg_option_neutral, null);
        }

        if (mIsEditable) {
            builder.setNegativeButton(R.string.workorder_allocations_save_dlg_option_negative, null);
        }
        mDialog = builder.create();

        // Set listeners here to avoid auto closing of the dialog
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Sizing happens at show time, when the view has a measured width to base it on.
                setViewDimensions();

                mPositiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                mPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOkBtnClicked();
                    }
                });

                // negative button only exists when editable
                if (mIsEditable) {
                    mNegativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    mNegativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.cancel(); // use cancel to trigger callbacks
                        }
                    });
                }

                // add 'duplicate' button for existing allocations
                if (mAllocation.getId() > 0 && mIsEditable) {
                    mNeutralButton = mDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    mNeutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCopyBtnClicked();
                        }
                    });
                }

                // restore state variables if saved
                final boolean isSaving = savedInstanceState != null && savedInstanceState.getBoolean(WORKORDER_STATE_IS_SAVING_KEY);
                updateIsSaving(isSaving);
                updateEditableProperties();
                if (!isSaving) {
                    validateData();
                }
            }

        });

        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup views
        setupCommonViews(savedInstanceState);
        setupHourTypeContentSpecificViews(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both onDismiss and onDestroy clear the flag and the stored preference, so either path
        // out of the dialog resets them.
        super.onDismiss(dialog);

        // Reset the shared preference
        mSharedPreferences.saveAllocationDetailsDialogFragmentState(false);
        isDialogOn = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reset the shared preference
        mSharedPreferences.saveAllocationDetailsDialogFragmentState(false);
        isDialogOn = false;
    }

    @Background
    void retrieveAndUpdateEmployee() {
        try {
            WorkOrderDatabaseManager_ db_manager = WorkOrderDatabaseManager_.getInstance_(getActivity());
            CompanyEmployeeDataObject assignedCompanyEmployee = db_manager.getCompanyEmployeeByNumber(mAllocation.getEmployeeNumber());
            Employee assignedEmployee = null;
            if (assignedCompanyEmployee != null) {
                assignedEmployee = new Employee(assignedCompanyEmployee.getFullName(), assignedCompanyEmployee.getNumber());
            }
            updateEmployeeView(assignedEmployee);
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void updateEmployeeView(Employee assignedEmployee) {
        // The lookup can finish after the fragment has been removed, so the view is touched only
        // while the fragment is added.
        if (isAdded()) {
            mEmployeeSelectionView.setInitialState(assignedEmployee);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // common views
        outState.putSerializable(WORKORDER_ARGUMENT_ALLOCATION_KEY, mAllocation);
        outState.putSerializable(WORKORDER_ARGUMENT_CONTENT_TYPE_KEY, mHourTypeContent);
        outState.putBoolean(WORKORDER_ARGUMENT_EDITABLE_KEY, mIsEditable);
        // The chosen employee is saved as a whole object, so a restart can show it without a
        // second database lookup.
        outState.putSerializable(WORKORDER_STATE_EMPLOYEE_KEY, mEmployeeSelectionView.getEmployee());

        // content type specific views
        if (mStartTimeView != null && mStartTimeView.getViewData() != null) {
            // Times are stored as minutes since midnight; 9:45 becomes 9 * 60 + 45 = 585. Empty or
            // unbound views write nothing, so the getters below read the default -1.
            outState.putLong(WORKORDER_STATE_START_TIME_KEY, mStartTimeView.getViewData().getHour() * 60 + mStartTimeView.getViewData().getMinute());
        }

        if (mEndTimeView != null && mEndTimeView.getViewData() != null) {
            outState.putLong(WORKORDER_STATE_END_TIME_KEY, mEndTimeView.getViewData().getHour() * 60 + mEndTimeView.getViewData().getMinute());
        }

        if (mDurationView != null && mDurationView.getViewData() != null) {
            outState.putLong(WORKORDER_STATE_DURATION_KEY, mDurationView.getViewData().getHour() * 60 + mDurationView.getViewData().getMinute());
        }

        if (mDecimalAmountView != null) {
            outState.putString(WORKORDER_STATE_DECIMAL_VALUE_KEY, mDecimalAmountView.getText().toString());
        }

        if (mCheckBoxView != null) {
            outState.putBoolean(WORKORDER_STATE_BOOLEAN_VALUE_KEY, mCheckBoxView.isChecked());
        }

        // common views
        if (mStartDateView.getViewData() != null) {
            // Only day, month and year are set on a calendar for now, so the stored millis also
            // carry the current clock time, which getStartDate passes on unchanged.
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, mStartDateView.getViewData().getDay());
            calendar.set(Calendar.MONTH, mStartDateView.getViewData().getMonth());
            calendar.set(Calendar.YEAR, mStartDateView.getViewData().getYear());
            outState.putLong(WORKORDER_STATE_START_DATE_KEY, calendar.getTimeInMillis());
        }

        // other state variables
        outState.putBoolean(WORKORDER_STATE_IS_SAVING_KEY, mDialogSavingView.getVisibility() == View.VISIBLE);
    }

    private void onOkBtnClicked() {
        // When editable, OK locks the form and starts the background save; a read-only dialog
        // simply closes.
        if (mIsEditable) {
            updateIsSaving(true);
            updateEditableProperties();
            saveData();
        } else {
            dismissDialog();
        }
    }

    private void onCopyBtnClicked() {
        // The form is saved onto the clone, so the object the dialog was opened with is not the
        // one that receives the edited values.
        mAllocation = mAllocation.clone();

        // onCopyBtnClicked allow saving full details at once without the need to reopen the dialog
        onOkBtnClicked();
    }

    /**
     * Showing the saving state hides every button and sets mIsEditable to false; only
     * onSaveFailed gives them back. Call it only after onShow has set mPositiveButton. Follow it
     * with updateEditableProperties so the views reflect the new flag.
     */
    private void updateIsSaving(final boolean isSaving) {
        // Hiding the buttons and blocking cancel stops the user from starting a second save or
        // leaving during one.
        mDialogSavingView.setVisibility(isSaving ? View.VISIBLE : View.GONE);
        setCancelable(!isSaving);
        if (isSaving) {
            mPositiveButton.setVisibility(View.GONE);
            if (mNegativeButton != null) {
                mNegativeButton.setVisibility(View.GONE);
            }
            if (mNeutralButton != null) {
                mNeutralButton.setVisibility(View.GONE);
            }
            mIsEditable = false;

            // hide the keyboard
            InputMethodManager keyboard = (InputMethodManager) (getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            keyboard.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /**
     * Runs on a background thread. The date comes from the date view. Hour and minute are replaced
     * only when a start time exists, so other content types keep the current clock time of day.
     * Any exception is logged and the form is given back, so the user can retry or cancel.
     */
    @Background
    void saveData() {
        // Saving data to the model
        try {
            // XXX: Null values threats
            Calendar calendar = new GregorianCalendar();
            // Builds the allocation's timestamp: the date from the date view and, when a start
            // time exists, the hour and minute from it. A 2:15 start on the chosen date sets
            // HOUR_OF_DAY 14 and MINUTE 15.
            calendar.set(Calendar.DAY_OF_MONTH, mStartDateView.getViewData().getDay());
            calendar.set(Calendar.MONTH, mStartDateView.getViewData().getMonth());
            calendar.set(Calendar.YEAR, mStartDateView.getViewData().getYear());
            // values that can set to null by the user must be handled
            if (mStartTimeView != null && mStartTimeView.getViewData() != null) {
                calendar.set(Calendar.HOUR_OF_DAY, mStartTimeView.getViewData().getHour());
                calendar.set(Calendar.MINUTE, mStartTimeView.getViewData().getMinute());
            }
            mAllocation.setDateMillis(calendar.getTimeInMillis());
            mAllocation.setNote(mNoteView.getText().toString());

            // values that can set to null by the user must be handled
            if (mHourTypeContent == HourTypeContentType.TIME) {
                mAllocation.setValue(Integer.toString(mDurationView.getViewData().getHour() * 60 + mDurationView.getViewData().getMinute()));
            } else if (mHourTypeContent == HourTypeContentType.NUMERIC) {
                mAllocation.setValue(mDecimalAmountView.getText().toString());
            } else {
                mAllocation.setValue(mCheckBoxView.isChecked() ? "1" : "0");
            }

            // Save to database
            WorkOrderDatabaseManager_ db_manager = WorkOrderDatabaseManager_.getInstance_(getActivity());
            // The event is posted only after this call returns; if it throws, no event is posted
            // and the catch path gives the form back.
            db_manager.createOrUpdateAllocation(mAllocation);

            // notify that the allocations changed
            EventBus.getDefault().post(new AllocationsChangedEvent());

            // On success the dialog is dismissed from the background thread through the UI-thread
            // method below.
            dismissDialog();
        } catch (Exception e) {
            WorkOrderLogger.logException("ProcessData", e);
            onSaveFailed();
        }

    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void dismissDialog() {
        // The fragment may have been removed while a save was running, so dismiss is called only
        // while it is still added.
        if (isAdded()) {
            dismiss();
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void onSaveFailed() {
        if (isAdded()) {
            // Undoes updateIsSaving(true): the flag is restored first, then the buttons that exist
            // are shown again and the inputs and buttons are re-enabled to match.
            mIsEditable = true;
            updateIsSaving(false);
            mPositiveButton.setVisibility(View.VISIBLE);
            if (mNegativeButton != null) {
                mNegativeButton.setVisibility(View.VISIBLE);
            }
            if (mNeutralButton != null) {
                mNeutralButton.setVisibility(View.VISIBLE);
            }
            updateEditableProperties();
            validateData();
        }
    }

    //
    // Event Handlers
    //

    public void onEventMainThread(SaveDialogDateChangedEvent event) {
        // The new date is set with false as the second argument, as every programmatic set in this
        // class is. Missing end time or duration is then derived from the other fields where
        // possible.
        mStartDateView.setDate(event.getCalendar().getTime(), false);
        if (mEndTimeView != null && mEndTimeView.getViewData() == null) {
            updateEndTime();
        }
        if (mDurationView != null && mDurationView.getViewData() == null) {
            updateDuration();
        }
        validateData();
    }

    public void onEventMainThread(SaveDialogTimeChangedEvent event) {
        // A change to start or end recomputes the duration; a change to duration recomputes the
        // end. Start time itself is never derived.
        switch (event.getEventType()) {
            case START_TIME:
                mStartTimeView.setTimeValue(event.getCalendar().getTimeInMillis(), false);
                updateDuration();
                break;
            case END_TIME:
                mEndTimeView.setTimeValue(event.getCalendar().getTimeInMillis(), false);
                updateDuration();
                break;
            case DURATION:
                mDurationView.setTimeValue(event.getCalendar().getTimeInMillis(), false);
                updateEndTime();
                break;
        }
        validateData();
    }

    //
    // Data update logic
    //

    private void setupCommonViews(Bundle savedInstanceState) {
        // Retrieve employee info
        if (savedInstanceState == null) {
            retrieveAndUpdateEmployee();
        } else {
            updateEmployeeView((Employee) savedInstanceState.getSerializable(WORKORDER_STATE_EMPLOYEE_KEY));
        }

        // initialize allocation properties
        mStartDateView.setEventToPostOnValueChanged(new SaveDialogDateChangedEvent());
        mStartDateView.setDate(getStartDate(savedInstanceState), false);
        // The note text is set only on a first start, so a restart does not overwrite the text the
        // EditText restored for itself.
        if (savedInstanceState == null) {
            mNoteView.setText(mAllocation.getNote());
        }
    }

    private void setupHourTypeContentSpecificViews(Bundle savedInstanceState) {
        if (mHourTypeContent == HourTypeContentType.TIME) {
            setupHourTypeTimeViews(savedInstanceState);
        } else if (mHourTypeContent == HourTypeContentType.NUMERIC) {
            setupHourTypeDecimalViews(savedInstanceState);
        } else {
            setupHourTypeBooleanViews(savedInstanceState);
        }

        // Only the container for the current content type is shown. The third check compares with
        // BOOLEAN explicitly, while the setup above treats every value other than TIME and NUMERIC
        // as the checkbox case.
        mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_timeContainer).setVisibility(mHourTypeContent == HourTypeContentType.TIME ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_decimalContainer).setVisibility(mHourTypeContent == HourTypeContentType.NUMERIC ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.singleOrder_fAllocations_saveDlg_booleanContainer).setVisibility(mHourTypeContent == HourTypeContentType.BOOLEAN ? View.VISIBLE : View.GONE);
    }


    private void setupHourTypeTimeViews(Bundle savedInstanceState) {
        // start time
        mStartTimeView.setEventToPostOnValueChanged(new SaveDialogTimeChangedEvent(SaveDialogTimeChangedEvent.FieldType.START_TIME));
        // The getters return minutes since midnight, or -1 when there is no value; -1 leaves the
        // view empty. For example, 615 sets 10:15, since 615 / 60 = 10 and 615 % 60 = 15.
        int startTime = (int) getStartTimeMinutes(savedInstanceState);
        if (startTime != -1) {
            mStartTimeView.setTimeValue(startTime / 60, startTime % 60, false);
        }

        // end time
        mEndTimeView.setEventToPostOnValueChanged(new SaveDialogTimeChangedEvent(SaveDialogTimeChangedEvent.FieldType.END_TIME));
        int endTime = (int) getEndTimeMinutes(savedInstanceState);
        if (endTime != -1) {
            mEndTimeView.setTimeValue(endTime / 60, endTime % 60, false);
        }

        // duration
        mDurationView.setEventToPostOnValueChanged(new SaveDialogTimeChangedEvent(SaveDialogTimeChangedEvent.FieldType.DURATION));
        int duration = (int) getDurationMinutes(savedInstanceState);
        if (duration != -1) {
            mDurationView.setTimeValue(duration / 60, duration % 60, false);
        }
    }

    /**
     * On a first start the allocation's own timestamp gives the start time; 08:30 gives 510.
     * Without a timestamp it falls back to the work order's start time, and if that lookup fails
     * the current clock time is used. On a restart the saved value is read, or -1 when none was
     * stored.
     */
    private long getStartTimeMinutes(Bundle savedInstanceState) {
        long result = -1;
        if (savedInstanceState == null) {
            Calendar startTime = Calendar.getInstance();
            if (mAllocation.getDateMillis() != null) {
                startTime.setTimeInMillis(mAllocation.getDateMillis());
                result = startTime.get(Calendar.HOUR_OF_DAY) * 60 + startTime.get(Calendar.MINUTE);
            } else {
                // fall back to the work order's start time
                try {
                    Long workOrderStartTime = WorkOrderDatabaseManager_.getInstance_(getActivity()).getWorkOrderStartTime(workorderExternalID);
                    startTime.setTimeInMillis(workOrderStartTime);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                result = startTime.get(Calendar.HOUR_OF_DAY) * 60 + startTime.get(Calendar.MINUTE);
            }
        } else {
            result = savedInstanceState.getLong(WORKORDER_STATE_START_TIME_KEY, -1);
        }
        return result;
    }

    /**
     * The end is the allocation's timestamp plus its value read as minutes. A start at 08:30 with
     * value "90" gives 10:00, which is 600. A missing timestamp or value, or a value that is not a
     * whole number, gives -1.
     */
    private long getEndTimeMinutes(Bundle savedInstanceState) {
        long result = -1;
        try {
            if (savedInstanceState == null) {
                if (mAllocation.getDateMillis() != null && mAllocation.getValue() != null) {
                    int durationMinutes = Integer.parseInt(mAllocation.getValue());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(mAllocation.getDateMillis() + durationMinutes * 60 * 1000);
                    result = endTime.get(Calendar.HOUR_OF_DAY) * 60 + endTime.get(Calendar.MINUTE);
                }
            } else {
                result = savedInstanceState.getLong(WORKORDER_STATE_END_TIME_KEY, -1);
            }
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
        return result;
    }

    /**
     * The stored value is read directly as minutes; a value that cannot be parsed is logged and
     * gives -1, so the duration view stays empty.
     */
    private long getDurationMinutes(Bundle savedInstanceState) {
        long result = -1;
        try {
            if (savedInstanceState == null) {
                if (mAllocation.getValue() != null) {
                    result = Integer.parseInt(mAllocation.getValue());
                }
            } else {
                result = savedInstanceState.getLong(WORKORDER_STATE_DURATION_KEY, -1);
            }
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
        return result;
    }

    private void setupHourTypeDecimalViews(Bundle savedInstanceState) {
        String decimalAmount;
        if (savedInstanceState == null) {
            decimalAmount = mAllocation.getValue();
        } else {
            decimalAmount = savedInstanceState.getString(WORKORDER_STATE_DECIMAL_VALUE_KEY);
        }
        // The cursor goes to the end of the restored text; a null amount puts it at position 0.
        mDecimalAmountView.setText(decimalAmount);
        mDecimalAmountView.setSelection(decimalAmount == null ? 0 : decimalAmount.length());
        // Validation runs after every edit, so the OK and copy buttons follow the typed amount as
        // it changes.
        mDecimalAmountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateData();
            }
        });
    }

    private void setupHourTypeBooleanViews(Bundle savedInstanceState) {
        boolean checkBoxState;
        try {
            // Only the value "1" checks the box. A null or non-numeric value throws and falls to
            // the catch block, which leaves the box unchecked.
            if (savedInstanceState == null) {
                checkBoxState = Integer.parseInt(mAllocation.getValue()) == 1;
            } else {
                checkBoxState = savedInstanceState.getBoolean(WORKORDER_STATE_BOOLEAN_VALUE_KEY);
            }
        } catch (Exception e) {
            checkBoxState = false; // just allow the dialog to continue, must not crash
            WorkOrderLogger.logException("UpdateView", e);
        }
        mCheckBoxView.setChecked(checkBoxState);
    }

    /**
     * Applies mIsEditable to all bound inputs; the null checks skip views that belong to other
     * content types.
     */
    private void updateEditableProperties() {
        mEmployeeSelectionView.setEditable(mIsEditable);
        mStartDateView.setEditable(mIsEditable);
        mNoteView.setEnabled(mIsEditable);
        if (mStartTimeView != null) {
            mStartTimeView.setEditable(mIsEditable);
        }
        if (mEndTimeView != null) {
            mEndTimeView.setEditable(mIsEditable);
        }
        if (mDurationView != null) {
            mDurationView.setEditable(mIsEditable);
        }
        if (mDecimalAmountView != null) {
            mDecimalAmountView.setEnabled(mIsEditable);
        }
        if (mCheckBoxView != null) {
            mCheckBoxView.setEnabled(mIsEditable);
        }
    }

    private void updateDuration() {
        // Needs date, start and end. An end earlier than the start is treated as past midnight:
        // start 22:00 (1320) and end 01:00 (60) give 60 + 1440 - 1320 = 120, a duration of 2:00.
        if (mStartDateView.getViewData() != null && mStartTimeView.getViewData() != null && mEndTimeView.getViewData() != null) {
            int startTime = mStartTimeView.getViewData().getHour() * 60 + mStartTimeView.getViewData().getMinute();
            int endTime = mEndTimeView.getViewData().getHour() * 60 + mEndTimeView.getViewData().getMinute();
            // end before start means the allocation spans midnight
            if (endTime < startTime) {
                endTime += 1440;
            }
            int duration = endTime - startTime;
            // The duration is passed as millis of a calendar set to that hour and minute on the
            // current day; the view takes the time of day from it.
            Calendar durationCalendar = new GregorianCalendar();
            durationCalendar.set(Calendar.HOUR_OF_DAY, duration / 60);
            durationCalendar.set(Calendar.MINUTE, duration % 60);
            mDurationView.setTimeValue(durationCalendar.getTimeInMillis(), false);
        }
    }

    private void updateEndTime() {
        if (mStartDateView.getViewData() != null && mStartTimeView.getViewData() != null && mDurationView.getViewData() != null) {
            int startTime = mStartTimeView.getViewData().getHour() * 60 + mStartTimeView.getViewData().getMinute();
            int duration = mDurationView.getViewData().getHour() * 60 + mDurationView.getViewData().getMinute();
            // The sum can pass midnight. The default lenient Calendar rolls an hour above 23 into
            // the next day, so 23:00 plus 120 minutes gives 25:00, shown as 01:00.
            int endTime = startTime + duration;
            Calendar endTimeCalendar = new GregorianCalendar();
            endTimeCalendar.set(Calendar.HOUR_OF_DAY, endTime / 60);
            endTimeCalendar.set(Calendar.MINUTE, endTime % 60);
            mEndTimeView.setTimeValue(endTimeCalendar.getTimeInMillis(), false);
        }
    }

    private Date getStartDate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A timestamp of -1 counts as no date, as does a missing one; in either case, or when
            // no date was saved, null is returned.
            if (mAllocation.getDateMillis() != null && mAllocation.getDateMillis() != -1) {
                return new Date(mAllocation.getDateMillis());
            }
        } else {
            if (savedInstanceState.containsKey(WORKORDER_STATE_START_DATE_KEY)) {
                return new Date(savedInstanceState.getLong(WORKORDER_STATE_START_DATE_KEY));
            }
        }
        return null;
    }

    //
    // Validation logic
    //

    private void validateData() {
        // Despite its name, isChanged holds the result of the validity check, not whether anything
        // changed.
        boolean isChanged = isEnteredDataValid();

        if (mPositiveButton != null) {
            // While editable, OK needs valid input. When read-only it only closes the dialog, so
            // it stays enabled. The copy button follows validity either way.
            if (mIsEditable) {
                mPositiveButton.setEnabled(isChanged);
            } else {
                mPositiveButton.setEnabled(true);
            }
        }

        if (mNeutralButton != null) {
            mNeutralButton.setEnabled(isChanged); // neutral button is for allocation duplication
        }
    }

    /**
     * Valid needs an employee, a date and, per content type, either all three time fields or an
     * amount that Double.parseDouble accepts; for example "12.5" passes and "" fails. The checkbox
     * type needs nothing more.
     */
    private boolean isEnteredDataValid() {
        // common views
        if (mEmployeeSelectionView.getEmployeeNumber() == null) {
            return false;
        }
        if (mStartDateView.getViewData() == null) {
            return false;
        }

        // content type specific views
        if ((mStartTimeView != null && mStartTimeView.getViewData() == null)
                || (mEndTimeView != null && mEndTimeView.getViewData() == null)
                || (mDurationView != null && mDurationView.getViewData() == null)) {
            return false;
        }
        if (mDecimalAmountView != null) {
            String amount = mDecimalAmountView.getText().toString();
            if (StringHelper.isNullOrEmpty(amount)) {
                return false;
            }
            try {
                Double.parseDouble(amount);
            } catch (Exception e) {
                // invalid number
                return false;
            }
        }

        return true;
    }

    /**
     * Closes the dialog when another component posts a dismiss event; isAdded guards against a
     * fragment that has already been removed.
     */
    public void onEventMainThread(DismissDialogEvent event) {
        if (isAdded()) {
            dismiss();
        }
    }


    public void onEventMainThread(EmployeePickedEvent event) {
        Employee pickedEmployee = event.getEmployee();
        // The pick is written to the allocation at once, not in saveData; a null pick clears the
        // employee number, and validation then disables saving.
        mAllocation.setEmployeeNumber(pickedEmployee == null ? null : pickedEmployee.getNumber());
        updateEmployeeView(pickedEmployee);
        validateData();
    }

    /**
     * Reports the static flag set by newInstance and onCreateDialog and cleared by onDismiss and
     * onDestroy, so the result is shared by all instances.
     */
    public static boolean isDialogVisible() {
        if (isDialogOn == true)
            return true;
        else
            return false;
    }

    /**
     * Sizes the window to the form's measured width plus 30 pixels, capped at eight ninths of the
     * display width. On a display 1080 pixels wide the cap is 1080 - 120 = 960, so a 700-pixel
     * form gets 730 and a 1000-pixel form gets 960.
     */
    public void setViewDimensions() {
        Context mContext = getActivity().getApplicationContext();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dialog_width = mView.getWidth() + 30;
        int device_width = size.x - (size.x / 9);

        int device_height = size.y;
        // The form fills the window's width, while the window's height follows its content.
        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        Window dialog = mDialog.getWindow();
        dialog.setLayout(dialog_width > device_width ? device_width : dialog_width,
                WindowManager.LayoutParams.WRAP_CONTENT);


    }
}
