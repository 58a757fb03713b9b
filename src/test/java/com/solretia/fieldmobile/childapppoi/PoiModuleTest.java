/*
 * Drives the POI module through ModuleHost with XML sync data. Unlike the push-host tests,
 * background work runs on a real thread pool, so the tests poll with await until the list shows
 * the expected state. The tests cover how synced ids are stored, paging, group filtering and
 * search, GPS distances and distance sorting, opening the map from a marker and going back, a
 * missing-coordinates toast, and the module details. Each test clears the module singletons,
 * grants fine location and registers on EventBus to collect navigation events. tearDown restores
 * the default executor.
 */
package com.solretia.fieldmobile.childapppoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.solretia.fieldmobile.childapppoi.data_access.PoiSharedPrefOps_;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseHelper_;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager_;
import com.solretia.fieldmobile.childapppoi.dataaccess.DatabaseHelper;
import com.solretia.fieldmobile.childapppoi.dataaccess.PoisAdapter;
import com.solretia.fieldmobile.childapppoi.dataaccess.model.PoiDataObject;
import com.solretia.fieldmobile.childapppoi.implementations.PoiImplementationsProvider;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleDetails;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.IModuleHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiModuleTest {

    private final PoiImplementationsProvider mProvider = new PoiImplementationsProvider("6");
    private ModuleHost mHost;
    private MainAppActivity mActivity;
    private IModuleHandler mHandler;
    /**
     * Navigation events are collected in order of arrival, and the tests read index 0.
     */
    private final List<StartNavigationEvent> mNavigations = new ArrayList<>();

    public void onEvent(StartNavigationEvent event) {
        mNavigations.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // the module's beans are process-wide singletons: bind them to this test's application
        for (Class<?> c : new Class<?>[]{PoiDatabaseHelper_.class, PoiDatabaseManager_.class, PoiSharedPrefOps_.class}) {
            // Each class must declare a static instance_ field, or setUp fails with
            // NoSuchFieldException.
            java.lang.reflect.Field f = c.getDeclaredField("instance_");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // an executor of its own: background work left running by earlier test classes can't hold it up
        BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        EventBus.getDefault().register(this);
        // The host is created but not started; tests start it through showList or directly, and
        // the details test never starts it.
        mHost = new ModuleHost(Module.POI);
        mActivity = mHost.activity();
        // The handler is used by the tests for back presses.
        mHandler = Module.POI.getHandler(mActivity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mHost.close();
        // Later test classes in the same JVM get the default executor instead of this test's pool.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    /**
     * Number repeats the id, so the list address of POI 2 reads "Main 2, 3511, Utrecht"; the
     * floats are concatenated with Float.toString, so 52.09f becomes "52.09".
     */
    private static String poi(int id, String name, String group, float lat, float lon) {
        return "<POI><PoiId>" + id + "</PoiId><PoiName>" + name + "</PoiName><GroupName>" + group
                + "</GroupName><Country>NL</Country><City>Utrecht</City><Street>Main</Street><Number>" + id
                + "</Number><ZipCode>3511</ZipCode><Latitude>" + lat + "</Latitude><Longitude>" + lon
                + "</Longitude></POI>";
    }

    private void sync(String pois) {
        // Wraps the POI elements in the PoiList root that the processor expects.
        mProvider.getSyncDataProcessor(mActivity).processSyncData("<PoiList>" + pois + "</PoiList>");
    }

    /** Lets the background tasks and the main looper run until the condition holds. */
    private void await(Callable<Boolean> condition) throws Exception {
        // The loop makes up to 3000 rounds with a 10 ms sleep, so the test waits at least about 30
        // seconds before failing. Each round first drains the main looper, so results posted from
        // pool threads are applied before the check.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    private Fragment fragment(String tag) {
        // Runs the transactions that clicks queued, so fragments added or removed are found by tag
        // at once.
        mActivity.getSupportFragmentManager().executePendingTransactions();
        return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private ListView list() {
        return (ListView) mActivity.findViewById(R.id.mainFragmentPoiList);
    }

    /** POI rows only (the list has a loading footer). */
    private int rows() {
        // With a footer present, adapter count 3 for two POIs gives 2 rows.
        return list().getAdapter().getCount() - list().getFooterViewsCount();
    }

    private String rowText(int position, int id) {
        ListView list = list();
        // Builds a new row for the position without a convertView, so it reads the adapter's data
        // rather than whatever is currently on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void showList(String pois, final int expectedRows) throws Exception {
        // The main fragment must exist before the sync, so that the list it shows picks up the new
        // data.
        mHost.start();
        assertNotNull(fragment("POI_MainFragment"));
        sync(pois);
        await(() -> rows() == expectedRows);
    }

    @Test
    public void syncedPoisAreStoredAndListedOnlyNewIdsAdded() throws Exception {
        showList(poi(1, "Bakery", "Food", 52.09f, 5.12f) + poi(2, "Anvil", "Tools", 52.1f, 5.1f), 2);
        // Anvil comes first although it was sent second, because the list is in name order here.
        assertEquals("Anvil", rowText(0, R.id.poiNameTextView));
        assertEquals("Tools", rowText(0, R.id.poiGroupTextView));
        assertEquals("Main 2, 3511, Utrecht", rowText(0, R.id.poiAddressTextView));

        // a known id is not stored again (nor updated), a new one is
        sync(poi(1, "Bakery renamed", "Food", 0, 0) + poi(3, "Cafe", "Food", 52f, 5f));
        await(() -> rows() == 3);
        // Rows are now Anvil, Bakery, Cafe: id 1 keeps its old name and is not updated to "Bakery
        // renamed".
        assertEquals("Bakery", rowText(1, R.id.poiNameTextView));
    }

    @Test
    public void batchOfNewPoisKeepsEachPoisValues() {
        // Works on the module's own DatabaseHelper with the activity context, without starting the
        // module, and removes the instance at the end.
        DatabaseHelper.setContext(mActivity);
        PoiDataObject bakery = new PoiDataObject();
        bakery.setPoiId(1);
        bakery.setName("Bakery");
        PoiDataObject anvil = new PoiDataObject();
        anvil.setPoiId(2);
        anvil.setName("Anvil");
        PoisAdapter adapter = new PoisAdapter();
        // Both records are inserted in one call, and each id must read back its own name.
        adapter.insertOrUpdateAll(new ArrayList<>(Arrays.asList(bakery, anvil)));
        assertEquals("Bakery", adapter.getRecordByPoiId(1).getName());
        assertEquals("Anvil", adapter.getRecordByPoiId(2).getName());
        DatabaseHelper.removeInstance();
    }

    @Test
    public void syncMessageWithXmlDeclarationAfterNewlineIsStored() throws Exception {
        mHost.start();
        mProvider.getSyncDataProcessor(mActivity).processSyncData(
                "\n<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PoiList>" + poi(7, "Dock", "Port", 51f, 4f) + "</PoiList>");
        await(() -> rows() == 1);
    }

    @Test
    public void listPagesWhenScrolledToTheEnd() throws Exception {
        StringBuilder pois = new StringBuilder();
        for (int i = 1; i <= 45; i++) {
            // %02d zero-pads, so name order matches numeric order from Poi 01 to Poi 45.
            pois.append(poi(i, String.format("Poi %02d", i), "G", 52f, 5f));
        }
        // The first page holds 30 of the 45 rows.
        showList(pois.toString(), 30);

        // Selecting row 29, the last of the first page, reaches the end of the list and loads the
        // remaining 15 rows.
        list().setSelection(29);
        await(() -> rows() == 45);
        assertEquals("Poi 45", rowText(44, R.id.poiNameTextView));
    }

    @Test
    public void groupFilterAndSearchNarrowTheList() throws Exception {
        showList(poi(1, "Bakery", "Food", 52f, 5f) + poi(2, "Anvil", "Tools", 52f, 5f)
                + poi(3, "Butcher", "Food", 52f, 5f), 3);

        // untick "Tools" in the groups spinner's drop-down (row 0 is the "all" header)
        Spinner groups = (Spinner) mActivity.findViewById(R.id.mainFragmentGroupsSpinner);
        // Index 2 is the Tools entry, after the header at 0 and Food at 1.
        View toolsRow = groups.getAdapter().getDropDownView(2, null, groups);
        ((CheckBox) toolsRow.findViewById(com.solretia.fieldmobile.modulecommon.R.id.spinnerItemCheckBox)).setChecked(false);
        // Bakery and Butcher remain.
        await(() -> rows() == 2);

        mActivity.findViewById(R.id.mainFragmentSearchButton).performClick();
        SearchView search = (SearchView) mActivity.findViewById(R.id.searchView1);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Passing true submits the query; "Butch" matches only Butcher.
        search.setQuery("Butch", true);
        await(() -> rows() == 1);
        assertEquals("Butcher", rowText(0, R.id.poiNameTextView));

        // back closes the search and shows the group's POIs again
        assertTrue(mHandler.handleBackPress());
        // The group filter still applies after the search closes, so 2 rows come back, not 3.
        await(() -> rows() == 2);
    }

    @Test
    public void gpsFixGivesDistancesAndDistanceSortOrdersByThem() throws Exception {
        showList(poi(1, "Far", "G", 52.5f, 5f) + poi(2, "Near", "G", 52.01f, 5f), 2);
        // Before any fix the list is in name order, so Far comes first.
        assertEquals("Far", rowText(0, R.id.poiNameTextView));

        LocationManager lm = (LocationManager) mActivity.getSystemService(android.content.Context.LOCATION_SERVICE);
        List<LocationRequest> requests = shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER);
        // There is exactly one GPS request, with a 60 s interval and a 100 m minimum distance.
        assertEquals(1, requests.size());
        assertEquals(60000, requests.get(0).getIntervalMillis());
        assertEquals(100f, requests.get(0).getMinUpdateDistanceMeters(), 0f);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52);
        fix.setLongitude(5);
        fix.setAccuracy(5);
        shadowOf(lm).simulateLocation(fix);
        // Near is at 0.01° of latitude from the fix, about 1.11 km. The expected text uses the
        // same "%.2f km" format and default locale as the display, and row 1 is still Near in name
        // order.
        await(() -> rowText(1, R.id.poiDistanceTextView).equals(String.format("%.2f km", 1.11f)));

        // the sort spinner's second entry (from resources) is the distance order
        Spinner sort = (Spinner) mActivity.findViewById(R.id.mainFragmentSortingSpinner);
        assertEquals("Distance", sort.getAdapter().getItem(1));
        sort.setSelection(1);
        // After the distance sort, the 1.11 km POI comes first.
        await(() -> rowText(0, R.id.poiNameTextView).equals("Near"));
    }

    @Test
    public void markerOpensTheMapAndBackReturnsToTheList() throws Exception {
        showList(poi(1, "Bakery", "Food", 52.09f, 5.12f), 1);
        ListView list = list();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.markerImageButton).performClick();

        Fragment map = fragment("Poi_MapFragment");
        assertNotNull(map);
        // Lets the map fragment attach its child map fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment mapView = (SupportMapFragment) map.getChildFragmentManager().findFragmentByTag("GOOGLE_MAP_FRAGMENT");
        final GoogleMap[] googleMap = new GoogleMap[1];
        mapView.getMapAsync(m -> googleMap[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bakery", googleMap[0].getMarkers().get(0).getTitle());
        // The map snippet shows the street and zip only, unlike the list address.
        assertEquals("Main, 3511", googleMap[0].getMarkers().get(0).getSnippet());

        map.getView().findViewById(R.id.mapBtnNavigate).performClick();
        // The POI's float coordinates reach the navigation event unchanged, so a delta of 0 holds.
        assertEquals(52.09f, mNavigations.get(0).getLatitude(), 0f);
        assertEquals(5.12f, mNavigations.get(0).getLongitude(), 0f);

        // Back from the map is handled, removes the map fragment and brings the main fragment
        // back.
        assertTrue(mHandler.handleBackPress());
        assertNotNull(fragment("POI_MainFragment"));
        assertEquals(null, fragment("Poi_MapFragment"));
        await(() -> rows() == 1);
    }

    @Test
    public void poiWithoutCoordinatesShowsToastInsteadOfMap() throws Exception {
        // 1000/1000 lies outside the valid latitude and longitude ranges and is handled as missing
        // coordinates.
        showList(poi(1, "Nowhere", "G", 1000f, 1000f), 1);
        ListView list = list();
        list.getAdapter().getView(0, null, list).findViewById(R.id.markerImageButton).performClick();
        assertEquals(null, fragment("Poi_MapFragment"));
        assertEquals(mActivity.getString(R.string.poi_txt_coordinates_missing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsNameTheModuleWithNoUnreadMessages() {
        // The details are read without starting the module.
        IModuleDetails details = mProvider.getDetailsProvider(mActivity);
        assertEquals("POI", details.getName());
        assertNotNull(details.getIcon());
        assertEquals(0, details.countUnreadMessages());
        assertFalse(details.hasNotifications());
    }
}
