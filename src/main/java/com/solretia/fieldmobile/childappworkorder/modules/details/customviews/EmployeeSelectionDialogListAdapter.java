/*
 * List adapter for the employee selection dialog that shows each Employee's name in one row. The
 * owning fragment replaces the whole list through update and reads it back with getEmployeesList
 * when saving state. Rows are inflated through the owner's activity and recycled with a ViewHolder
 * stored in the view tag.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.Employee;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;

import java.util.List;

class EmployeeSelectionDialogListAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView name;
    }

    private EmployeeSelectionDialogFragment mOwner;
    /**
     * Cached row count, kept in step with mEmployees by update; it is 0 for a null list, so
     * getItem is never called on null.
     */
    private int mSize;
    private List<Employee> mEmployees;

    public EmployeeSelectionDialogListAdapter(EmployeeSelectionDialogFragment owner) {
        mOwner = owner;
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public Employee getItem(int position) {
        return mEmployees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Only freshly inflated rows get a holder and the font override; recycled rows already
        // carry both.
        if (vi == null) {
            vi = ((LayoutInflater) mOwner.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.workorder_fragment_single_order_employee_selection_dialog_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) vi.findViewById(R.id.plannedEmployeeName);

            vi.setTag(holder);

            OverrideFonts.overrideFonts(mOwner.getActivity(), vi);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Employee item = getItem(position);
        holder.name.setText(item.getName());

        return vi;
    }

    public void update(List<Employee> newItems) {
        mEmployees = newItems;
        mSize = newItems == null ? 0 : newItems.size();
        // notifyDataSetChanged makes the ListView read getCount again and redraw its rows.
        notifyDataSetChanged();
    }

    public List<Employee> getEmployeesList() {
        return mEmployees;
    }
}
