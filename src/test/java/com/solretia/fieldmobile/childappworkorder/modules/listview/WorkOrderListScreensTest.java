/*
 * Exercises the work order list pager as the module shows it inside MainAppActivity, over orders
 * written to storage by push messages. Each test builds orders with order(), stores them with
 * store() or seed(), starts the module with showList(), moves to a page with tab(), and reads the
 * rows of that page's AmazingAdapter through rows(). drain() runs background work and the main
 * looper between steps so lists are filled before they are read. mHost is shared between
 * showList() and the @After hook, which closes the host so its tabs leave the shared event bus.
 */
package com.solretia.fieldmobile.childappworkorder.modules.listview;

import android.content.Context;
import android.location.LocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.solretia.fieldmobile.childappworkorder.R;
import com.solretia.fieldmobile.childappworkorder.SyncStatusChangedEvent;
import com.solretia.fieldmobile.childappworkorder.WorkOrderTestBase;
import com.solretia.fieldmobile.childappworkorder.data_access.model.ListWorkOrderDataObject;
import com.solretia.fieldmobile.childappworkorder.model.enums.SyncStatus;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.agenda.OrderlistListAgendaFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.listall.OrderlistListFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.open.OrderlistListOpenFragment;
import com.solretia.fieldmobile.childappworkorder.modules.listview.tabs.processed.OrderlistListProcessedFragment;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * The order list pager as the module shows it, over orders stored by push messages.
 */
public class WorkOrderListScreensTest extends WorkOrderTestBase {

    /**
     * Set by showList() and closed by destroyHost(); a test that closes the host itself clears it
     * so it is not closed twice.
     */
    private ModuleHost mHost;
    private MainAppActivity mActivity;

    /** The tabs stay on the shared event bus until their activity is destroyed. */
    @After
    public void destroyHost() {
        // Null when a test closed the host itself, as the open tab test does.
        if (mHost != null) {
            mHost.close();
        }
    }

    /** One order in company time (UTC+2); day 0 is today, null dates make an open order. */
    private static String order(String id, Integer day, int hour, String subtype, int priority, String status) {
        // Stays empty for a null day, so the pushed order has no start or end date, which the tabs
        // treat as open.
        String dates = "";
        if (day != null) {
            // Dates are written in company time (GMT+2) with minutes and seconds fixed at zero, so
            // only the hour varies.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:00:00", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("GMT+2"));
            // The day offset is counted from the current UTC date; the hour is set in UTC two
            // hours behind, e.g. hour 9 becomes 07:00 UTC and formats as T09:00:00 in GMT+2.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.add(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.HOUR_OF_DAY, hour - 2);
            dates = "<start_date>" + f.format(c.getTime()) + "</start_date>";
            // The end date is always one hour after the start.
            c.add(Calendar.HOUR_OF_DAY, 1);
            dates += "<end_date>" + f.format(c.getTime()) + "</end_date>";
        }
        // The latitude is built from the priority, so priority 1 sits at 51.1 and priority 2 at
        // 51.2; the open tab test relies on this for its distance order. Every order is assigned
        // to employee E7.
        return "<Workorder external_id=\"" + id + "\" operation_type=\"PUT\"><WorkOrderData><reference>" + id
                + "</reference>" + dates + "<work_order_priority>" + priority + "</work_order_priority><work_order_subtype>"
                + subtype + "</work_order_subtype><work_order_status_code>" + status + "</work_order_status_code>"
                + "<work_order_status_name>" + status + "</work_order_status_name><work_order_status_color>#2E7D32</work_order_status_color>"
                + "</WorkOrderData><Location><name>P</name><latitude>51." + priority + "</latitude><longitude>3.7</longitude></Location>"
                + "<Employees><EmployeeData><employee_number>E7</employee_number><employee_name>Eve</employee_name>"
                + "<assignment_type_id>1</assignment_type_id></EmployeeData></Employees></Workorder>";
    }

    /**
     * All orders go out in one push, wrapped in a single WorkorderList.
     */
    private void store(String... orders) throws Exception {
        push("<Content><WorkorderList>" + String.join("", orders) + "</WorkorderList></Content>");
    }

    /**
     * Today: A1 at 9 (priority 3), A2 at 11 (priority 1); tomorrow: A3; open: O1 (priority 2) and
     * O2 (priority 1); yesterday: P1 with status PROCD. Only the subtype Service or Repair differs
     * among the rest.
     */
    private void seed() throws Exception {
        store(order("A1", 0, 9, "Service", 3, "ASGN"), order("A2", 0, 11, "Repair", 1, "ASGN"),
                order("A3", 1, 10, "Repair", 2, "ASGN"), order("O1", null, 0, "Service", 2, "ASGN"),
                order("O2", null, 0, "Service", 1, "ASGN"), order("P1", -1, 8, "Service", 1, "PROCD"));
    }

    /** Lets the module's background work and the main thread run until both are quiet. */
    private void drain() throws Exception {
        // A fixed number of rounds, since work run by settle() can post to the looper and the
        // looper can start more work.
        for (int i = 0; i < 6; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the Workorder module and drains before looking up the list pager by its fragment tag,
     * so the fragment exists when it is read.
     */
    private FragmentWithListsPager showList() throws Exception {
        mHost = new ModuleHost(Module.Workorder);
        mActivity = mHost.activity();
        mHost.start();
        drain();
        return (FragmentWithListsPager) mActivity.getSupportFragmentManager().findFragmentByTag("WorkOrder_OrdersListTabsFragment");
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(FragmentWithListsPager pager, Class<T> type) throws Exception {
        // Selects the page whose fragment class matches; the loop does not stop, so the last
        // matching page wins.
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.pagerList);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            if (type.isAssignableFrom(((ListFragmentsAdapter) viewPager.getAdapter()).getFragmentClass(i))) {
                viewPager.setCurrentItem(i);
            }
        }
        // The pager only creates the selected fragment after the looper runs, so the child
        // fragments are searched only after draining.
        drain();
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        // Reached when no created child fragment is of the requested type.
        throw new AssertionError("no tab " + type);
    }

    private static AmazingAdapter adapter(Fragment tab, int listId) {
        // The list view wraps its adapter in a HeaderViewListAdapter because of its header or
        // footer views, so the AmazingAdapter is unwrapped first.
        return (AmazingAdapter) ((HeaderViewListAdapter) ((ListView) tab.getView().findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    /** The rows as "section: references". */
    private static List<String> rows(AmazingAdapter adapter) {
        // A section title is added before the first item of each section, found where
        // getPositionForSection returns the current position; e.g. A1 and A2 today give the title
        // for today, then A1, A2.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            int section = adapter.getSectionForPosition(i);
            if (adapter.getPositionForSection(section) == i) {
                rows.add(String.valueOf(adapter.getSections()[section]));
            }
            rows.add(((ListWorkOrderDataObject) adapter.getItem(i)).getReference());
        }
        return rows;
    }

    /**
     * Builds the expected section title: weekday in the default locale with its first letter
     * upper-cased, then the date as dd-MM-yyyy in the default time zone.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        String name = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        return Character.toUpperCase(name.charAt(0)) + name.substring(1) + ", "
                + new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    @Test
    public void eachTabShowsItsOrdersGroupedByDay() throws Exception {
        seed();
        FragmentWithListsPager pager = showList();

        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.pagerList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(viewPager.getAdapter().getPageTitle(i)));
        }
        // The pager holds seven pages in this order.
        assertEquals(Arrays.asList("Day", "Week", "Month", "All", "Agenda", "Open", "Processed"), titles);

        // the All tab holds every order (it used to stay empty), ordered and grouped by start day
        List<String> all = rows(adapter(tab(pager, OrderlistListFragment.class), R.id.orderlistListFragmentWorkorderList));
        // (open orders have no date: they come first, in a section of their own, with no date either)
        assertEquals(Arrays.asList(", ", "O1", "O2", day(-1), "P1", day(0), "A1", "A2", day(1), "A3"), all);
        assertEquals(Arrays.asList(day(0), "A1", "A2", day(1), "A3"),
                rows(adapter(tab(pager, OrderlistListAgendaFragment.class), R.id.orderlistListAgendaFragmentWorkorderList)));
        // subList(1, 3) skips the open tab's section title row and keeps the two orders.
        assertEquals(Arrays.asList("O1", "O2"),
                rows(adapter(tab(pager, OrderlistListOpenFragment.class), R.id.orderlistListOpenFragmentWorkorderList)).subList(1, 3));
        assertEquals(Arrays.asList(day(-1), "P1"),
                rows(adapter(tab(pager, OrderlistListProcessedFragment.class), R.id.orderlistListProcessedFragmentWorkorderList)));
    }

    @Test
    public void theListAsksForTheNextPageAtItsEnd() throws Exception {
        // Names F00 to F31; i / 10 spreads them over days 3 to 6 ahead and i % 10 over hours 8 to
        // 17, so the rows keep their numeric order.
        String[] orders = new String[32];
        for (int i = 0; i < orders.length; i++) {
            orders[i] = order(String.format(Locale.ENGLISH, "F%02d", i), 3 + i / 10, 8 + i % 10, "Service", 1, "ASGN");
        }
        store(orders);
        OrderlistListFragment all = tab(showList(), OrderlistListFragment.class);
        ListView list = (ListView) all.getView().findViewById(R.id.orderlistListFragmentWorkorderList);
        AmazingAdapter adapter = adapter(all, R.id.orderlistListFragmentWorkorderList);
        // Only the first page of 30 orders is loaded.
        assertEquals(30, adapter.getCount());

        // the list binds its last row
        adapter.getView(29, null, list);
        // Binding the last loaded row is what makes the list load the next page; after draining
        // the remaining two orders are appended.
        drain();

        assertEquals(32, adapter.getCount());
        assertEquals("F31", ((ListWorkOrderDataObject) adapter.getItem(31)).getReference());
    }

    @Test
    public void agendaSortsByPriorityAndFiltersBySubtype() throws Exception {
        seed();
        OrderlistListAgendaFragment agenda = tab(showList(), OrderlistListAgendaFragment.class);

        ((Spinner) agenda.getView().findViewById(R.id.agendaSortingSpinner)).setSelection(2);
        drain();
        AmazingAdapter adapter = adapter(agenda, R.id.orderlistListAgendaFragmentWorkorderList);
        assertEquals(Arrays.asList(day(0), "A2", "A1", day(1), "A3"), rows(adapter));

        // unchecks "Service" in the subtype drop down (header, Repair, Service)
        Spinner subtypes = (Spinner) agenda.getView().findViewById(R.id.agendaSubtypesSpinner);
        ((CheckBox) subtypes.getAdapter().getDropDownView(2, null, subtypes).findViewById(
                com.solretia.fieldmobile.modulecommon.R.id.spinnerItemCheckBox)).performClick();
        drain();
        assertEquals(Arrays.asList(day(0), "A2", day(1), "A3"), rows(adapter(agenda, R.id.orderlistListAgendaFragmentWorkorderList)));
    }

    @Test
    public void openSortsByDistanceFromTheLastLocation() throws Exception {
        seed();
        // The saved location is 51.0, 3.7, which is the origin for the distance sort.
        prefs.saveCurrentLocation(Arrays.asList("51.0", "3.7"));
        OrderlistListOpenFragment open = tab(showList(), OrderlistListOpenFragment.class);
        // With the default sort O1 comes before O2.
        assertEquals(Arrays.asList("O1", "O2"), rows(adapter(open, R.id.orderlistListOpenFragmentWorkorderList)).subList(1, 3));

        ((Spinner) open.getView().findViewById(R.id.othersSortingSpinner)).setSelection(1);
        // Selection 1 of the sorting spinner sorts by distance, bringing the nearer O2 ahead of
        // O1.
        drain();

        // O2 lies at 51.1, O1 at 51.2
        assertEquals(Arrays.asList("O2", "O1"), rows(adapter(open, R.id.orderlistListOpenFragmentWorkorderList)).subList(1, 3));

        // leaving the screen stops the location updates
        mHost.close();
        mHost = null;
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void tappingARowSelectsTheOrderForTheDetails() throws Exception {
        seed();
        OrderlistListAgendaFragment agenda = tab(showList(), OrderlistListAgendaFragment.class);
        ListView list = (ListView) agenda.getView().findViewById(R.id.orderlistListAgendaFragmentWorkorderList);

        // Position 1 of the agenda adapter is A2, since the default agenda order is A1 then A2 for
        // today; the row's clickable area carries the tap.
        View row = adapter(agenda, R.id.orderlistListAgendaFragmentWorkorderList).getView(1, null, list);
        row.findViewById(R.id.rowItemClickableArea).performClick();
        drain();

        assertEquals("A2", prefs.getSelectedWorkOrderExternalId());
        // The tap both stores the selected order and replaces the list with the single order
        // pager.
        assertNotNull(mActivity.getSupportFragmentManager().findFragmentByTag("WorkOrder_SingleOrderTabsFragment"));
    }

    @Test
    public void theSyncBannerFollowsTheSyncStatus() throws Exception {
        // No orders are stored; the banner only reacts to events posted on the default bus.
        View pager = showList().getView();

        // An IN_PROGRESS status for employees shows the container, the progress indicator and the
        // employees message.
        EventBus.getDefault().post(new SyncStatusChangedEvent(SyncStatus.IN_PROGRESS, "employees"));
        drain();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.sync_status_container).getVisibility());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.sync_status_progress).getVisibility());
        assertEquals(mActivity.getString(R.string.workorder_txt_syncing_employees_message),
                ((TextView) pager.findViewById(R.id.sync_status_message)).getText().toString());

        // A FINISHED status hides the whole container.
        EventBus.getDefault().post(new SyncStatusChangedEvent(SyncStatus.FINISHED, "employees"));
        drain();
        assertEquals(View.GONE, pager.findViewById(R.id.sync_status_container).getVisibility());
    }
}
