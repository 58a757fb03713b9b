/*
 * Robolectric tests drive the status module inside a ModuleHost-hosted MainAppActivity, after
 * setUp has fed every test the same three-status initial data in en-US. They check what lands in
 * the status database and the grid, how pushes change the current status, and how a chosen status
 * is queued as a response. That response is passed through ModuleTestSupport.throughResponseQueue
 * into the provider's send-response callback and settles either as the new current status or as a
 * discarded pending one. The main looper is idled after pushes, answers and recreation, so that
 * screen updates are in place before the assertions.
 */
package com.solretia.fieldmobile.childappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappshift.ModuleTestSupport;
import com.solretia.fieldmobile.childappshift.ModuleTestSupport.RecordingNotifier;
import com.solretia.fieldmobile.childappshift.ModuleTestSupport.RecordingServerRequester;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappstatus.data_access.SharedPreferencesOperations_;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseHelper_;
import com.solretia.fieldmobile.childappstatus.data_access.db.StatusDatabaseManager_;
import com.solretia.fieldmobile.childappstatus.domainmodel.StatusResponseContent;
import com.solretia.fieldmobile.childappstatus.implementations.StatusImplementationsProvider;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusModuleTest {

    private static final String MODULE_ID = "com.solretia.fieldmobile.childappstatus";
    /**
     * Current status is code 1; codes 1 and 2 are listed, while code 9 has ShowInList false and is
     * expected to be left out of the list and the grid.
     */
    static final String INITIAL_DATA = "<Status><CurrentStatus>1</CurrentStatus><StatusList>"
            + status(1, "#2E8B3E", true, "Available", "Verfügbar")
            + status(2, "#1E5AA8", true, "On the way", "Unterwegs")
            + status(9, "#888888", false, "Hidden", "Versteckt")
            + "</StatusList></Status>";

    private final StatusImplementationsProvider mProvider = new StatusImplementationsProvider(MODULE_ID);
    private RecordingServerRequester mRequester;
    private RecordingNotifier mNotifier;
    private ModuleHost mHost;
    private MainAppActivity mActivity;

    /**
     * Builds one status entry with a fixed StatusType of 1 and two translations, German first;
     * with language "en-US" the English description is the one expected on screen.
     */
    private static String status(int code, String color, boolean showInList, String en, String de) {
        return "<Status><Color>" + color + "</Color><StatusType>1</StatusType><StatusCode>" + code
                + "</StatusCode><ShowInList>" + showInList + "</ShowInList><Translations>"
                + "<Translation><Description>" + de + "</Description><LangCode>de-DE</LangCode></Translation>"
                + "<Translation><Description>" + en + "</Description><LangCode>en-US</LangCode></Translation>"
                + "</Translations></Status>";
    }

    @Before
    public void setUp() throws Exception {
        // The status module's preferences, database helper and database manager classes are all
        // handed to the support setup.
        ModuleTestSupport.setUp(SharedPreferencesOperations_.class, StatusDatabaseHelper_.class, StatusDatabaseManager_.class);
        mRequester = ModuleTestSupport.installServerRequester();
        mNotifier = ModuleTestSupport.installNotifier();
        mHost = new ModuleHost(Module.Status);
        mActivity = mHost.activity();
        // Processing initial data here means each test starts with statuses stored and one unread
        // message before any screen exists.
        mProvider.getInitialDataProcessor(mActivity).process("en-US", INITIAL_DATA);
    }

    @After
    public void tearDown() {
        mHost.close();
        ModuleTestSupport.tearDown();
    }

    private void startScreen() {
        mHost.start();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the grid item at the given position, passing no view and id 0, then confirms with OK.
     */
    private void choose(int position) {
        GridView grid = (GridView) mActivity.findViewById(R.id.listViewStatus);
        grid.performItemClick(null, position, 0);
        mActivity.findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void initialDataFillsTheDatabaseAndTheGrid() {
        // Only codes 1 and 2 come back for the list; the hidden code 9 is not counted.
        assertEquals(2, StatusDatabaseManager_.getInstance_(mActivity).getAllForList().size());
        assertEquals(1, mProvider.getDetailsProvider(mActivity).countUnreadMessages());

        startScreen();
        GridView grid = (GridView) mActivity.findViewById(R.id.listViewStatus);
        assertEquals(2, grid.getAdapter().getCount());
        // Row 1 of the grid is code 2, so the grid keeps the order of the initial data.
        TextView label = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.label);
        assertEquals("On the way", label.getText().toString());
        assertEquals("Available", text(R.id.current_status));
        assertEquals(0, mProvider.getDetailsProvider(mActivity).countUnreadMessages());
        // Stored data means the screen does not ask for initial data again.
        assertTrue(mRequester.initialDataRequests.isEmpty());

        // After recreation the activity reference must be fetched again from the host, and the
        // current status still reads "Available".
        mHost.controller.recreate();
        mActivity = mHost.activity();
        idle();
        assertEquals("Available", text(R.id.current_status));
    }

    @Test
    public void pushChangesTheCurrentStatus() {
        startScreen();
        // A push carrying CurrentStatusCode 2 makes the screen and the notification show that
        // code's English description.
        mProvider.getNotificationProcessor(mActivity).process("<Status><CurrentStatusCode>2</CurrentStatusCode></Status>",
                MessageOperationType.UPDATE, NotificationPriorityType.HIGH);
        idle();

        assertEquals("On the way", text(R.id.current_status));
        assertEquals("Your status is now On the way", mNotifier.notified.get(0).getRows().get(0).getText());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chosenStatusIsQueuedAndTheAnswerSettlesIt() throws Exception {
        startScreen();
        ISendResponseCallback<Object> callback = mProvider.getSendResponseCallback(mActivity);
        SharedPreferencesOperations prefs = SharedPreferencesOperations.getInstance(mActivity);

        // Position 1 is code 2: its description is shown as pending, OK is disabled, and code 2 is
        // saved and queued with deleteOthers set.
        choose(1);
        assertEquals("(On the way)", text(R.id.pending_status));
        assertFalse(mActivity.findViewById(R.id.button_ok).isEnabled());
        assertEquals(Integer.valueOf(2), prefs.getPendingStatusCode());
        assertEquals(2, ((StatusResponseContent) mRequester.responses.get(0)).getCode());
        assertTrue(mRequester.lastDeleteOthers);

        callback.onResponseSent(ModuleTestSupport.throughResponseQueue(mRequester.responses.get(0)));
        idle();
        assertEquals("On the way", text(R.id.current_status));
        // Once sent, code 2 becomes current and the pending label falls back to bare parentheses.
        assertEquals("()", text(R.id.pending_status));

        // Position 0 is code 1; answering it with device-locked drops the pending code, keeps "On
        // the way" current and shows the deskmap toast.
        choose(0);
        callback.onDeviceLocked(ModuleTestSupport.throughResponseQueue(mRequester.responses.get(1)));
        idle();
        assertNull(prefs.getPendingStatusCode());
        assertEquals("On the way", text(R.id.current_status));
        assertEquals(mActivity.getString(R.string.status_txt_message_status_modified_from_deskmap), ShadowToast.getTextOfLatestToast());
    }
}
