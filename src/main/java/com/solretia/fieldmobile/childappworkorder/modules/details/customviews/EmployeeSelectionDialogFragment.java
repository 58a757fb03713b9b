/*
 * Dialog for picking an employee either from the work order's planned employees or by typing a
 * name that is matched against company employees. On first creation the planned list is loaded
 * from the database on a background thread and pushed to the list adapter on the UI thread. After
 * recreation the list, the typed text and both employees come back from the saved Bundle instead.
 * Typed names are debounced and looked up locally in the background, with a fallback remote search
 * whose success or failure arrives as EventBus events. Tapping a row or OK posts an
 * EmployeePickedEvent and dismisses the dialog.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.implementations.WorkOrderModuleHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.CompanyEmployeeSearchFiledEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.CompanyEmployeeSearchSuccessfulEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.DismissDialogEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.events.EmployeePickedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class EmployeeSelectionDialogFragment extends DialogFragment {

    public static EmployeeSelectionDialogFragment newInstance(String moduleID) {
        // The module ID goes into a static field, so it is shared by every instance, and the value
        // from the most recent newInstance call is the one later remote searches use.
        mModuleID = moduleID;
        return EmployeeSelectionDialogFragment_.builder().build();
    }

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    WorkOrderModuleHandler mWorkOrderModuleHandler;

    /**
     * Employee that was selected when the dialog opened, kept across recreation through the
     * Bundle.
     */
    private Employee mCurrentEmployee;
    private EmployeeSelectionDialogListAdapter mAssignedEmployeesAdapter;
    private Timer timer;
    private TextView mInputErrorView;
    private Button mInputOkBtn;
    private AutoCompleteTextView mInputEmployeeNameView;
    /**
     * Result of the latest name lookup, which OK submits; it is null while a lookup is pending or
     * when nothing matched.
     */
    private Employee mTypedEmployee;

    private static String mModuleID;

    /**
     * Seeds both fields with the same employee, so before anything is typed OK submits the current
     * selection.
     */
    public void setCurrentSelectedEmployee(Employee employee) {
        mCurrentEmployee = employee;
        mTypedEmployee = employee;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView limits event delivery to the
        // lifetime of the view; the handlers below still check isAdded.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.workorder_fragment_single_order_employee_selection_dialog_layout, null);

        ListView listView = (ListView) dialogView.findViewById(R.id.singleOrder_fEmployeeSelection_list);
        mAssignedEmployeesAdapter = new EmployeeSelectionDialogListAdapter(this);
        listView.setAdapter(mAssignedEmployeesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Employee employee = mAssignedEmployeesAdapter.getItem(pos);
                // A row tap submits that planned employee directly, without any lookup.
                notifyEmployeeSelected(employee);
            }
        });

        mInputOkBtn = (Button) dialogView.findViewById(R.id.singleOrder_fEmployeeSelection_inputBtnOk);
        mInputOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyEmployeeSelected(mTypedEmployee);
            }
        });

        mInputErrorView = (TextView) dialogView.findViewById(R.id.singleOrder_fEmployeeSelection_inputNameErrorView);
        mInputEmployeeNameView = (AutoCompleteTextView) dialogView.findViewById(R.id.singleOrder_fEmployeeSelection_inputNameView);
        mInputEmployeeNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each keystroke cancels the pending lookup, so typing "Ann" quickly runs one
                // lookup only, 600 ms after the last "n".
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Delay the lookup until typing has paused
                timer = new java.util.Timer();
                // The lookup starts 600 ms after the last edit, on the UI thread, which owns the
                // views. It clears the previous match and disables OK until a result arrives. A
                // blank name only hides the error.
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                mInputEmployeeNameView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String name = editable.toString().trim();
                                        mTypedEmployee = null;
                                        mInputOkBtn.setEnabled(false);
                                        if (name.isEmpty()) {
                                            mInputErrorView.setVisibility(View.GONE);
                                        } else {
                                            lookupEmployee(name);
                                        }
                                    }
                                });
                            }
                        },
                        600
                );

            }
        });

        builder.setView(dialogView);

        // Restoring from the Bundle avoids querying the database again; the list still goes
        // through updateList just like a fresh load.
        if (savedInstanceState != null) {
            mCurrentEmployee = (Employee) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_EmployeeSelection_CurrentEmployee");
            mTypedEmployee = (Employee) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_EmployeeSelection_SelectedEmployee");
            updateList((List<Employee>) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_EmployeeSelection_AssignedEmployeesList"));

            String inputEmployeeName = savedInstanceState.getString("WorkOrder_SingleOrderTabs_EmployeeSelection_InputText");
            // setText fires the TextWatcher, so a restored non-blank name starts a new lookup 600
            // ms later, which clears mTypedEmployee and disables OK until it finishes.
            mInputEmployeeNameView.setText(inputEmployeeName);

            if (!StringHelper.isNullOrEmpty(inputEmployeeName)) {
                // Puts the cursor after the restored text.
                mInputEmployeeNameView.setSelection(inputEmployeeName.length());
            }
        } else {
            retrieveAndUpdatePlannedEmployeesList();
        }

        builder.setNegativeButton(
                getActivity().getResources().getString(R.string.workorder_lbl_allocations_hourType_cancel_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EmployeeSelectionDialogFragment.this.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        // ADJUST_RESIZE shrinks the dialog when the keyboard shows, so the input and the list stay
        // reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("WorkOrder_SingleOrderTabs_EmployeeSelection_InputText", mInputEmployeeNameView.getText().toString());
        outState.putSerializable("WorkOrder_SingleOrderTabs_EmployeeSelection_CurrentEmployee", mCurrentEmployee);
        outState.putSerializable("WorkOrder_SingleOrderTabs_EmployeeSelection_SelectedEmployee", mTypedEmployee);
        // The adapter's list is cast to Serializable; a null list is stored as null and restores
        // to an adapter with zero rows.
        outState.putSerializable("WorkOrder_SingleOrderTabs_EmployeeSelection_AssignedEmployeesList", (Serializable) mAssignedEmployeesAdapter.getEmployeesList());
    }

    @Background
    void retrieveAndUpdatePlannedEmployeesList() {
        try {
            SharedPreferencesOperations_ preferences = SharedPreferencesOperations_.getInstance_(getActivity());
            WorkOrderDatabaseManager workOrderDatabaseManager = WorkOrderDatabaseManager_.getInstance_(getActivity());
            List<EmployeeDataObject> dbList = workOrderDatabaseManager.getWorkorderEmployees(preferences.getSelectedWorkOrderExternalId());
            // A null database result is passed on as a null list, which the adapter shows as zero
            // rows.
            List<Employee> list = dbList == null ? null : new ArrayList<Employee>(dbList.size());
            if (dbList != null) {
                for (EmployeeDataObject emp : dbList) {
                    Employee employee = new Employee(emp.getFullName(), emp.getNumber());
                    list.add(employee);
                }
            }
            // This runs on a background thread; updateList moves back to the UI thread before
            // touching the adapter.
            updateList(list);
        } catch (SQLException e) {
            // On a database error the list stays as it was and nothing is shown to the user.
            WorkOrderLogger.logException("UpdateView", e);
        }
    }


    @UiThread
    void updateList(List<Employee> list) {
        // The fragment may have been removed while the background query ran, so the adapter is
        // only updated while it is still attached.
        if (isAdded()) {
            mAssignedEmployeesAdapter.update(list);
        }
    }

    @Background
    void lookupEmployee(String whatToFilterPreviousList) {
        try {
            CompanyEmployeeDataObject employee = mDatabaseManager.getCompanyEmployeeByName(whatToFilterPreviousList);
            // Two checks are made: an exact match by name, and whether the local data could still
            // match the query.
            boolean queryHasPossibleResults = mDatabaseManager.companyEmployeeSearchHasPossibleResults(whatToFilterPreviousList);
            // Nothing found locally: ask the module handler to search remotely
            if (!queryHasPossibleResults && employee == null) {
                // The remote search answers later through CompanyEmployeeSearchSuccessfulEvent or
                // CompanyEmployeeSearchFiledEvent, handled below.
                mWorkOrderModuleHandler.searchCompanyEmployeeAsync(mModuleID, whatToFilterPreviousList);
            }
            // The local result is applied even when a remote search was started, so a miss shows
            // the error and keeps OK disabled until a remote success replaces it.
            handleLookupResult(employee == null ? null : new Employee(employee.getFullName(), employee.getNumber()));
        } catch (SQLException e) {
            // On a database error no result is applied, so OK stays disabled from the start of the
            // lookup.
            WorkOrderLogger.logException("Could not lookup employee", e);
        }
    }

    @UiThread
    void handleLookupResult(Employee employee) {
        if (isAdded()) {
            // Local and remote results both land here on the UI thread, and the later one
            // overwrites the earlier.
            mTypedEmployee = employee;
            mInputErrorView.setVisibility(employee == null ? View.VISIBLE : View.GONE);
            mInputOkBtn.setEnabled(employee != null);
        }
    }

    private void notifyEmployeeSelected(Employee employee) {
        // The event carries the employee exactly as given, and the dialog closes right after
        // posting it.
        EventBus.getDefault().post(new EmployeePickedEvent(employee));
        this.dismiss();
    }

    // Called when a DismissDialogEvent is posted
    public void onEventMainThread(DismissDialogEvent e) {
        // Lets other code close this dialog through the bus; the guard skips the call once the
        // fragment is detached.
        if (isAdded()) {
            dismiss();
        }
    }

    // Called when a CompanyEmployeeSearchSuccessfulEvent is posted
    public void onEventMainThread(CompanyEmployeeSearchSuccessfulEvent e) {
        // A remote match replaces the local miss, which hides the error and enables OK.
        handleLookupResult(e.getEmployee());
    }

    // Called when the main app's remote employee search fails
    public void onEventMainThread(CompanyEmployeeSearchFiledEvent e) {
        if (isAdded()) {
            // Only a toast is shown; the error view and the disabled OK left by the local miss
            // stay as they are.
            Toast.makeText(getActivity(), R.string.workorder_details_txt_employee_search_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
