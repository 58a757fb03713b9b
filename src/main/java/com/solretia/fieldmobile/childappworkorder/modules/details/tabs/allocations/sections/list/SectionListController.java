/*
 * Controls the allocations list of a single work-order screen. Data arrives asynchronously:
 * reloadData or a page request asks ListDataProvider for allocations from an offset. The result
 * comes back as a ListDataRetrievedEvent on the main thread, is kept in mData, and is pushed into
 * the ListAdapter. Change and hour-type events trigger reloads, and a deletion event removes the
 * item locally. A validate-before-realize event checks the loaded allocations and posts a
 * validated event only when every check passes. The list position, data and work order are saved
 * to and restored from a Bundle.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.foound.widget.AmazingListView;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigTab;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.AllocationsValidatedBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.HourTypeChangedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.events.ValidateAllocationsBeforeRealizeEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.SingleOrderFragmentSectionController;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_confirm_removal.ConfirmAllocationRemovalDialogFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.dialog_save.AllocationDetailsDialogFragment;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.DecimalAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.ListData;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.ListDataProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.ListDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.Section;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.TimeAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events.AllocationDeletedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.events.AllocationsChangedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The views are bound by the AndroidAnnotations-generated subclass, so they are null until
 * afterViews runs. Methods that may run earlier check mListAdapter before using it.
 */
@EBean
public class SectionListController extends SingleOrderFragmentSectionController {

    private static final String TAG = "SectionListController";

    @ViewById(resName = "singleOrder_fAllocations_list")
    AmazingListView mList;

    @ViewById(resName = "singleOrder_fAllocations_list_emptyView")
    TextView mListEmptyView;

    private ListAdapter mListAdapter;
    private ListData mData;
    /**
     * First visible row restored from saved state. updateList scrolls to it once, then resets it
     * to 0.
     */
    private int mListPosition;

    @Bean
    ListDataProvider mDataProvider;

    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    /**
     * Work order whose allocations are loaded. It is passed to the provider and supplies the
     * external id during validation.
     */
    private WorkOrderDataObject mWorkorder;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    @AfterViews
    void afterViews() {
        mList.setEmptyView(mListEmptyView);
        mList.setLoadingView(mOwner.getActivity().getLayoutInflater().inflate(R.layout.workorder_loading_view, null));
        mList.setPinnedHeaderView(LayoutInflater.from(mOwner.getActivity()).inflate(R.layout.workorder_fragment_single_order_allocations_list_header, mList, false));

        mListAdapter = new ListAdapter(this);
        mList.setAdapter(mListAdapter);

        mList.setOnItemClickListener(mListAdapter);
        // Shows data that was restored, or that arrived, before the views existed.
        if (mData != null) {
            updateList();
        }
    }

    @Override
    public void applyConfiguration(ConfigTab configTab) {
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void setViewsEnabled() {
        // Either may still be null: data before the first load, the adapter before the views are
        // bound.
        if (mData != null && mListAdapter != null) {
            mListAdapter.setItemsEnabled(mData.isEditable());
        }
    }

    @Override
    public void updateWithData(WorkOrderDataObject data) {
        mWorkorder = data;
        reloadData();
    }

    @Override
    public boolean needsToReceiveEvents() {
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        // Falls back to 0 when the views were never bound.
        outState.putInt("WorkOrder_SingleOrderTabs_Allocations_List_Position", mList == null ? 0 : mList.getFirstVisiblePosition());
        outState.putSerializable("WorkOrder_SingleOrderTabs_Allocations_List_Data", mData);
        outState.putSerializable("WorkOrder_SingleOrderTabs_Allocations_List_Workorder", mWorkorder);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        mListPosition = savedInstanceState.getInt("WorkOrder_SingleOrderTabs_Allocations_List_Position");
        mData = (ListData) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_Allocations_List_Data");
        mWorkorder = (WorkOrderDataObject) savedInstanceState.getSerializable("WorkOrder_SingleOrderTabs_Allocations_List_Workorder");

        // Refetches only when no data was saved. Otherwise afterViews draws the saved data.
        if (mData == null) {
            reloadData();
        }
    }

    /**
     * Answer to provideAsync, delivered on the main thread through EventBus's onEventMainThread
     * convention.
     */
    public void onEventMainThread(ListDataRetrievedEvent event) {
        mData = event.getData();
        updateList();
    }

    public void onEventMainThread(AllocationsChangedEvent event) {
        reloadData();
    }

    public void onEventMainThread(HourTypeChangedEvent event) {
        reloadData();
    }

    /**
     * Finds the deleted allocation by database id. A section losing its only item is dropped;
     * otherwise the section removes the item. The adapter is then updated so its cached count
     * matches. The breaks end both loops right after the removal, so neither loop keeps iterating
     * the list it just changed.
     */
    public void onEventMainThread(AllocationDeletedEvent event) {
        if (mData != null && mListAdapter != null) {
            for (Section section : mData.getSections()) {
                boolean allocationFoundAndDeleted = false;
                for (BaseAllocation allocation : section.getAllocations()) {
                    if (allocation.getDatabaseId() == event.getItemDeleted().getDatabaseId()) {
                        if (section.getSize() == 1) {
                            mData.getSections().remove(section);
                        } else {
                            section.removeAllocation(allocation, mOwner.getActivity());
                        }
                        allocationFoundAndDeleted = true;
                        break;
                    }
                }
                if (allocationFoundAndDeleted) {
                    mListAdapter.update(mData.isEditable(), mData.getDefaultHourTypeCode(), mData.getSections(), mData.mayHaveMoreItems());
                    break;
                }
            }
        }
    }

    /**
     * Scans every allocation first, then reports the first failing check in a fixed order:
     * incomplete data, no time allocation, none belonging to the signed-in employee, no
     * allocations. AllocationsValidatedBeforeRealizeEvent is posted only if all checks pass.
     */
    public void onEventMainThread(ValidateAllocationsBeforeRealizeEvent event) {

        ListData data = mData;
        // No loaded data or no sections ends the check before any scanning.
        if (data == null || data.getSections() == null || data.getSections().isEmpty()) {
            Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_allocations_realize_not_available_for_default_ht), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean foundValidAllocations = false;
        boolean foundNotValidAllocations = false;
        boolean foundTimeAllocations = false;
        boolean foundAssignedEmployee = false;

        for (Section section : data.getSections()) {
            if (section.getSize() > 0) {
                foundValidAllocations = true;
            }
            for (BaseAllocation allocation : section.getAllocations()) {
                // An allocation is incomplete if it has no employee, no date, or neither an amount
                // nor a checkbox value. The break leaves only this section's loop; later sections
                // are still scanned, but the toast is already decided.
                if (allocation.getEmployee() == null || allocation.getFormattedDate() == null || (allocation.getFormattedAmount() == null && allocation.getChecked() == null)) {
                    foundNotValidAllocations = true;
                    break;
                }

                if (section.getHourType().getContentType() == HourTypeContentType.TIME) {
                    foundTimeAllocations = true;
                }

                // Looks up the signed-in employee in the database once per allocation.
                if (checkAllocationForAssignedEmployee(allocation, mWorkorder.getWorkOrderExternalId())) {
                    foundAssignedEmployee = true;
                }

            }
        }

        if (foundNotValidAllocations) {
            Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_allocations_realize_not_all_valid), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!foundTimeAllocations) {
            Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_allocations_realize_not_time_allocations), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!foundAssignedEmployee) {
            Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_allocations_realize_not_assigned_employee), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!foundValidAllocations) {
            Toast.makeText(mOwner.getActivity(), mOwner.getResources().getString(R.string.workorder_txt_allocations_realize_not_available_for_default_ht), Toast.LENGTH_SHORT).show();
            return;
        }

        EventBus.getDefault().post(new AllocationsValidatedBeforeRealizeEvent());
    }

    private void updateList() {
        ListData data = mData;
        if (data != null && mListAdapter != null) {
            mListAdapter.update(data.isEditable(), data.getDefaultHourTypeCode(), data.getSections(), data.mayHaveMoreItems());
        }
        // The saved scroll position is applied only once, after the first data update.
        if (mListPosition > 0) {
            mList.setSelection(mListPosition);
            mListPosition = 0;
        }
    }

    private void reloadData() {
        // Sends the number of rows now in the adapter as the starting offset, or 0 before the
        // views exist.
        askForNextListItems(mListAdapter == null ? 0 : mListAdapter.getCount());
    }

    public void askForNextListItems(int listItemsLoaded) {
        // The result comes back through ListDataRetrievedEvent.
        mDataProvider.provideAsync(mWorkorder, listItemsLoaded);

    }

    public Context getContext() {
        return mOwner.getActivity();
    }

    public void confirmRemoval(BaseAllocation allocation) {
        // Any exception while creating or showing the dialog is logged, and no dialog appears.
        try {
            ConfirmAllocationRemovalDialogFragment dialogFragment = ConfirmAllocationRemovalDialogFragment.newInstance(allocation);
            FragmentTransaction ft = mOwner.getActivity().getSupportFragmentManager().beginTransaction();
            dialogFragment.show(ft, TAG);
        } catch (Exception e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

    public void showUpdateItemPopup(BaseAllocation item) {

        try {
        // A shared-preferences flag records whether the details dialog is open. It is cleared when
        // the dialog reports it is not visible, so a stale flag cannot block the popup. While the
        // flag is set, the click is ignored and no second dialog opens.
        if (!AllocationDetailsDialogFragment.isDialogVisible()) {
            mSharedPreferences.saveAllocationDetailsDialogFragmentState(false);
        }
        boolean visible = mSharedPreferences.getAllocationDetailsDialogFragmentState();
        if (!visible) {
            // The content type comes from the allocation subclass: TimeAllocation gives TIME,
            // DecimalAllocation gives NUMERIC, and anything else gives BOOLEAN.
            HourTypeContentType contentType = item instanceof TimeAllocation ?
                    HourTypeContentType.TIME :
                    (item instanceof DecimalAllocation ? HourTypeContentType.NUMERIC : HourTypeContentType.BOOLEAN);

            FragmentTransaction ft = mOwner.getActivity().getSupportFragmentManager().beginTransaction();
            // The dialog receives the allocation freshly read from the database by id, not the
            // list's copy.
            AllocationDetailsDialogFragment.newInstance(
                    mDatabaseManager.getAllocation(item.getDatabaseId()),
                    contentType,
                    mData.isEditable(),
                    mOwner.getModuleId()).show(ft, TAG);
        }
        } catch (Exception e) {
        WorkOrderLogger.logException("UpdateView", e);
        }
    }

    /**
     * True only when the allocation's employee name equals the full name of the signed-in
     * employee's database record. A failed or empty lookup gives false.
     */
    public boolean checkAllocationForAssignedEmployee(BaseAllocation item, String workOrderExternalId) {
        final String currEmployee = UserPreferences.getInstance().getCurrentAuthEmployeeNumber();
        CompanyEmployeeDataObject assignedEmployee = null;
        try {
            assignedEmployee  = mDatabaseManager.getCompanyEmployeeByNumber(currEmployee);
        }catch (Exception ex){
            ex.printStackTrace();

        }

        if(assignedEmployee != null	&& assignedEmployee.getFullName().equals(item.getEmployee())){
           return true;
        }else{
            return false;
        }
    }
}
