/*
 * Checks that BaseMapFragment takes a subclass's marker options, info window adapter and the one
 * position passed to updateMapWithData, and shows exactly one marker there with the camera centred
 * at the stored zoom level. The test adds the fragment and lets the main looper run so the map
 * becomes ready. It then reads the GoogleMap back through the child SupportMapFragment. A second
 * update after readiness must move the single marker and the camera rather than add a marker.
 */
package com.solretia.fieldmobile.modulecommon.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solretia.fieldmobile.modulecommon.R;
import com.solretia.fieldmobile.modulecommon.constants.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseMapFragmentTest {

    /** A map screen like the modules' ones: one place, drawn from update() in onActivityCreated. */
    public static class DepotMapFragment extends BaseMapFragment {
        LatLng mDepot = new LatLng(45.5, 9.25);
        /**
         * Kept in a field so the test can check with assertSame that this very instance reaches
         * the map.
         */
        final GoogleMap.InfoWindowAdapter mInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };
        /**
         * Set by setupMapButtons, and true only if the base class had already set mView when it
         * called that method; the test asserts it right after the fragment is added.
         */
        boolean mButtonsSetUp;

        @Override
        protected int getMapId() {
            // any container of a layout will do
            return R.id.foldersAddNewFolderContainer;
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.common_dialog_select_folder;
        }

        @Override
        protected int getZoomControlsId() {
            return R.id.foldersListView;
        }

        @Override
        protected MarkerOptions getMarkerOptions(LatLng markerLatLng) {
            return new MarkerOptions().position(markerLatLng).title("Depot");
        }

        @Override
        protected void setupMapButtons() {
            mButtonsSetUp = mView != null;
        }

        @Override
        protected LatLng getMapMarker() {
            return null;
        }

        @Override
        protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
            return mInfoWindowAdapter;
        }

        @Override
        public void update() {
            updateMapWithData(mDepot);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // This runs before the map is ready, since the test asserts isMapReady is false after
            // commitNow; the test still expects this position to be drawn once the map becomes
            // ready.
            update();
        }
    }

    @Test
    public void showsTheMarkerOfTheSubclassAndCentresOnIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DepotMapFragment fragment = new DepotMapFragment();
        // commitNow runs the fragment's creation synchronously, so onActivityCreated, and with it
        // update, has run before the next assert.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.mButtonsSetUp);
        assertFalse(fragment.isMapReady());

        // Idling the main looper runs the posted work that delivers the map, after which
        // isMapReady turns true and the earlier position appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isMapReady());
        GoogleMap map = mapOf(fragment);

        assertEquals(1, map.getMarkers().size());
        assertEquals("Depot", map.getMarkers().get(0).getTitle());
        assertEquals(fragment.mDepot, map.getMarkers().get(0).getPosition());
        assertEquals(fragment.mDepot, map.getCameraPosition().target);
        // The zoom is compared with a delta of 0, so it must equal the stored level exactly.
        assertEquals(MapSharedPreferencesOperations.getMapZoomLevel(), map.getCameraPosition().zoom, 0f);
        assertSame(fragment.mInfoWindowAdapter, map.getInfoWindowAdapter());

        // new data once the map is ready: the marker moves and the map follows it
        fragment.mDepot = new LatLng(46.0, 10.5);
        // Here update runs with the map already ready, and the asserts still expect a single
        // marker, so the earlier one must not stay beside the new one.
        fragment.update();
        assertEquals(1, map.getMarkers().size());
        assertEquals(fragment.mDepot, map.getMarkers().get(0).getPosition());
        assertEquals(fragment.mDepot, map.getCameraPosition().target);
    }

    /**
     * Finds the child SupportMapFragment under the common tag and asks it for its map. The
     * one-element array lets the anonymous callback hand the map out. Idling the looper makes the
     * callback run before map[0] is read.
     */
    private static GoogleMap mapOf(BaseMapFragment fragment) {
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(CommonConstants.FRAGMENT_TAG_GOOGLE_MAP_FRAGMENT);
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
