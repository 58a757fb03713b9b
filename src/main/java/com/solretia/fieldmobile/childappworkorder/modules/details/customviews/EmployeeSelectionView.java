/*
 * Form field that shows the chosen employee's name and, when tapped, opens
 * EmployeeSelectionDialogFragment seeded with that employee. Callers supply the fragment manager
 * and module ID, set the shown employee with setInitialState, and read it back through getEmployee
 * or getEmployeeNumber. The dialog reports a pick by posting an EmployeePickedEvent on the
 * EventBus. This view does not subscribe to it, so its shown value changes only through
 * setInitialState.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.helpers.StringHelper;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;

public class EmployeeSelectionView extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "EmployeeSelectionView";

    EmployeeSelectionDialogFragment dialogFragment;

    private Employee mEmployee;

    private AutoCompleteTextView mValue;
    private FragmentManager mFragmentManager;
    private String mModuleID;

    public EmployeeSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public EmployeeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public EmployeeSelectionView(Context context) {
        super(context);
        inflateView(context);
    }

    @Override
    public boolean performClick() {
        // Forwards clicks on the whole view to the inner field, whose listener opens the dialog.
        mValue.performClick();
        return super.performClick();
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.workorder_fragment_single_order_details_employee_selection_layout, this, true);

        // Relies on the first child of the inflated layout being the AutoCompleteTextView.
        this.mValue = (AutoCompleteTextView) this.getChildAt(0);
        this.mValue.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Without an explicit manager, the view's context must be an AppCompatActivity or
                // the cast fails.
                FragmentTransaction ft = mFragmentManager == null ?
                        ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        : mFragmentManager.beginTransaction();
                // newInstance also stores the module ID that the dialog's remote searches use.
                dialogFragment = EmployeeSelectionDialogFragment.newInstance(mModuleID);
                dialogFragment.setCurrentSelectedEmployee(mEmployee);
                dialogFragment.show(ft, TAG);
            }
        });
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setModuleID(String moduleID) {
        this.mModuleID = moduleID;
    }

    public void setInitialState(Employee employee) {
        this.mEmployee = employee;
        String empName = employee == null ? null : employee.getName();
        // A null employee or a blank name shows "-", while mEmployee still takes whatever was
        // passed.
        if (StringHelper.isNullOrEmpty(empName))
            empName = "-";
        this.mValue.setText(empName);
    }

    public void setEditable(boolean isEditable) {
        // Disabling the field stops taps from opening the dialog.
        this.mValue.setEnabled(isEditable);
    }

    public Employee getEmployee() {
        return this.mEmployee;
    }

    public String getEmployeeNumber() {
        return mEmployee == null ? null : mEmployee.getNumber();
    }
}
