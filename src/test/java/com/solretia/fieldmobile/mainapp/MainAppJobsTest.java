/*
 * Drives the main app's background work from its real triggers against a fresh copy of the server
 * data: pushes, module requests and responses, the version check alarm, the sync adapter, logs,
 * connectivity, foreground and logout. setUp clears every process-wide singleton and copies
 * stubs/data into a temporary folder. It starts the server on that copy, reconfigures LogSender
 * for the new port and launches the app. Most tests log in through the helper login, which waits
 * until no progress dialog shows and a module has started. They then wait with await, which drives
 * the main looper up to 20 seconds. Tests that change server data edit only the copy, so each test
 * starts from the same files.
 */
package com.solretia.fieldmobile.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.PeriodicSync;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solretia.fieldmobile.childappalert.data_access.AlertSharedPrefOps_;
import com.solretia.fieldmobile.childappalert.data_access.db.AlertDatabaseManager_;
import com.solretia.fieldmobile.childappalert.data_access.model.Alert;
import com.solretia.fieldmobile.childappgpspush.data_access.db.IncidentDatabaseManager_;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager_;
import com.solretia.fieldmobile.childapppoi.data_access.db.PoiDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.db.WorkOrderDatabaseManager_;
import com.solretia.fieldmobile.childappworkorder.data_access.model.WorkOrderAllocationDataObject;
import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;
import com.solretia.fieldmobile.childappworkorder.modules.ConfigurationHandler_;
import com.solretia.fieldmobile.childappworkorder.modules.details.SingleFragmentsAdapter;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.allocations.SingleOrderAllocationsFragment;
import com.solretia.fieldmobile.dataaccess.AppsAdapter;
import com.solretia.fieldmobile.dataaccess.LogMessageAdapter;
import com.solretia.fieldmobile.mainapp.server.logging.LogSender;
import com.solretia.fieldmobile.mainapp.server.logging.PingAlarmReceiver;
import com.solretia.fieldmobile.mainapp.server.modules.data.InsertFakeNotificationsTask;
import com.solretia.fieldmobile.mainapp.server.modules.data.ModuleDataProcessor;
import com.solretia.fieldmobile.mainapp.server.modules.data.ProcessDataTask;
import com.solretia.fieldmobile.mainapp.server.modules.permissions.VersionsChecker;
import com.solretia.fieldmobile.mainapp.server.modules.permissions.VersionsService;
import com.solretia.fieldmobile.mainapp.ui.FragmentHelper;
import com.solretia.fieldmobile.mainapp.ui.login.LoginFragment;
import com.solretia.fieldmobile.modulecommon.interfaces.main.ServerRequester;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/**
 * The main app's background jobs from their triggers, against the stand-in server in-process:
 * push, data pipeline, responses, version check, sync adapter, logs, connectivity,
 * foreground refresh and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.SyncRequests.class)
public class MainAppJobsTest {

    /**
     * Prefix the module package names and the SINGLETONS entries are built on.
     */
    private static final String PKG = "com.solretia.fieldmobile.";
    private static final String ALERT = PKG + "childappalert";
    private static final String POI = PKG + "childapppoi";
    private static final String WORKORDER = PKG + "childappworkorder";
    /**
     * One work order, "WO-2", sent with operation PUT and one assigned employee. It is pushed in
     * one test and only queued on the server in another.
     */
    private static final String WORKORDER_XML = "<Content><WorkorderList><Workorder work_order_id=\"102\" external_id=\"WO-2\""
            + " operation_type=\"PUT\"><WorkOrderData><reference>R-2</reference><subject>Pump</subject>"
            + "<work_order_status_code>ASGN</work_order_status_code></WorkOrderData><Employees><EmployeeData>"
            + "<employee_number>100</employee_number><employee_name>Anna Berg</employee_name>"
            + "<assignment_type_id>1</assignment_type_id></EmployeeData></Employees></Workorder></WorkorderList></Content>";
    /** Process-wide singletons that would keep an earlier test's application, database or running flag. */
    private static final String[] SINGLETONS = {
            "childappalert.data_access.AlertSharedPrefOps_", "childappalert.data_access.db.AlertDatabaseManager_",
            "childappgpspush.data_access.db.IncidentDatabaseManager_", "childappgpspush.data_access.db.IncidentDatabaseHelper_",
            "childapppoi.data_access.PoiSharedPrefOps_", "childapppoi.data_access.db.PoiDatabaseHelper_",
            "childapppoi.data_access.db.PoiDatabaseManager_", "childappshift.data_access.SharedPreferencesOperations_",
            "childappstatus.data_access.db.StatusDatabaseHelper_", "childappstatus.data_access.db.StatusDatabaseManager_",
            "childappstatus.data_access.SharedPreferencesOperations_", "childappworkorder.modules.ConfigurationHandler_",
            "childappworkorder.data_access.db.WorkOrderDatabaseManager_", "childappworkorder.data_access.db.WorkOrderDatabaseHelper_"};

    /**
     * A fresh folder per test, so edit() and direct file writes never change stubs/data.
     */
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private File mData;
    private StandinServer mServer;
    private ActivityController<? extends Activity> mController;
    private Activity mActivity;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        AppHost.resetSingletons();
        for (String name : SINGLETONS) {
            // Each named class is loaded by reflection and its static instance_ set to null.
            clear(Class.forName(PKG + name), "instance_", null);
        }
        clear(ProcessDataTask.class, "sInstance", null);
        clear(InsertFakeNotificationsTask.class, "sInstance", null);
        clear(VersionsChecker.class, "sInstance", null);
        // Replaced by an empty map rather than null, so processors registered by an earlier test
        // are dropped and later lookups find an empty map.
        clear(ModuleDataProcessor.class, "sProcessorsMap", new HashMap<String, ModuleDataProcessor>());
        mData = mTemp.newFolder("data");
        // Files.walk yields the root first and then each directory before its contents. Copying a
        // directory creates it empty, so each file's parent already exists when the file is
        // copied.
        try (Stream<Path> files = Files.walk(new File("stubs/data").toPath())) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = mData.toPath().resolve(new File("stubs/data").toPath().relativize(from).toString());
                // The root maps to mData itself, which already exists, so the check skips it
                // instead of letting Files.copy fail.
                if (!to.toFile().exists()) {
                    Files.copy(from, to);
                }
            }
        }
        mServer = AppHost.startServer(0, mData);
        mApp = RuntimeEnvironment.getApplication();
        LogSender.configure(mApp);   // it reads the base URL once, at process start: before this port was known
        // Launch comes after the server and LogSender, so the app starts with both pointing at
        // this port.
        mController = AppHost.launch();
        mActivity = mController.get();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.close(mController);
        mServer.stop();
    }

    @Test
    public void pushesReachEachModulesDatabaseThroughMessageUpdates() throws Exception {
        login("anna", "anna-pass");
        // The first registration the server received must carry the device's current FCM token.
        assertEquals("device registered with its token", UserPreferences.getInstance().getFCMRegistrationID(),
                mServer.getData().received("registrations").get(0).get("GcmID").getAsString());
        await(() -> "102".equals(shiftPrefs().getCurrentShiftNumber()));   // the shift screen's initial data

        // Five pushes to five modules are delivered back to back; each module's own wait below
        // checks its own database or preferences.
        AppHost.push(mServer, "anna", "demo", ALERT, "<Content><Alert><Subject>Flood</Subject><Message>m</Message></Alert></Content>");
        AppHost.push(mServer, "anna", "demo", PKG + "childappgpspush", "<Content><Incident><name>Crash</name>"
                + "<latitude>48.3</latitude><longitude>14.2</longitude><incident_id>INC-2</incident_id><priority>1</priority></Incident></Content>");
        AppHost.push(mServer, "anna", "demo", PKG + "childappshift", "<Shift><CurrentShift>307</CurrentShift></Shift>");
        AppHost.push(mServer, "anna", "demo", PKG + "childappstatus", "<Status><CurrentStatusCode>2</CurrentStatusCode></Status>");
        AppHost.push(mServer, "anna", "demo", WORKORDER, WORKORDER_XML);

        await(() -> subjects().contains("Flood"));
        await(() -> IncidentDatabaseManager_.getInstance_(mApp).count() > 0);
        // the file's queued 205, then the pushed 307 (the module processes them on parallel threads)
        await(() -> Arrays.asList("205", "307").contains(shiftPrefs().getCurrentShiftNumber()));
        // no status was stored: the module asked for its initial data (the status list)
        await(() -> StatusDatabaseManager_.getInstance_(mApp).get(2) != null);
        // The work order comes from WORKORDER_XML pushed above.
        await(() -> WorkOrderDatabaseManager_.getInstance_(mApp).getWorkorder("WO-2") != null);
        assertTrue("the file's queued alert came with the push's", subjects().contains("Road closed"));
        // The alert module's sequence token after both the pushed and queued alerts were fetched.
        assertEquals("token of the last alert fetched", "2", new AppsAdapter().getSequenceToken(ALERT));
    }

    @Test
    public void moduleRequestsReachTheirProcessorsAndTheSentResponseSettles() throws Exception {
        login("anna", "anna-pass");
        // Position 2 is the third row of the company shift dialog.
        sendCompanyShift(2);

        // The shift is settled only when it has become current and no shift is pending.
        await(() -> "205".equals(shiftPrefs().getCurrentShiftNumber()) && shiftPrefs().getPendingShiftNumber() == null);
        assertTrue(mServer.getData().received("responses").get(0).get("Content").getAsString().contains("205"));

        // An employee search by name fragment; its result must be stored as employee number "102".
        ServerRequester.getInstance().searchCompanyEmployeeAsync(WORKORDER, "Bergm");
        await(() -> WorkOrderDatabaseManager_.getInstance_(mApp).getCompanyEmployeeByNumber("102") != null);
    }

    @Test
    public void responseRefusedForALockedDeviceIsRolledBack() throws Exception {
        login("ben", "ben-pass");
        // This user's starting shift is "101", so the refused change below can be seen to leave it
        // in place.
        await(() -> "101".equals(shiftPrefs().getCurrentShiftNumber()));
        sendCompanyShift(2);
        String shiftLocked = mApp.getString(com.solretia.fieldmobile.childappshift.R.string.shift_txt_message_shift_modified_from_deskmap);
        // The server refuses the response, so the pending shift is cleared and the module's
        // locked-device toast shows.
        await(() -> shiftPrefs().getPendingShiftNumber() == null && shiftLocked.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", shiftPrefs().getCurrentShiftNumber());

        AppHost.tapDrawer(mActivity, 1);
        final GridView grid = (GridView) mActivity.findViewById(com.solretia.fieldmobile.childappstatus.R.id.listViewStatus);
        // The status grid fills asynchronously; the test needs both rows before clicking the
        // second.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 1, 0);
        mActivity.findViewById(com.solretia.fieldmobile.childappstatus.R.id.button_ok).performClick();
        // The choice is pending until the server answers.
        assertEquals(Integer.valueOf(2), statusPrefs().getPendingStatusCode());

        String locked = mApp.getString(com.solretia.fieldmobile.childappstatus.R.string.status_txt_message_status_modified_from_deskmap);
        await(() -> statusPrefs().getPendingStatusCode() == null && locked.equals(ShadowToast.getTextOfLatestToast()));
        // The refused status rolls back to the previous code 1, and no response is recorded on the
        // server.
        assertEquals(Integer.valueOf(1), statusPrefs().getCurrentStatusCode());
        assertTrue(mServer.getData().received("responses").isEmpty());
    }

    @Test
    public void bensOrdersHaveTheAllocationsTabWhereAnHourAllocationIsAdded() throws Exception {
        login("ben", "ben-pass");
        // The syncs bring this user's work order "WO-1" before the work order screen is opened.
        AppHost.runSyncs(2000);
        await(() -> WorkOrderDatabaseManager_.getInstance_(mApp).getWorkorder("WO-1") != null);
        AppHost.tapDrawer(mActivity, 2);
        await(() -> mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.rowItemClickableArea) != null);
        mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.rowItemClickableArea).performClick();
        await(() -> mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.static_actionbar_start) != null
                && mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.static_actionbar_start).getVisibility() == View.VISIBLE);
        mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.static_actionbar_start).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> allocations().size() == 1);   // the start's own NORM allocation

        ViewPager pager = (ViewPager) mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.pager);
        SingleFragmentsAdapter tabs = (SingleFragmentsAdapter) pager.getAdapter();
        // The allocations tab is found by fragment class, not by a fixed position; if several
        // match, the last one is chosen.
        for (int i = 0; i < tabs.getCount(); i++) {
            if (tabs.getFragmentClass(i) == SingleOrderAllocationsFragment.class) {
                pager.setCurrentItem(i);
            }
        }
        AppHost.idle();
        mActivity.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.static_actionbar_addAllocation).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppHost.idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        details.findViewById(com.solretia.fieldmobile.childappworkorder.R.id.singleOrder_fAllocations_saveDlg_duration).performClick();
        AppHost.idle();
        TimePickerDialog duration = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 hour 30 minutes, stored as the value "90" checked below.
        duration.updateTime(1, 30);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save button stays disabled until the duration is set.
        await(() -> details.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> allocations().size() == 2);
        assertTrue(allocations().stream().anyMatch(a -> "90".equals(a.getValue()) && "101".equals(a.getEmployeeNumber())));
    }

    @Test
    public void versionCheckAlarmDropsAModuleNoLongerApprovedAndUpdatesConfiguration() throws Exception {
        login("anna", "anna-pass");
        // Login starts VersionsService by action; the test starts it itself and then reads the
        // alarm it schedules.
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(VersionsService.class.getName(), started.getAction());
        Robolectric.buildService(VersionsService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm("CheckVersionsAlarmReceiver");
        // The repeating interval must be 12 * 3600 * 1000 = 43,200,000 ms, that is 12 hours.
        assertEquals(12 * 3600 * 1000L, alarm.getIntervalMs());
        assertTrue(hasPeriodicSync(POI));

        // Removing the POI module from the user's list in users.json withdraws its approval on the
        // server side.
        edit("users.json", "\"" + POI + "\",", "");
        // The alert module's configuration changes its message limit from 10 to 50 and its id from
        // alert-1 to alert-2.
        edit("modules/" + ALERT + ".json", "\"MaxMessagesNumber\": 10, \"Configuration\": \"\", \"ConfigurationID\": \"alert-1\"",
                "\"MaxMessagesNumber\": 50, \"Configuration\": \"\", \"ConfigurationID\": \"alert-2\"");
        // Firing the alarm's PendingIntent runs the version check at once, without waiting for the
        // interval.
        alarm.operation.send();

        // The check drops the POI record and its drawer row and applies the new alert limit.
        await(() -> new AppsAdapter().getRecord(POI) == null && AppHost.drawer(mActivity).size() == 5
                && AlertSharedPrefOps_.getInstance_(mApp).getMaxNumberOfMessages() == 50);
        assertFalse("its periodic sync is removed", hasPeriodicSync(POI));
        assertEquals("alert-2", new AppsAdapter().getConfigurationId(ALERT));
    }

    @Test
    public void syncAdapterPagesReachTheModulesAndMessageChecksFetchQueuedMessages() throws Exception {
        login("anna", "anna-pass");
        // the framework runs the login's syncs: initial syncs in pages of 2 reach the modules, then the
        // one-time sync is removed; the message check fetches the messages queued before the login
        AppHost.runSyncs(2000);
        await(() -> new AppsAdapter().getRecord(POI).isInitialSyncFinished()
                && PoiDatabaseManager_.getInstance_(mApp).getPois().size() == 3);
        // The POI module's one-time sync is gone once its initial sync has finished.
        assertFalse(hasPeriodicSync(POI));
        await(() -> new AppsAdapter().getRecord(WORKORDER).isInitialSyncFinished()
                && WorkOrderDatabaseManager_.getInstance_(mApp).getWorkorder("WO-1") != null);
        await(() -> subjects().contains("Road closed"));
        assertEquals("the module's configuration is parsed", ConfigurationData.WorkorderField.REFERENCE,
                ConfigurationHandler_.getInstance_(mApp).getConfig().getFilesTabField());
        // The parsed configuration must not offer an allocations tab for this user.
        assertFalse("anna's time tracking stands for allocations", ConfigurationHandler_.getInstance_(mApp).getConfig().hasTab("allocations"));
        Path file = new File(mData, "modules/" + WORKORDER + ".json").toPath();
        JsonObject module = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        // The third entry of the module's "Sync" list holds the items the sync returns. Its first
        // item is copied with Timestamp 2000, work order "WO-1" renamed "WO-3" and "101" replaced
        // by "103", then appended.
        JsonArray items = module.getAsJsonArray("Sync").get(2).getAsJsonObject().getAsJsonArray("Items");
        JsonObject later = items.get(0).getAsJsonObject().deepCopy();
        later.addProperty("Timestamp", 2000);
        later.addProperty("Content", later.get("Content").getAsString().replace("WO-1", "WO-3").replace("\"101\"", "\"103\""));
        items.add(later);
        // Only the temporary copy is rewritten; the server reads it on the next request.
        Files.write(file, module.toString().getBytes(StandardCharsets.UTF_8));
        // the next periodic run of a continuous sync is incremental
        AppHost.runSyncs(2000);
        // Only the appended item carries "WO-3", so finding it shows the second run fetched it.
        await(() -> WorkOrderDatabaseManager_.getInstance_(mApp).getWorkorder("WO-3") != null);
    }

    @Test
    public void logsCrashReportsAndPingReachTheServer() throws Exception {
        login("anna", "anna-pass");
        AppHost.push(mServer, "anna", "demo", ALERT, "<Content><Alert><Subject>Flood</Subject></Alert></Content>");
        await(() -> subjects().contains("Flood"));
        // Closing and relaunching makes the app start again with a stored crash report, as after a
        // crash.
        AppHost.close(mController);
        mApp.getSharedPreferences("FieldMobileErrors", Context.MODE_PRIVATE).edit()
                .putString("exception1", "java.lang.IllegalStateException: crashed on the main thread").putInt("nrOfExceptions", 1).commit();
        mController = AppHost.launch();
        mActivity = mController.get();
        AppHost.idleFor(500);
        LogMessageAdapter messageLogs = new LogMessageAdapter();
        // 25 message logs, each inserted and then marked finished, so more than one batch exists.
        for (int i = 0; i < 25; i++) {
            messageLogs.insertRecordOrIncreaseRetriesCount(900 + i, i, 1, 1, "2026-12-17 10:00:00", "2026-12-17 09:59:00");
            messageLogs.updateRecordSetTimeDownloadFinished(900 + i, i, 1, 1, "2026-12-17 10:00:01");
        }

        Bundle logs = new Bundle();
        logs.putBoolean("SEND_LOGS", true);
        // The SEND_LOGS extra asks the sync adapter to send the logs; startSync waits until the
        // adapter reports it finished.
        AppHost.startSync(account(), mApp.getPackageName(), logs);
        // Fires the ping alarm directly.
        alarm(PingAlarmReceiver.class.getName()).operation.send();
        await(() -> !mServer.getData().received("logs/message").isEmpty() && !mServer.getData().received("logs/notification").isEmpty()
                && !mServer.getData().received("pings").isEmpty()
                && mServer.getData().received("logs/common").toString().contains("crashed on the main thread"));
        // After sending, the app clears the stored crash report.
        assertTrue("the crash report is sent once", mApp.getSharedPreferences("FieldMobileErrors", Context.MODE_PRIVATE).getAll().isEmpty());
        // Fewer than 20 remain only once a sent batch has been deleted.
        await(() -> messageLogs.getAllRecords().size() < 20);
        assertTrue("only the 20 message logs sent are deleted", messageLogs.getAllRecords().size() >= 5);
    }

    @Test
    public void connectivityReturnResumesPendingWork() throws Exception {
        login("anna", "anna-pass");
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored below.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.push(mServer, "anna", "demo", ALERT, "<Content><Alert><Subject>Flood</Subject></Alert></Content>");
        AppHost.idleFor(1000);
        // While offline the push's message must not be fetched, even after a second of idling.
        assertFalse(subjects().contains("Flood"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the shadow's network alone notifies nobody; the broadcast makes the app
        // resume.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> subjects().contains("Flood"));
    }

    @Test
    public void comingToTheForegroundFetchesWorkOrderUpdates() throws Exception {
        login("anna", "anna-pass");
        // The message is only queued on the server, so it can only arrive by the app's own fetch.
        mServer.push("anna", "demo", WORKORDER, WORKORDER_XML, 1, 2);   // queued, no push delivered
        AppHost.close(mController);

        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);   // the manifest's provider, at process start
        mController = AppHost.launch();
        mActivity = mController.get();
        // The relaunched app must fetch the queued work order on coming to the foreground.
        await(() -> WorkOrderDatabaseManager_.getInstance_(mApp).getWorkorder("WO-2") != null);
    }

    @Test
    public void removeAccountFromTheAccountScreenUnregistersAndWipes() throws Exception {
        login("anna", "anna-pass");
        ((MainAppActivity) mActivity).showAccountFragment();
        AppHost.idle();
        mActivity.findViewById(R.id.btnRemoveAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertLoggedOut();
        awaitUnregistered();
    }

    @Test
    public void manageSpaceUnregistersAndWipes() throws Exception {
        login("anna", "anna-pass");
        // setup runs the activity's lifecycle, which shows the confirmation dialog clicked next.
        Robolectric.buildActivity(ManageSpaceActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertLoggedOut();
        awaitUnregistered();
    }

    @Test
    public void logoutPushWipesAndShowsThePopup() throws Exception {
        login("anna", "anna-pass");
        // Queues an empty alert message; its notification content is then changed to ask for
        // logout.
        JsonObject payload = mServer.push("anna", "demo", ALERT, "", 1, 2);
        JsonObject content = JsonParser.parseString(payload.get("NOTIFICATION_CONTENT").getAsString()).getAsJsonObject();
        content.addProperty("doLogout", true);
        Map<String, String> data = new HashMap<String, String>();
        data.put("NOTIFICATION_CONTENT", content.toString());
        // The altered content is delivered to FcmMessagingService as a push would be.
        Robolectric.buildService(FcmMessagingService.class, new RemoteMessage(data).toIntent()).create().startCommand(0, 1);

        assertLoggedOut();
        Intent popupIntent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(LogoutPopupActivity.class.getName(), popupIntent.getComponent().getClassName());

        ActivityController<LogoutPopupActivity> popup = Robolectric.buildActivity(LogoutPopupActivity.class, popupIntent).setup();
        // Drains the activities started so far, so the next call sees only what recreate starts.
        startedActivities();
        popup.recreate();
        // A recreated popup must not start another popup.
        assertFalse("a rotation starts no second popup", startedActivities().contains(LogoutPopupActivity.class.getName()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // The negative button finishes the popup.
        assertTrue(popup.get().isFinishing());

        // A popup built again from the same intent starts the main activity and finishes at once.
        LogoutPopupActivity again = Robolectric.buildActivity(LogoutPopupActivity.class, popupIntent).setup().get();
        assertTrue(startedActivities().contains(MainAppActivity_.class.getName()));
        assertTrue("a confirmed popup leaves for the main activity", again.isFinishing());
    }

    @Test
    public void userWithNoModulesLeftIsLoggedOut() throws Exception {
        // This user has no modules, so the version check fails, its error toast shows and the app
        // logs out.
        AppHost.login(mActivity, "dora", "demo", "dora-pass");
        await(() -> mApp.getString(R.string.mainapp_txt_check_versions_error).equals(ShadowToast.getTextOfLatestToast()));
        assertLoggedOut();
    }

    // ---- helpers

    /** The classes of the activities started since the last call. */
    private List<String> startedActivities() {
        List<String> started = new ArrayList<String>();
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // list; intents without a component are skipped.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                started.add(intent.getComponent().getClassName());
            }
        }
        return started;
    }

    private void login(String user, String password) throws Exception {
        AppHost.login(mActivity, user, "demo", password);
        // The login is done once no progress dialog shows and a module has started; the extra 300
        // ms lets work queued right after it run.
        await(() -> !AppHost.busy() && FragmentHelper.getInstance().isAnyModuleStarted());
        AppHost.idleFor(300);
    }

    private void assertLoggedOut() throws Exception {
        // A logout is complete when the login fragment fills content_frame, the auth details are
        // empty, the user id is "-1" and no module records remain.
        await(() -> ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
        assertTrue(UserPreferences.getInstance().getAuthenticationDetails().isEmpty());
        assertEquals("-1", UserPreferences.getInstance().getCurrentAuthUserID());
        assertTrue(new AppsAdapter().getAllRecords().isEmpty());
    }

    private void awaitUnregistered() throws Exception {
        // The server's registration list becomes empty once the app unregisters the device.
        await(() -> mServer.getData().received("registrations").isEmpty());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Fails the test by assertion after 20 seconds.
        assertTrue(AppHost.idleUntil(condition, 20000));
    }

    private List<String> subjects() throws Exception {
        List<String> subjects = new ArrayList<String>();
        // Reads up to 100 alerts and returns their subjects.
        for (Alert alert : AlertDatabaseManager_.getInstance_(mApp).selectTop(100, true)) {
            subjects.add(alert.getSubject());
        }
        return subjects;
    }

    private List<WorkOrderAllocationDataObject> allocations() throws Exception {
        // The allocations of work order "WO-1" only; the second argument is passed as null.
        return WorkOrderDatabaseManager_.getInstance_(mApp).selectAllocationsOrderByHourType("WO-1", null);
    }

    private com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations shiftPrefs() {
        // The shift module's preferences, one of two classes of that simple name, hence the full
        // name.
        return com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations.getInstance(mApp);
    }

    private com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations statusPrefs() {
        return com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations.getInstance(mApp);
    }

    private void edit(String file, String from, String to) throws Exception {
        Path path = new File(mData, file).toPath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // The file must contain the text to replace, so a changed data file fails here instead of
        // silently doing nothing.
        assertTrue(file, text.contains(from));
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches on the end of the saved intent's action, so a short name such as
            // "CheckVersionsAlarmReceiver" matches a package-qualified action. The first match
            // wins, and no match throws AssertionError.
            if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith(action)) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    private Account account() {
        // The sync account is named "sync" and typed by the package name.
        return new Account("sync", mApp.getPackageName());
    }

    private boolean hasPeriodicSync(String module) {
        for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account(), mApp.getPackageName())) {
            // Periodic syncs are told apart by their PACK_NAME extra, the module's package name.
            if (module.equals(sync.extras.getString("PACK_NAME"))) {
                return true;
            }
        }
        return false;
    }

    /** Chooses the company shift at the position in the Shift screen's dialog and sends it. */
    private void sendCompanyShift(int position) throws Exception {
        // The Shift screen's main fragment, found by tag; the dialog is its child fragment.
        Fragment main = ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentByTag("Shift_MainFragment");
        mActivity.findViewById(com.solretia.fieldmobile.childappshift.R.id.shift_button_company_shifts).performClick();
        AppHost.idle();
        final DialogFragment dialog = (DialogFragment) main.getChildFragmentManager().findFragmentByTag("Shift_ChangeShiftDialog");
        final ListView list = (ListView) dialog.getDialog().findViewById(com.solretia.fieldmobile.childappshift.R.id.shift_dialog_list);
        // The dialog's list fills asynchronously; three rows are needed before one is checked.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.setItemChecked(position, true);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Sets a static field through reflection, to null or to a replacement value.
     */
    private static void clear(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
