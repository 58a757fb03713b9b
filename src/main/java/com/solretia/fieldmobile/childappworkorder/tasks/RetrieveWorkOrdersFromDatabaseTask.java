/*
 * Loads work orders for one list tab from the local database, groups them into dated sections and
 * posts the result on the default EventBus; a second entry point posts the subtype filter choices
 * for a tab. retrieveAsync sets filter flags from the tab id and calls
 * getAllRecordsGroupedTodayFirst to map rows into list objects, adding point of interest, distance
 * and, for processed orders, assignee and actual times. It then opens a new section through
 * makeNewSection whenever the formatted date changes, and re-sorts items inside each section.
 * mLocation and the two actual-date calendars are written and read across helper calls within one
 * run, so overlapping runs on one instance would interfere. Both public methods log failures
 * instead of throwing, and no event is posted then.
 */
package com.solretia.fieldmobile.childappworkorder.tasks;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.solretia.fieldmobile.childappworkorder.WorkOrderLogger;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager;
import com.solretia.fieldmobile.childappworkorder.data_access.model.EmployeeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.HourTypeDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ListWorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.TimeTrackingDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderPoiDataObject;
import com.solretia.fieldmobile.childappworkorder.data_access.model.enums.WorkorderAssignmentType;
import com.solretia.fieldmobile.childappworkorder.helpers.DateTimeHelper;
import com.solretia.fieldmobile.childappworkorder.model.WorkOrderConstants;
import com.solretia.fieldmobile.childappworkorder.model.enums.WorkorderStatusType;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.sections.list.data.HourTypeContentType;
import com.solretia.fieldmobile.childappworkorder.modules.listview.WorkOrderSection;
import com.solretia.fieldmobile.childappworkorder.modules.listview.data.OrdelistTabData;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.OrdelistTabDataRetrievedEvent;
import com.solretia.fieldmobile.childappworkorder.modules.listview.events.SubtypeDataRetrivedEvent;
import com.solretia.fieldmobile.childappworkorder.preferences.SharedPreferencesOperations;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RetrieveWorkOrdersFromDatabaseTask {

    private static final String TAG = "RetrieveWOFromDatabase";

    /**
     * Injected collaborators; the subclass assigns all three, plus mContext, from its construction
     * context in init_.
     */
    @Bean
    WorkOrderDatabaseManager mDatabaseManager;

    @Bean
    SharedPreferencesOperations mSharedPreferences;

    @Bean
    ConfigurationHandler mConfigurationHandler;

    /**
     * Location passed to the latest retrieveAsync call, possibly null;
     * getAllRecordsGroupedTodayFirst reads it to compute distances.
     */
    private Location mLocation;
    /**
     * Scratch values for the processed work order being mapped right now: filled from time
     * tracking or by setActualStartAndEndDateCalendar, then copied onto that list object.
     */
    private Calendar actualStartDateCalendar = null;
    private Calendar actualEndDateCalendar = null;

    @RootContext
    Context mContext;

    /**
     * Meant to run off the main thread; offset 0 requests the first page. The outcome is delivered
     * only as an OrdelistTabDataRetrievedEvent, never as a return value.
     */
    @Background
    public void retrieveAsync(int offset, int tabId, final ArrayList<String> mSelectedSubtypes, final boolean enableSortByDistance, final boolean enableSortByPrioriry, final Location location) {

        mLocation = location;

        // Pattern for section keys; it must match the one in makeNewSection so that today's key
        // compares equal as a string. A new formatter per call avoids sharing a SimpleDateFormat
        // between threads.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        try {
            // The first page uses the initial page size and later pages use the incremental size.
            int nrOfRecordsToRetrieve = (offset == 0 ? WorkOrderConstants.WORKORDERS_LIST_NR_INITIAL_ITEMS_RETRIEVED
                    : WorkOrderConstants.WORKORDERS_LIST_NR_INCREMENTAL_ITEMS_RETRIEVED);

            boolean checkStartEndDate = false;
            boolean mustHaveStartEndDate = false;
            boolean mustBeProcessed = false;
            // Tabs 2 and 4 require start and end dates, tab 3 checks them without requiring them,
            // and only tab 4 requires processed orders; any other id leaves all three flags false.
            if (tabId == 2) {
                checkStartEndDate = true;
                mustHaveStartEndDate = true;
                mustBeProcessed = false;
            } else if (tabId == 3) {
                checkStartEndDate = true;
                mustHaveStartEndDate = false;
                mustBeProcessed = false;
            } else if (tabId == 4) {
                checkStartEndDate = true;
                mustHaveStartEndDate = true;
                mustBeProcessed = true;
            }

            // Sent in OrdelistTabData so receivers can tell the first page from later pages.
            boolean isFirstSet = offset == 0;
            ArrayList<ListWorkOrderDataObject> result = getAllRecordsGroupedTodayFirst(offset, nrOfRecordsToRetrieve, checkStartEndDate, mustHaveStartEndDate, mSelectedSubtypes, enableSortByDistance, mustBeProcessed);
            // selectCount takes no subtype list, so when a subtype filter is given the total is
            // replaced by the number of rows actually returned.
            int totalNoRecords = mDatabaseManager.selectCount(checkStartEndDate, mustHaveStartEndDate);
            if (mSelectedSubtypes != null) {
                totalNoRecords = result.size();
            }

            // Sorting happens before grouping, so the processed tab's sections come out newest
            // first. The comparator orders each item by its actual start time when it has one and
            // by its planned start millis otherwise, descending.
            if (mustBeProcessed) {
                // Example: an order with an actual start one hour ago sorts ahead of an order with
                // no actual start that was planned for last week.
                Collections.sort(result, new Comparator<ListWorkOrderDataObject>() {

                    @Override
                    public int compare(ListWorkOrderDataObject obj1, ListWorkOrderDataObject obj2) {
                        long time1 = obj1.getActualStartTime() != null ? obj1.getActualStartTime().getTimeInMillis() : obj1.getStartDateInMillis();
                        long time2 = obj2.getActualStartTime() != null ? obj2.getActualStartTime().getTimeInMillis() : obj2.getStartDateInMillis();
                        return Long.compare(time2, time1);
                    }
                });
            }


            ArrayList<WorkOrderSection> sections = new ArrayList<>(result == null ? 0 : result.size());
            if (result != null) {

                WorkOrderSection currentSection = null;
                // Starts as "" so the first comparison cannot match a real date; the first item
                // still opens a section through the currentSection null branch.
                String lastDate = "";

                for (ListWorkOrderDataObject wo : result) {

                    wo.setPoi(mDatabaseManager.getPoi(wo.getWorkOrderExternalId()));

                    String startDate = wo.getStartDate();
                    // The date is rebuilt from millis rather than taken from the stored string.
                    // Items that fail this condition keep their date: null, or empty for an
                    // undated order.
                    if (startDate != null && !startDate.isEmpty() || mustBeProcessed && wo.getActualEndTime() != null) {
                        // Processed orders take their key from the actual start when present,
                        // otherwise from the planned start. The conversion can move the day: an
                        // instant at 23:30 UTC falls on the following day under a UTC+2 default
                        // zone, so it joins that day's section.
                        if (mustBeProcessed) {
                            startDate = DateTimeHelper.convertBetweenTimezonesApplyFormat(
                                    wo.getActualStartTime() != null ? wo.getActualStartTime().getTimeInMillis() : wo.getStartDateInMillis(),
                                    TimeZone.getTimeZone("UTC"),
                                    TimeZone.getDefault(),
                                    dateFormatter
                            );
                        } else {
                            //converts millis value from input time (UTC) to Timezone.default, gives final value represented in dd-MM-yyyy format
                            startDate = DateTimeHelper.convertBetweenTimezonesApplyFormat(
                                    wo.getStartDateInMillis(),
                                    TimeZone.getTimeZone("UTC"),
                                    TimeZone.getDefault(),
                                    dateFormatter
                            );
                        }
                    }

                    // The first item always opens the first section.
                    if (currentSection == null) {

                        currentSection = makeNewSection(startDate);
                        if (currentSection != null) {
                            currentSection.addItem(wo);

                            sections.add(currentSection);
                        }

                    } else {

                        // Items are merged only with the section immediately before them, so
                        // grouping depends on the list already being ordered by date; two same-day
                        // orders separated by another date produce two sections with the same key.
                        if (startDate != null && startDate.equals(lastDate)) {

                            currentSection.addItem(wo);

                        } else {

                            currentSection = makeNewSection(startDate);
                            if (currentSection != null) {
                                currentSection.addItem(wo);
                                sections.add(currentSection);
                            }

                        }

                    }

                    // A null date stores "" here, but the comparison above first tests startDate
                    // for null, so each null-dated item opens its own section, while consecutive
                    // ""-dated items share one.
                    if (startDate == null ) {
                        lastDate = "";
                    } else {
                        lastDate = startDate;
                    }

                }
            }

            // Nearest first within each section. Items whose distance stayed 0 because no location
            // was available sort ahead of the rest.
            if (enableSortByDistance) {
                for (WorkOrderSection section : sections) {
                    Collections.sort(section.getItems(), new Comparator<ListWorkOrderDataObject>() {

                        @Override
                        public int compare(ListWorkOrderDataObject obj1, ListWorkOrderDataObject obj2) {

                            // Distances are kilometres as floats; the result is mapped to -1, 0 or
                            // 1 rather than truncated, so a gap of 0.4 km still orders the two
                            // items.
                            float dif = obj1.getDistanceToWorkOrderLocation() - obj2.getDistanceToWorkOrderLocation();

                            if (dif < 0f) {
                                return -1;
                            } else if (dif > 0f) {
                                return 1;
                            }

                            return 0;
                        }
                    });
                }
            }

            // Ascending priority value. Collections.sort is stable, so when distance sorting is
            // also on, items with equal priority keep their distance order.
            if (enableSortByPrioriry) {
                for (WorkOrderSection section : sections) {
                    Collections.sort(section.getItems(), new Comparator<ListWorkOrderDataObject>() {

                        @Override
                        public int compare(ListWorkOrderDataObject obj1, ListWorkOrderDataObject obj2) {

                            return obj1.getWorkorderPriority() - obj2.getWorkorderPriority();
                        }
                    });
                }
            }

            // Runs last, so on the processed tab it overrides any distance or priority order
            // inside each section. Actual starts are compared only when both items have one;
            // otherwise both fall back to planned millis, so one item's actual start is ignored
            // whenever the other lacks one.
            if (mustBeProcessed) {
                for (WorkOrderSection section : sections) {
                    Collections.sort(section.getItems(), new Comparator<ListWorkOrderDataObject>() {

                        @Override
                        public int compare(ListWorkOrderDataObject obj1, ListWorkOrderDataObject obj2) {
                            return obj2.getActualStartTime() != null && obj1.getActualStartTime() != null ?
                                    obj2.getActualStartTime().compareTo(obj1.getActualStartTime()) :
                                    Long.compare(obj2.getStartDateInMillis(), obj1.getStartDateInMillis());
                        }
                    });
                }

            }

            // The tab id goes on the event and inside the data; sections can be empty when nothing
            // matched.
            EventBus.getDefault().post(new OrdelistTabDataRetrievedEvent(
                    tabId,
                    new OrdelistTabData(tabId, sections, isFirstSet, totalNoRecords)
            ));

        } catch (Exception e) {
            // Catching Exception here also covers SQLException from the database calls; listeners
            // then receive no event for this request.
            Log.e(TAG, "Could not retrieve workorders", e);
        }

    }

    /**
     * For tabs 2, 3 and 4 this loads the subtypes present in the database and keeps only the saved
     * checked groups that still exist. The pruned selection is saved back so that vanished
     * subtypes drop out of preferences. Any other tab id posts an empty list and a null selection.
     */
    @Background
    public void retrieveAsyncSubtype(int tabId) {

        try {

            HashSet<String> subtypes = new HashSet<>();
            Set<String> selectedSubtypes = null;

            if (tabId == 2) {
                subtypes = mDatabaseManager.getSubtypesAgenda();
                ArrayList<String> checkedGroups = mSharedPreferences.getAgendaCheckedGroups();
                selectedSubtypes = filter(checkedGroups, subtypes);
                // selectedSubtypes is null when nothing was saved for the tab; it is passed to the
                // save method as is.
                mSharedPreferences.saveAgendaCheckedGroupsPreferences(selectedSubtypes);
            } else if (tabId == 3) {
                subtypes = mDatabaseManager.getSubtypesOpen();
                ArrayList<String> checkedGroups = mSharedPreferences.getOpenCheckedGroups();
                selectedSubtypes = filter(checkedGroups, subtypes);
                mSharedPreferences.saveOpenCheckedGroupsPreferences(selectedSubtypes);
            } else if (tabId == 4) {
                subtypes = mDatabaseManager.getSubtypesProcessed();
                ArrayList<String> checkedGroups = mSharedPreferences.getProcessedCheckedGroups();
                selectedSubtypes = filter(checkedGroups, subtypes);
                mSharedPreferences.saveProcessedCheckedGroupsPreferences(selectedSubtypes);
            }

            ArrayList<String> asList = new ArrayList<>(subtypes);
            // Case-insensitive order: "apple", "Banana", "cherry" rather than "Banana", "apple",
            // "cherry".
            Collections.sort(asList, String.CASE_INSENSITIVE_ORDER);

            // A null selection stays null in the event and does not become an empty list.
            EventBus.getDefault().post(
                    new SubtypeDataRetrivedEvent(
                            asList,
                            selectedSubtypes == null ? null : new ArrayList<>(selectedSubtypes),
                            tabId
                    ));

        } catch (Exception e) {

            Log.e(TAG, "Could not retrieve workorders subtypes", e);
        }

    }

    /**
     * Returns the saved items still available, as a set, so duplicates collapse: original [A, B,
     * A] with available {A, C} gives {A}. A null original gives null; an empty original gives an
     * empty set.
     */
    private Set<String> filter(ArrayList<String> original, HashSet<String> stillAvailable) {

        if (original == null) {
            return null;
        }

        ArrayList<String> result = new ArrayList<>(original.size());
        for (String item : original) {
            if (stillAvailable.contains(item)) {
                result.add(item);
            }
        }

        return new HashSet<>(result);
    }

    /**
     * -1 marks a missing bound and shows as "--", so a known start with end -1 gives "<start> -
     * --". Both bounds use the header start-time format and the default-zone Calendar.
     */
    private static String formatTimeForList(long startDateMillis, long endDateMillis) {
        String startTime = "--";
        Calendar cal = Calendar.getInstance();
        if (startDateMillis != -1) {
            cal.setTimeInMillis(startDateMillis);
            startTime = WorkOrderConstants.getWorkorderHeaderStartTimeFormat().format(cal.getTime());
        }

        String endTime = "--";
        if (endDateMillis != -1) {
            cal.setTimeInMillis(endDateMillis);
            endTime = WorkOrderConstants.getWorkorderHeaderStartTimeFormat().format(cal.getTime());
        }
        return startTime + " - " + endTime;
    }
    /** assume workorderStartDate = dd-MM-yyyy, may be ""
     * @param workorderStartDate : dd-MM-yyyy format string */
    private WorkOrderSection makeNewSection(String workorderStartDate) {

        // Today's key is built in the default time zone with the same pattern as the caller's
        // keys, so plain string equality decides whether the section is today.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String todayDateString = dateFormatter.format(Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis());

        boolean isCurrentDate = false;
        // "" and null never equal today's key, so undated sections are never marked current.
        if (todayDateString.equals(workorderStartDate)) {
            isCurrentDate = true;
        }

        String dayOfTheWeek;
        try {
            // If the date cannot be parsed, the header falls back to the raw key string and the
            // stack trace is logged.
            dayOfTheWeek = DateTimeHelper.getDayForWorkordersListSectionHeader(workorderStartDate);
        } catch (ParseException e) {
            dayOfTheWeek = workorderStartDate;
            WorkOrderLogger.logException("RetrieveWorkordersFromDatabase", "RetrieveWOFromDatabase_makeNewSection (startDateString = " + workorderStartDate + ") : " + Log.getStackTraceString(e));
        }

        return new WorkOrderSection(dayOfTheWeek, workorderStartDate, new ArrayList<ListWorkOrderDataObject>(10), isCurrentDate);
    }


    /**
     * Maps database rows into list objects, with distance, point of interest and, for processed
     * orders, assignee and actual start and end. Ordering and filtering come from select; this
     * method does not group anything.
     */
    public ArrayList<ListWorkOrderDataObject> getAllRecordsGroupedTodayFirst(int offset, int nrOfRecordsToRetrieve,
                                                                             boolean checkStartEndDate, boolean mustHaveStartEndDate, ArrayList<String> mSelectedSubtypesList, boolean enableSortByDistance, boolean mustBeProcessed)
            throws SQLException {
        List<String> myCurrentLocation = new ArrayList<>();
        String orderBy = "start_date_millis";

        // if it is first loading of data
        if (offset == 0) {
            // On the first page, the value passed to select is the number of orders starting
            // before this moment plus 24 hours, plus the page size. Example: 7 such orders with a
            // page size of 20 gives 27. Later pages pass the caller's offset plus the page size.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long startDayInMillis = cal.getTimeInMillis();
            // The cutoff is exactly one day after the current instant, not the next midnight.
            startDayInMillis += 24 * 60 * 60 * 1000; // add 24 hours in ms... one full day!
            offset = mDatabaseManager.countStartDateBefore(startDayInMillis);
            offset += nrOfRecordsToRetrieve;
        } else {
            offset += nrOfRecordsToRetrieve;
        }

        // Only tab 3's flag combination (checked, not required) orders by reference; all other
        // tabs order by start_date_millis.
        if (checkStartEndDate && !mustHaveStartEndDate) {
            orderBy = "reference";
        }

        List<WorkOrderDataObject> dbObjects = mDatabaseManager.select(orderBy, offset, checkStartEndDate, mustHaveStartEndDate, mSelectedSubtypesList, mustBeProcessed);
        // An empty list is returned when select gives null.
        ArrayList<ListWorkOrderDataObject> result = new ArrayList<>(1);
        if (dbObjects != null) {

            result = new ArrayList<>(dbObjects.size());
            for (WorkOrderDataObject dbObject : dbObjects) {

                ListWorkOrderDataObject woObj = new ListWorkOrderDataObject();
                woObj.setId(dbObject.getId());
                woObj.setEndDate(dbObject.getEndDate());
                woObj.setEndDateInMillis(dbObject.getEndDateInMillis());
                // Uses -1 in either millis value as the absent marker handled by
                // formatTimeForList.
                woObj.setFormattedTimeForList(formatTimeForList(dbObject.getStartDateInMillis(), dbObject.getEndDateInMillis()));
                woObj.setEndTime(dbObject.getEndTime());
                woObj.setHasSyncIssues(dbObject.hasSyncIssues());
                woObj.setHasUpdates(dbObject.hasUpdates());
                woObj.setLabelColor(dbObject.getLabelColor());
                woObj.setLoggedUserAssignmentTypeId(dbObject.getLoggedUserAssignmentTypeId());
                WorkOrderPoiDataObject poiDataObject = mDatabaseManager.getPoi(dbObject.getWorkOrderExternalId());
                woObj.setPoi(poiDataObject);
                woObj.setReference(dbObject.getReference());
                woObj.setSendingStatus(dbObject.getSendingStatus());
                woObj.setStartDate(dbObject.getStartDate());
                woObj.setStartDateInMillis(dbObject.getStartDateInMillis());
                woObj.setStartTime(dbObject.getStartTime());
                woObj.setSubject(dbObject.getSubject());
                woObj.setWorkOrderExternalId(dbObject.getWorkOrderExternalId());
                woObj.setWorkOrderSigned(dbObject.isWorkOrderSigned());
                woObj.setWorkOrderStatusCode(dbObject.getWorkOrderStatusCode());
                woObj.setWorkorderStatusColor(dbObject.getWorkorderStatusColor());
                woObj.setWorkOrderStatusName(dbObject.getWorkOrderStatusName());
                woObj.setWorkOrderSubtypeName(dbObject.getWorkOrderSubtypeName());
                woObj.setTimeWorkStarted(dbObject.getTimeWorkStarted());
                woObj.setWorkorderPriority(dbObject.getWorkOrderPriority());

                // Distances are stored in kilometres: distanceTo returns metres, so 2500 m becomes
                // 2.5.
                if (enableSortByDistance) {

                    if (mLocation != null) {

                        Location poiLocation = new Location("");
                        poiLocation.setLatitude(poiDataObject.getLatitude());
                        poiLocation.setLongitude(poiDataObject.getLongitude());

                        woObj.setDistanceToWorkOrderLocation(mLocation.distanceTo(poiLocation) / 1000);
                        // Each live location is saved to preferences as latitude and longitude
                        // strings so that later calls without a location can fall back to it.
                        myCurrentLocation.clear();
                        myCurrentLocation.add(String.valueOf(mLocation.getLatitude()));
                        myCurrentLocation.add(String.valueOf(mLocation.getLongitude()));
                        mSharedPreferences.saveCurrentLocation(myCurrentLocation);
                    } else {
                        List<String> lastLocation;
                        // The saved pair must have at least two entries. The pair "0", "0" is
                        // treated as no saved location and gives a distance of 0.
                        lastLocation = mSharedPreferences.getLastSavedLocation();

                        if ((lastLocation.get(0).equals("0")) & (lastLocation.get(1).equals("0"))) {
                            woObj.setDistanceToWorkOrderLocation(0f);
                        } else {
                            Location myLocation = new Location("");
                            myLocation.setLatitude(Double.valueOf(lastLocation.get(0)));
                            myLocation.setLongitude(Double.valueOf(lastLocation.get(1)));

                            Location poiLocation = new Location("");
                            poiLocation.setLatitude(poiDataObject.getLatitude());
                            poiLocation.setLongitude(poiDataObject.getLongitude());

                            woObj.setDistanceToWorkOrderLocation(myLocation.distanceTo(poiLocation) / 1000);
                        }
                    }
                } else {
                    woObj.setDistanceToWorkOrderLocation(0f);
                }

                // Only orders with the processed status code get an assignee name and actual
                // times; for all others those fields stay unset.
                if (WorkorderStatusType.PROCESSED.getStatusCode().equals(woObj.getWorkOrderStatusCode())) {
                    List<EmployeeDataObject> employeeDataObjectList = mDatabaseManager.getWorkorderEmployees(woObj.getWorkOrderExternalId());
                    woObj.setEmployeeName(getAssignedEmployeeName(employeeDataObjectList));

                    TimeTrackingDataObject timeTrackingDatabaseObject = mDatabaseManager.getWorkorderTimeTracking(woObj.getWorkOrderExternalId());
                    actualStartDateCalendar = timeTrackingDatabaseObject == null ? null : DateTimeHelper
                            .retrieveStartDateCalendar(timeTrackingDatabaseObject.getStartDateInMillis(), timeTrackingDatabaseObject.getStartTimeInMillis());
                    actualEndDateCalendar = timeTrackingDatabaseObject == null ? null : DateTimeHelper
                            .retrieveEndDateCalendar(timeTrackingDatabaseObject.getEndDateInMillis(), timeTrackingDatabaseObject.getEndTimeInMillis());
                    List<WorkOrderAllocationDataObject> workorderAllocationDataObjects = mDatabaseManager.getAllocations(woObj.getWorkOrderExternalId());

                    // Time tracking is used only when its configuration section is available and
                    // both bounds exist. Otherwise the bounds are derived from allocations, and
                    // any bound that step does not set keeps the time-tracking value, which may be
                    // null.
                    if (mConfigurationHandler.isSectionAvailable("time tracking")
                            && (null != actualEndDateCalendar) && (null != actualStartDateCalendar)) {
                        woObj.setActualStartTime(actualStartDateCalendar);
                        woObj.setActualEndTime(actualEndDateCalendar);
                    } else {
                        setActualStartAndEndDateCalendar(workorderAllocationDataObjects);
                        woObj.setActualStartTime(actualStartDateCalendar);
                        woObj.setActualEndTime(actualEndDateCalendar);
                    }
                }

                result.add(woObj);
            }

        }
        return result;
    }

    /**
     * Actual start is the earliest allocation date and actual end is the latest date plus minutes,
     * counting only allocations whose hour type has TIME content. Example: allocations at 08:00
     * for 120 min and 09:00 for 30 min give start 08:00 and end 10:00. If no positive bound is
     * found, the fields are left unchanged.
     */
    private void setActualStartAndEndDateCalendar(List<WorkOrderAllocationDataObject> allocationsList) {
        long startDateMillis = 0;
        long endDateMillis = 0;

        HourTypeDataObject hourTypeDataObject = null;

        if (null != allocationsList && !allocationsList.isEmpty()) {

            for (WorkOrderAllocationDataObject allocationDataObject : allocationsList) {

                try {
                    // A failed lookup is printed and the loop continues.
                    hourTypeDataObject = mDatabaseManager.getHourType(allocationDataObject.getHourTypeCode());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                if (HourTypeContentType.locate(hourTypeDataObject.getContentType()) == HourTypeContentType.TIME) {

                    // The allocation value is parsed as whole minutes and converted to millis, so
                    // 90 becomes 5,400,000.
                    long minutesInMillis = (Integer.valueOf(allocationDataObject.getValue())) * 60 * 1000;

                    // A start of 0 or less counts as not yet set, so the first TIME allocation
                    // always sets it.
                    if ((startDateMillis <= 0) || (allocationDataObject.getDateMillis() < startDateMillis)) {
                        startDateMillis = allocationDataObject.getDateMillis();
                    }

                    if ((allocationDataObject.getDateMillis() + minutesInMillis) > endDateMillis) {
                        endDateMillis = allocationDataObject.getDateMillis() + minutesInMillis;
                    }
                }
            }

            if (startDateMillis > 0) {
                actualStartDateCalendar = Calendar.getInstance();
                actualStartDateCalendar.setTimeInMillis(startDateMillis);
            }

            if (endDateMillis > 0) {
                actualEndDateCalendar = Calendar.getInstance();
                actualEndDateCalendar.setTimeInMillis(endDateMillis);
            }
        }
    }

    /**
     * Returns the full name of the last employee in list order whose assignment type is ASSIGNED,
     * or "" when there is none or the list is empty.
     */
    private String getAssignedEmployeeName(List<EmployeeDataObject> employeeDataObjectList) {
        String fullName = "";

        for (EmployeeDataObject employeeDataObject : employeeDataObjectList) {

            if (employeeDataObject.getAssignmentType() == WorkorderAssignmentType.ASSIGNED) {
                fullName = employeeDataObject.getFullName();
            }
        }

        return fullName;
    }

}
