/*
 * Loads on a background thread what the signature check section shows for a work order. That
 * covers title, performed actions, time-tracking start, end and spent time, external id,
 * completion flag and allocations grouped by hour type. provideAsync builds a SectionCheckData and
 * posts it in a SectionCheckDataRetrievedEvent on the default EventBus. provideAllocationsAsync
 * reloads only the allocations of the work order stored as selected in shared preferences.
 * Allocations are read in two passes: retrieveFromDatabase groups rows by hour type code and
 * caches employees, then mapToViewModel turns each group into a sorted Section. On failure the
 * error is logged and no event is posted.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details.tabs.signature.sections.check.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.CompanyEmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BaseAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.BooleanAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.DecimalAllocation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.Section;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.TimeAllocation;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations_;
import com.solretia.fieldmobile.modulecommon.helpers.StringHelper;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SectionCheckDataProvider {

	@RootContext
	Context mContext;
	@Bean
	WorkOrderDatabaseManager mDatabaseManager;
    @Bean
    ConfigurationHandler mConfigurationHandler;

	/**
	 * A null work order posts nothing. Any exception, including SQLException from the allocation
	 * queries and the RuntimeException for an unknown content type, is logged and no event is
	 * posted.
	 */
	@Background
    public void provideAsync(WorkOrderDataObject workorder) {
		try {
            if (workorder != null) {
                // May be null. Each time-tracking value below then falls back to a placeholder
                // instead of failing.
                TimeTrackingDataObject timeTracking = mDatabaseManager.getWorkorderTimeTracking(workorder.getWorkOrderExternalId());
                // Null without time tracking; otherwise DateTimeHelper builds it from the separate
                // date and time-of-day millis.
                Calendar startDateCalendar = timeTracking == null ? null : DateTimeHelper.retrieveStartDateCalendar(
                        timeTracking.getStartDateInMillis(), timeTracking.getStartTimeInMillis());

                Calendar endDateCalendar = timeTracking == null ? null : DateTimeHelper.retrieveEndDateCalendar(
                        timeTracking.getEndDateInMillis(), timeTracking.getEndTimeInMillis());

                // Where there is no time tracking, -1 is passed as the time of day. formatTime and
                // formatTimeSpent treat that marker as "no time" and return "--:--".
                SectionCheckData data = new SectionCheckData(
						retrieveFormattedTitle(workorder),
						retrievePerformedActions(workorder),
						formatDate(startDateCalendar),
                        formatTime(startDateCalendar, timeTracking == null ? -1 : timeTracking.getStartTimeInMillis()),

                        formatDate(endDateCalendar),
                        formatTime(endDateCalendar, timeTracking == null ? -1 : timeTracking.getEndTimeInMillis()),
                        formatTimeSpent(startDateCalendar, timeTracking == null ? -1 : timeTracking.getStartTimeInMillis(), endDateCalendar,
                                timeTracking == null ? -1 : timeTracking.getEndTimeInMillis()),


						retriveExternalId(workorder),
						checkWorkCompleted(workorder),
						retrieveAllocations(workorder.getWorkOrderExternalId())
				);

                // Reached only when every value above was built without an exception.
                EventBus.getDefault().post(new SectionCheckDataRetrievedEvent(data));
            }
        } catch (Exception e) {
			WorkOrderLogger.logException("UpdateView", e);
		}
	}

    @Background
    public void provideAllocationsAsync() {
        try {
            // The work order is taken from the preferences rather than from a parameter, so this
            // reloads whatever work order is currently selected.
            String externalId = SharedPreferencesOperations_.getInstance_(mContext).getSelectedWorkOrderExternalId();
            List<Section> allocationSections = retrieveAllocations(externalId);
            // Posted even when the list is null because the allocations tab is unavailable.
            EventBus.getDefault().post(new SectionCheckAllocationsRetrievedEvent(allocationSections));
        } catch (SQLException e) {
            WorkOrderLogger.logException("UpdateView", e);
        }
    }

	private static String retrievePerformedActions(@NonNull WorkOrderDataObject workOrder) {
		return workOrder.getPerformedActions();
	}


	private static String retrieveFormattedTitle(@NonNull WorkOrderDataObject workOrder) {
		// Joins reference and subject with a comma. For example, reference "WO-12" and subject
		// "Pump repair" give "WO-12, Pump repair".
		return workOrder.getReference() + ", " + workOrder.getSubject();
	}

    private static String formatDate(@Nullable Calendar calendar) {
        String date = "-";
        if (calendar != null) {
            date = getDateFormatter().format(calendar.getTime());
        }
        return date;
    }

    /**
     * A new instance per call means no SimpleDateFormat, which is not thread-safe, is shared
     * between background calls. Locale.ENGLISH keeps the digits fixed regardless of device locale.
     */
    @NonNull
    private static SimpleDateFormat getDateFormatter() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }


    /**
     * A time is shown only when the calendar exists and the time of day is not the -1 marker. A
     * date without a time therefore still prints "--:--".
     */
    private static String formatTime(@Nullable Calendar calendar, long timeInMillisSinceMidnight) {
        String startTime = "--:--";
        if (calendar != null && timeInMillisSinceMidnight != -1) {
            startTime = getTimeFormatter().format(calendar.getTime());
        }
        return startTime;
    }

    @NonNull
    private static SimpleDateFormat getTimeFormatter() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    /*timetracking */
    private String formatTimeSpent(Calendar startDateCalendar, long startTimeInMillisSinceMidnight,
                                          Calendar endDateCalendar, long endTimeInMillisSinceMidnight) {


        // Worked example: start 08:15:00 and end 10:50:30 give 9330 seconds. That makes hours 2
        // and minutes (9330 - 7200) / 60 = 35, so the text is "2 <hours label>, 35 <minutes
        // label>".
        String timeSpent = "--:--";
        if (startDateCalendar != null && endDateCalendar != null) {
            // Each timestamp is truncated to whole seconds before subtracting.
            long durationInSeconds = convertToSeconds(endDateCalendar.getTimeInMillis()) - convertToSeconds(startDateCalendar.getTimeInMillis());
            // An end before the start gives a negative duration and keeps "--:--". A missing time
            // of day on either side does the same.
            if (durationInSeconds >= 0 && startTimeInMillisSinceMidnight != -1 && endTimeInMillisSinceMidnight != -1) {
                int hours = (int) (durationInSeconds / 3600L);
                // Integer division drops leftover seconds, so 59 extra seconds still count as 0
                // minutes.
                int mins = (int) (durationInSeconds - hours * 3600) / 60;
                timeSpent = hours + " " + mContext.getResources().getString(R.string.workorder_txt_signature_section_time_tracking_hours) + ", " + mins + " " + mContext.getResources().getString(R.string.workorder_txt_signature_section_time_tracking_minutes);
            }
        }
        return timeSpent;
    }

    private static long convertToSeconds(long milliSeconds) {
        return milliSeconds / 1000;
    }


	private static String retriveExternalId(@NonNull WorkOrderDataObject workOrder) {
		return workOrder.getWorkOrderExternalId();
	}

	private static boolean checkWorkCompleted(@NonNull WorkOrderDataObject workOrder) {
		return workOrder.isWorkCompleted();
	}


    /**
     * Returns null, not an empty list, when the allocations tab is not configured. In that case
     * the database is not queried at all.
     */
    private List<Section> retrieveAllocations(String workOrderExternalId) throws SQLException {
        List<Section> result = null;
        if (mConfigurationHandler.isTabAvailable("allocations")) {
            HashMap<String, List<WorkOrderAllocationDataObject>> allocationDataObjectsMap = new HashMap<>();
            HashMap<String, CompanyEmployeeDataObject> employeesMap = new HashMap<>();
            // Fills both maps in place; mapToViewModel then reads them.
            retrieveFromDatabase(workOrderExternalId, allocationDataObjectsMap, employeesMap);
            result = mapToViewModel(allocationDataObjectsMap, employeesMap);
        }
        return result;
    }

    private void retrieveFromDatabase(String workOrderExternalId, HashMap<String, List<WorkOrderAllocationDataObject>> allocationDataObjectsMap, HashMap<String, CompanyEmployeeDataObject> employeesMap) throws SQLException {

        List<WorkOrderAllocationDataObject> allocations = mDatabaseManager.selectAllocationsOrderByHourType(workOrderExternalId, null);
        if (allocations != null) {

            List<WorkOrderAllocationDataObject> allocationsList;
            for (WorkOrderAllocationDataObject workOrderAllocation : allocations) {
                // Groups rows by hour type code. Because the HashMap keeps no order,
                // mapToViewModel sorts the result afterwards.
                allocationsList = allocationDataObjectsMap.get(workOrderAllocation.getHourTypeCode());
                if (allocationsList == null) {
                    allocationsList = new ArrayList<>();
                    allocationDataObjectsMap.put(workOrderAllocation.getHourTypeCode(), allocationsList);
                }
                allocationsList.add(workOrderAllocation);

                // Each distinct non-empty employee number is looked up once. A number whose
                // employee is missing is logged and not cached, so every later row with that
                // number queries and logs again.
                if (!StringHelper.isNullOrEmpty(workOrderAllocation.getEmployeeNumber()) && !employeesMap.containsKey(workOrderAllocation.getEmployeeNumber())) {
                    CompanyEmployeeDataObject companyEmployeeDataObject = mDatabaseManager.getCompanyEmployeeByNumber(workOrderAllocation.getEmployeeNumber());
                    if (companyEmployeeDataObject != null) {
                        employeesMap.put(workOrderAllocation.getEmployeeNumber(), companyEmployeeDataObject);
                    } else {
                        WorkOrderLogger.logException("ProcessData", "Employee with number " + workOrderAllocation.getEmployeeNumber() + " is not available");
                    }
                }
            }
        }
    }

    @NonNull
    private List<Section> mapToViewModel(HashMap<String, List<WorkOrderAllocationDataObject>> allocationDataObjectsMap, HashMap<String, CompanyEmployeeDataObject> employeesMap) throws SQLException {
        // Groups whose hour type code has no hour type record are dropped without a log entry.
        List<Section> result = new ArrayList<>(allocationDataObjectsMap.size());
        for (String hourTypeCode : allocationDataObjectsMap.keySet()) {
            HourTypeDataObject hourTypeDataObject = mDatabaseManager.getHourType(hourTypeCode);
            if (hourTypeDataObject != null) {
                Section section = getSectionViewModel(hourTypeDataObject, allocationDataObjectsMap.get(hourTypeCode), employeesMap);
                result.add(section);
            }
        }

        // The final order comes from Section's natural ordering, not from the arbitrary HashMap
        // key order.
        Collections.sort(result);
        return result;
    }

    private Section getSectionViewModel(HourTypeDataObject hourTypeDataObject, List<WorkOrderAllocationDataObject> workOrderAllocationDataObjects, HashMap<String, CompanyEmployeeDataObject> employeesMap) {
        HourType hourType = new HourType(hourTypeDataObject.getIcon(), hourTypeDataObject.getName(), hourTypeDataObject.getContentType(), hourTypeDataObject.getCode());
        List<BaseAllocation> allocations = new ArrayList<>(workOrderAllocationDataObjects.size());
        BaseAllocation allocation;
        for (WorkOrderAllocationDataObject allocationDataObject : workOrderAllocationDataObjects) {
            // Null when the row has no employee number or the employee was not found. The
            // allocation then gets a null full name.
            CompanyEmployeeDataObject companyEmployeeDataObject = employeesMap.get(allocationDataObject.getEmployeeNumber());
            allocation = convertToViewModel(allocationDataObject, hourType.getContentType(), companyEmployeeDataObject);
            allocations.add(allocation);
        }

        return new Section(hourType, allocations,mContext);
    }

    @NonNull
    private BaseAllocation convertToViewModel(WorkOrderAllocationDataObject workOrderAllocationDataObject, HourTypeContentType hourTypeContent, CompanyEmployeeDataObject companyEmployeeDataObject) {
        BaseAllocation allocation;
        // The three branches differ only in the allocation class they build. A content type
        // outside these three throws, and a null content type fails with NullPointerException on
        // the switch.
        switch (hourTypeContent) {
            case TIME:
                allocation = new TimeAllocation(workOrderAllocationDataObject.getId(),
                        companyEmployeeDataObject != null ? companyEmployeeDataObject.getFullName() : null,
                        !StringHelper.isNullOrEmpty(workOrderAllocationDataObject.getNote()), workOrderAllocationDataObject.getDateMillis(), workOrderAllocationDataObject.getValue(),mContext);
                break;
            case NUMERIC:
                allocation = new DecimalAllocation(workOrderAllocationDataObject.getId(),
                        companyEmployeeDataObject != null ? companyEmployeeDataObject.getFullName() : null,
                        !StringHelper.isNullOrEmpty(workOrderAllocationDataObject.getNote()), workOrderAllocationDataObject.getDateMillis(), workOrderAllocationDataObject.getValue(),mContext);
                break;
            case BOOLEAN:
                allocation = new BooleanAllocation(workOrderAllocationDataObject.getId(),
                        companyEmployeeDataObject != null ? companyEmployeeDataObject.getFullName() : null,
                        !StringHelper.isNullOrEmpty(workOrderAllocationDataObject.getNote()), workOrderAllocationDataObject.getDateMillis(), workOrderAllocationDataObject.getValue(),mContext);
                break;

            default:
                throw new RuntimeException("Unknown hourTypeContent");
        }
        return allocation;
    }


}
