/*
 * Runs the CAD module inside the full app under Robolectric, with its base URL pointed at the
 * in-process server. Each setUp clears leftover singletons and starts the server. It then launches
 * the app with IntergraphApplication, logs in and waits until the app is ready for CAD work. Tests
 * then deliver the CAD update push, run the syncs, toggle connectivity or log out. They check what
 * the server received, the queued HTTP requests, the CAD database or the map fragment. The
 * SyncRequests shadow in @Config lets AppHost.runSyncs see every sync the app requests, not only
 * the last.
 */
package com.solretia.fieldmobile.mainapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.solretia.fieldmobile.childappintercad.data_access.db.CadDatabaseManager_;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappintercad.modules.map.MapFragment_;
import com.solretia.fieldmobile.dataaccess.HttpRequestsAdapter;
import com.solretia.fieldmobile.dataaccess.model.status.HttpRequestStatusType;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.server.modules.data.CadOperations;
import com.solretia.fieldmobile.mainapp.ui.FragmentHelper;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.StandinServer;

/**
 * The CAD module joined to the app: carl (Shift + CAD) logs in against the stand-in
 * server, whose Intergraph part answers for his shift's unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CadIntergraphTest.IntergraphApplication.class, shadows = AppHost.SyncRequests.class)
public class CadIntergraphTest {

    /** The app with R.string.mainapp_intergraph_base_url pointed at the in-process server's free port. */
    public static class IntergraphApplication extends MainApplication {
        /**
         * Read on every lookup of that string id, so it must be set before the app first asks for
         * it. setUp sets it right after the server has its port and before launch; while it is
         * still null, the lookup returns null.
         */
        static String sIntergraphBaseUrl;
        /**
         * Built lazily on the first getResources call and kept, so every caller gets the same
         * wrapper.
         */
        private Resources mResources;

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (mResources == null) {
                // The wrapper is a new Resources over the base's assets, display metrics and
                // configuration. Only getString(int) is overridden, so every other lookup keeps
                // Resources' own behaviour over the same assets.
                mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Any other id falls through to the normal lookup.
                        return id == R.string.mainapp_intergraph_base_url ? sIntergraphBaseUrl : super.getString(id);
                    }
                };
            }
            return mResources;
        }
    }

    /**
     * The CAD module's package name, the key for its queued HTTP request records and its sequence
     * token.
     */
    private static final String CAD = "com.solretia.fieldmobile.childappintercad";

    private StandinServer mServer;
    private ActivityController<? extends Activity> mController;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        AppHost.resetSingletons();
        // singletons bound to an earlier test's application and database
        for (String type : new String[]{"childappshift.data_access.SharedPreferencesOperations_.instance_",
                "childappintercad.data_access.db.CadDatabaseHelper_.instance_",
                "childappintercad.data_access.db.CadDatabaseManager_.instance_",
                "mainapp.server.modules.data.HttpRequestsProcessor.sInstance"}) {
            // Each entry is "class.field" after the common package prefix, split at its last dot.
            // For example, "mainapp.server.modules.data.HttpRequestsProcessor.sInstance" becomes
            // class com.solretia.fieldmobile.mainapp.server.modules.data.HttpRequestsProcessor and
            // field sInstance, which is then set to null.
            int dot = type.lastIndexOf('.');
            Field field = Class.forName("com.solretia.fieldmobile." + type.substring(0, dot)).getDeclaredField(type.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        // Port 0 lets the server pick a free port; getPort returns the one it got, and the CAD URL
        // below is built from it.
        mServer = AppHost.startServer(0);
        IntergraphApplication.sIntergraphBaseUrl = "http://127.0.0.1:" + mServer.getPort() + "/intergraph";
        mController = AppHost.launch();
        mActivity = mController.get();

        // The login runs on background work, so the wait below drives the main looper until every
        // readiness condition holds.
        AppHost.login(mActivity, "carl", "demo", "carl-pass");
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs no progress dialog showing, two drawer rows, a started module, a
                // non-empty FCM token and a current shift number. The tests rely on each of these,
                // and a 30 second timeout fails setUp by assertion.
                return !AppHost.busy() && AppHost.drawer(mActivity).size() == 2 && FragmentHelper.getInstance().isAnyModuleStarted()
                        && !UserPreferences.getInstance().getFCMRegistrationID().isEmpty()
                        && SharedPreferencesOperations.getInstance(mActivity).getCurrentShiftNumber() != null;
            }
        }, 30000));
    }

    @After
    public void tearDown() throws Exception {
        // The activity is closed before the server stops, so work it still runs during close can
        // reach the server.
        AppHost.close(mController);
        mServer.stop();
    }

    @Test
    public void intergraphPushRegistersTheShiftAndPutsItsEventOnTheCadMap() throws Exception {
        // Drawer row 1 must be the CAD module. The regex strips a trailing unread count, for
        // example "Name (3)" becomes "Name", before comparing with the module's name.
        assertEquals(Module.Cad.getDetailsProvider(mActivity).getName(), AppHost.drawer(mActivity).get(1).replaceAll(" \\(\\d+\\)$", ""));
        AppHost.tapDrawer(mActivity, 1);
        assertEquals(Module.Cad, ((MainAppActivity) mActivity).mMainActivityContext.getCurrentActiveModule());

        // The push leads the app to fetch CAD data and show the map fragment in content_frame; the
        // wait allows 10 seconds.
        pushIntergraphUpdates();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown() instanceof MapFragment_;
            }
        }, 10000));

        // The map's first marker comes from the server's CAD event data.
        assertEquals("Fire alarm", map(shown()).getMarkers().get(0).getTitle());
        // The server records each registration under "intergraph"; the first must carry the user's
        // shift and the device's FCM token.
        List<com.google.gson.JsonObject> registered = mServer.getData().received("intergraph");
        assertEquals("12", registered.get(0).get("Shift").getAsString());
        assertEquals(UserPreferences.getInstance().getFCMRegistrationID(), registered.get(0).get("GcmId").getAsString());
    }

    @Test
    public void theSyncsAfterTheLoginRegisterTheShiftWithIntergraph() throws Exception {
        // No push here: the syncs the login requested alone must send the registration, with 2
        // seconds of quiet ending the loop.
        AppHost.runSyncs(2000);
        assertEquals("12", mServer.getData().received("intergraph").get(0).get("Shift").getAsString());
    }

    @Test
    public void offlineTheRequestWaitsInTheQueueAndRunsWhenTheConnectionReturns() throws Exception {
        final HttpRequestsAdapter requests = new HttpRequestsAdapter();
        // The result is not asserted: this only gives the login's CAD requests up to 5 seconds to
        // drain, so that get(0) below is the request the push queues.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests.getAllRecordsFor(CAD).isEmpty();
            }
        }, 5000);
        // forget what the login may have fetched already, so the event must come from the queued request
        CadDatabaseManager_.getInstance_(mActivity).deleteAll();
        // A null token clears the module's sequence token as well as the database, so nothing of
        // the login's fetch remains.
        new com.solretia.fieldmobile.dataaccess.AppsAdapter().updateSequenceToken(CAD, null);
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored. If it is null, a connected Wi-Fi
        // NetworkInfo is built instead at the restore step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        pushIntergraphUpdates();
        AppHost.idleFor(500);
        // Half a second after the push, the request is still queued as PENDING and the database is
        // still empty.
        assertEquals(HttpRequestStatusType.PENDING, requests.getAllRecordsFor(CAD).get(0).getStatus());
        assertEquals(null, CadDatabaseManager_.getInstance_(mActivity).get());

        shadowOf(connectivity).setActiveNetworkInfo(online != null ? online : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow's network alone notifies nobody; the broadcast is what lets the
        // app's connectivity handling resume the queue.
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CadDatabaseManager_.getInstance_(mActivity).get() != null;
            }
        }, 10000));
        assertEquals("Fire alarm", CadDatabaseManager_.getInstance_(mActivity).get().getName());
        // The request's record is removed once it has run.
        assertTrue(requests.getAllRecordsFor(CAD).isEmpty());
    }

    @Test
    public void aNewShiftNotYetRegisteredAsksForItsEventsFromTheStart() throws Exception {
        pushIntergraphUpdates();
        final HttpRequestsAdapter requests = new HttpRequestsAdapter();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs the registered shift to become "12" and the CAD queue to be
                // empty, so the next queued record is the only one.
                return "12".equals(UserPreferences.getInstance().getIntergraphRegisteredShift()) && requests.getAllRecordsFor(CAD).isEmpty();
            }
        }, 10000));
        // The stored token is "77", yet the request below must ask with "0", because the current
        // shift is changed to one not yet registered.
        new com.solretia.fieldmobile.dataaccess.AppsAdapter().updateSequenceToken(CAD, "77");
        UserPreferences.getInstance().setFCMRegistrationID("");
        SharedPreferencesOperations.getInstance(mActivity).setCurrentShiftNumber("13");
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline keeps the new request in the queue, where its URL parameters can be read.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        CadOperations.requestData(mActivity, Module.Shift);
        // Parameters are the new shift number followed by "0", not the stored token.
        assertArrayEquals(new String[]{"13", "0"}, requests.getAllRecordsFor(CAD).get(0).getUrlParams());
    }

    @Test
    public void logoutUnregistersTheDeviceFromIntergraph() throws Exception {
        pushIntergraphUpdates();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one registration must be on the server before logout, so the empty list
                // later shows it was removed.
                return mServer.getData().received("intergraph").size() == 1;
            }
        }, 10000));

        UserHelper.doUserLogout(mActivity);

        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Logout must make the server drop the registration within 10 seconds.
                return mServer.getData().received("intergraph").isEmpty();
            }
        }, 10000));
    }

    private void pushIntergraphUpdates() {
        // Delivered straight to FcmMessagingService, as AppHost.push does, but without queuing a
        // message on the server first; doLogout false keeps the session.
        String content = "{\"notificationOperation\":\"CHECK_INTERGRAPH_UPDATES\",\"userId\":9,\"doLogout\":false}";
        Intent intent = new RemoteMessage(Collections.singletonMap("NOTIFICATION_CONTENT", content)).toIntent();
        org.robolectric.Robolectric.buildService(FcmMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Fragment shown() {
        // The fragment currently in content_frame; null when none is attached.
        return ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static GoogleMap map(Fragment mapFragment) {
        SupportMapFragment view = (SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentByTag("GOOGLE_MAP_FRAGMENT");
        // A one-element array holds the result, because the lambda may only capture effectively
        // final variables.
        final GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(ready -> map[0] = ready);
        // getMapAsync posts its callback; idling the main looper runs it. If it has not run,
        // map[0] stays null and null is returned.
        AppHost.idle();
        return map[0];
    }
}
