/*
 * Loads a work order's allocations from the database on a background thread and publishes them,
 * grouped by hour type, as a ListDataRetrievedEvent on the default EventBus. provideAsync sets a
 * row limit from parts. retrieveFromDatabase fills two caller-owned maps: allocations by hour type
 * code and employees by number. mapToViewModel turns each group into a Section, sorted by hour
 * type name, and convertToViewModel picks the allocation subclass from the content type. Any
 * exception along the way is logged and no event is posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ListDataProvider
{

    /**
     * Set by ListDataProvider_ for the bound context; serves the allocation, employee and hour
     * type queries.
     */
    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    /**
     * Handed to every allocation and Section so they can format amounts and durations.
     */
    @RootContext
    Context mContext;

    @Background
    public void provideAsync(WorkOrderDataObject workorder, int parts) {
        try {
            //how many to acquire from DB
            int size = parts == 0 ? WorkOrderConstants.Modules.SingleOrderTabs.Allocations.SECTION_LIST_NR_INITIAL_ITEMS_RETRIEVED
                    : WorkOrderConstants.Modules.SingleOrderTabs.Allocations.SECTION_LIST_NR_INCREMENTAL_ITEMS_RETRIEVED + parts;

            // The size set above asks for 30 rows when parts is 0 or 10, and 35 rows when parts is
            // 15.
            // Both maps are filled in place: allocations keyed by hour type code, employees keyed by
            // employee number.
            HashMap<String, List<WorkOrderAllocationDataObject>> dbSections = new HashMap<>(); //key = HT code
            HashMap<String, CompanyEmployeeDataObject> employees = new HashMap<>(); //key = number
            // Both maps must be filled before mapping, because sections are built from the grouped
            // rows and employee names come from the employee map.
            retrieveFromDatabase(workorder, size, dbSections, employees);
            List<Section> sections = mapToViewModel(dbSections, employees);
            // nrItems equal to size means the row limit was hit, so more rows may exist. Rows are
            // counted before sections with a missing hour type are dropped.
            int nrItems = 0;
            // With size 30 and two hour types returning 18 and 12 rows, nrItems is 30 and
            // mayHaveMoreItems is true; 29 rows would give false.
            for (List<WorkOrderAllocationDataObject> rows : dbSections.values()) {
                nrItems += rows.size();
            }

            if (workorder != null) {
                ListData result = new ListData(checkEditable(workorder), sections,
                        nrItems == size, mSharedPreferences.getDefaultHourTypeCode());
                // Posted from this background thread; each subscriber's own EventBus thread mode
                // decides where it receives the event.
                EventBus.getDefault().post(new ListDataRetrievedEvent(result));
            }
        } catch (Exception ex) {
            WorkOrderLogger.logException("UpdateView", ex);
        }
    }

    private static boolean checkEditable(WorkOrderDataObject workOrder) {
        return workOrder.isEditable();
    }

    /**
     * Groups rows by hour type code in the order returned and looks up each non-empty employee
     * number. A number that is found is cached and not queried again. A number that is not found
     * is logged and never cached, so it is queried again on each of its rows, and its rows later
     * get no name.
     */
    private void retrieveFromDatabase(WorkOrderDataObject workOrder, int size, HashMap<String, List<WorkOrderAllocationDataObject>> dbSections,
                                      HashMap<String, CompanyEmployeeDataObject> employees) throws SQLException {
        List<WorkOrderAllocationDataObject> allocations =
                mDatabaseManager.selectAllocationsOrderByHourType(workOrder.getWorkOrderExternalId(), (long) size);
        if (allocations != null) {
            for (WorkOrderAllocationDataObject alloc : allocations) {
                List<WorkOrderAllocationDataObject> sectionAllocs = dbSections.get(alloc.getHourTypeCode());
                if (sectionAllocs == null) {
                    sectionAllocs = new ArrayList<>();
                    dbSections.put(alloc.getHourTypeCode(), sectionAllocs);
                }
                sectionAllocs.add(alloc);
                if (!StringHelper.isNullOrEmpty(alloc.getEmployeeNumber()) && !employees.containsKey(alloc.getEmployeeNumber())) {
                    CompanyEmployeeDataObject dbEmp = mDatabaseManager.getCompanyEmployeeByNumber(alloc.getEmployeeNumber());
                    if (dbEmp != null) {
                        employees.put(alloc.getEmployeeNumber(), dbEmp);
                    } else {
                        WorkOrderLogger.logException("ProcessData",
                                "Employee with number " + alloc.getEmployeeNumber() + " is not available");
                    }
                }
            }
        }
    }

    @NonNull
    private List<Section> mapToViewModel(HashMap<String, List<WorkOrderAllocationDataObject>> allocSections,
                                         HashMap<String, CompanyEmployeeDataObject> employees) throws SQLException {
        // Iterates a HashMap, so the section order is arbitrary until the sort below.
        List<Section> result = new ArrayList<>(allocSections.size());
        for (String htCode : allocSections.keySet()) {
            HourTypeDataObject dbHourType = mDatabaseManager.getHourType(htCode);
            // A code with no hour type record drops its whole section without logging, although
            // its rows were already counted toward nrItems.
            if (dbHourType != null) { //Might happen...
                Section section = getSectionViewModel(dbHourType, allocSections.get(htCode), employees);
                result.add(section);
            }
        }
        // Uses Section.compareTo, which orders by hour type name ignoring case.
        Collections.sort(result);
        return result;
    }

    /**
     * Builds one HourType per section, and its content type picks the subclass for every row. An
     * unknown content-type id throws from HourTypeContentType.locate and aborts the whole load.
     */
    private Section getSectionViewModel(HourTypeDataObject dbHourType, List<WorkOrderAllocationDataObject> dbAllocs, HashMap<String, CompanyEmployeeDataObject> employees) {
        HourType hourType = new HourType(dbHourType.getIcon(), dbHourType.getName(),
                dbHourType.getContentType(), dbHourType.getCode());

        List<BaseAllocation> allocations = new ArrayList<>(dbAllocs.size());
        for (WorkOrderAllocationDataObject dbAlloc : dbAllocs) {
            BaseAllocation alloc = convertToViewModel(dbAlloc, hourType.getContentType(),
                    employees.get(dbAlloc.getEmployeeNumber()));
            allocations.add(alloc);
        }

        return new Section(hourType, allocations, mContext);
    }

    @NonNull
    private BaseAllocation convertToViewModel(WorkOrderAllocationDataObject dbAlloc, HourTypeContentType contentType, CompanyEmployeeDataObject employee) {
        BaseAllocation alloc;
        String employeeName;
        // The branches differ only in the subclass they build; each passes the id, the name, a
        // has-note flag that is true for a non-empty note, the date millis and the raw value.
        switch (contentType) {
            case TIME:
                employeeName = null;
                if (employee != null) {
                    employeeName = employee.getFullName();
                }
                alloc = new TimeAllocation(dbAlloc.getId(), employeeName,
                        !StringHelper.isNullOrEmpty(dbAlloc.getNote()),
                        dbAlloc.getDateMillis(),
                        dbAlloc.getValue(), mContext);
                break;
            case NUMERIC:
                employeeName = null;
                if (employee != null) {
                    employeeName = employee.getFullName();
                }
                alloc = new DecimalAllocation(dbAlloc.getId(), employeeName,
                        !StringHelper.isNullOrEmpty(dbAlloc.getNote()),
                        dbAlloc.getDateMillis(),
                        dbAlloc.getValue(), mContext);
                break;
            case BOOLEAN:
                employeeName = null;
                if (employee != null) {
                    employeeName = employee.getFullName();
                }
                alloc = new BooleanAllocation(dbAlloc.getId(), employeeName,
                        !StringHelper.isNullOrEmpty(dbAlloc.getNote()),
                        dbAlloc.getDateMillis(),
                        dbAlloc.getValue(), mContext);
                break;
            default:
                // Reached only if HourTypeContentType gains a constant that has no case here.
                throw new RuntimeException("Unknown hourTypeContent");
        }
        return alloc;
    }

}
