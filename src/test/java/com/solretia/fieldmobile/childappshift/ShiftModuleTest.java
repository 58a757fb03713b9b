/*
 * Robolectric tests drive the shift module inside a ModuleHost-hosted MainAppActivity: shift XML
 * enters through the provider's initial-data, notification and company-shift processors, and the
 * keypad and dialog enter shifts the way a user would. Assertions read the screen's views, the
 * module's preferences and what the recording requester and notifier captured. Queued responses
 * are answered by passing them through ModuleTestSupport.throughResponseQueue into the provider's
 * send-response callback. The main looper is then idled so that the resulting UI updates are
 * applied before checking. Each test starts from support state built in setUp and releases the
 * host and support in tearDown.
 */
package com.solretia.fieldmobile.childappshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solretia.fieldmobile.childappshift.ModuleTestSupport.RecordingNotifier;
import com.solretia.fieldmobile.childappshift.ModuleTestSupport.RecordingServerRequester;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations;
import com.solretia.fieldmobile.childappshift.data_access.SharedPreferencesOperations_;
import com.solretia.fieldmobile.childappshift.domain_model.ShiftResponseContent;
import com.solretia.fieldmobile.childappshift.events.CompanyShiftsDataRetrievedFailedEvent;
import com.solretia.fieldmobile.childappshift.implementations.ShiftImplementationsProvider;
import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.ModuleHost;
import com.solretia.fieldmobile.modulecommon.interfaces.modules.ISendResponseCallback;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShiftModuleTest {

    /**
     * Given to the provider and expected back as the module id in every request the recording
     * requester captures.
     */
    private static final String MODULE_ID = "com.solretia.fieldmobile.childappshift";
    /**
     * Payload template for both initial data and pushes; %s takes the shift number, so "101" gives
     * <Shift><CurrentShift>101</CurrentShift></Shift>.
     */
    private static final String PUSH = "<Shift><CurrentShift>%s</CurrentShift></Shift>";

    /**
     * JUnit builds a new test instance per test method, so each test gets its own provider for
     * this module id.
     */
    private final ShiftImplementationsProvider mProvider = new ShiftImplementationsProvider(MODULE_ID);
    private RecordingServerRequester mRequester;
    private RecordingNotifier mNotifier;
    private ModuleHost mHost;
    private MainAppActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Support is set up before the requester and notifier are installed and before the host
        // exists; the returned recorders are kept to read back what the module sent and notified.
        ModuleTestSupport.setUp(SharedPreferencesOperations_.class);
        mRequester = ModuleTestSupport.installServerRequester();
        mNotifier = ModuleTestSupport.installNotifier();
        // The host's activity is the context handed to the provider and the root for every view
        // lookup below.
        mHost = new ModuleHost(Module.Shift);
        mActivity = mHost.activity();
    }

    @After
    public void tearDown() {
        // Teardown runs in reverse of setUp: the host is closed before the shared support state is
        // torn down.
        mHost.close();
        ModuleTestSupport.tearDown();
    }

    private void startScreen() {
        mHost.start();
    }

    /**
     * Runs the tasks queued on the main looper; pushes and send-response answers only show on
     * screen after this.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Each digit clicks the keypad child tagged with that digit's string; a character with no
     * matching tag makes findViewWithTag return null and the click throws.
     */
    private void typeAndSend(String digits) {
        ViewGroup keypad = (ViewGroup) mActivity.findViewById(R.id.shift_keypad);
        for (char digit : digits.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        mActivity.findViewById(R.id.shift_button_ok).performClick();
    }

    private SharedPreferencesOperations prefs() {
        return SharedPreferencesOperations.getInstance(mActivity);
    }

    @Test
    public void initialDataAndPushSetTheCurrentShiftOnTheScreen() {
        // Initial data arriving before the screen is shown counts as one unread message.
        mProvider.getInitialDataProcessor(mActivity).process("en-US", String.format(PUSH, "101"));
        assertEquals(1, mProvider.getDetailsProvider(mActivity).countUnreadMessages());

        // Showing the screen displays the stored shift, drops the unread count to zero and clears
        // the module's notification.
        startScreen();
        assertEquals("101", text(R.id.shift_current_shift));
        assertEquals(0, mProvider.getDetailsProvider(mActivity).countUnreadMessages());
        assertTrue(mNotifier.cleared.contains(MODULE_ID));

        // A HIGH-priority update push with 205 replaces the displayed shift once the looper idles,
        // and notifies with the new number in the first row.
        mProvider.getNotificationProcessor(mActivity).process(String.format(PUSH, "205"),
                MessageOperationType.UPDATE, NotificationPriorityType.HIGH);
        idle();
        assertEquals("205", text(R.id.shift_current_shift));
        assertEquals("Your shift is now 205", mNotifier.notified.get(0).getRows().get(0).getText());
    }

    @Test
    public void screenWithoutShiftAsksForInitialData() {
        // With no stored shift the screen shows the no-shift text and asks the requester for
        // initial data under this module id.
        startScreen();
        assertEquals(mActivity.getString(R.string.shift_txt_no_shift), text(R.id.shift_current_shift));
        assertEquals(MODULE_ID, mRequester.initialDataRequests.get(0));
    }

    @Test
    public void enteredShiftBecomesPendingAndIsQueued() {
        startScreen();
        typeAndSend("3075");   // the fourth digit does not fit

        // After OK the entry "307" is shown in parentheses as pending, saved in preferences and
        // queued with deleteOthers set; the digit slots reset to "-" and OK is disabled.
        assertEquals("(307)", text(R.id.shift_pending_shift));
        assertEquals("307", prefs().getPendingShiftNumber());
        assertEquals(MODULE_ID, mRequester.responseModules.get(0));
        assertEquals("307", ((ShiftResponseContent) mRequester.responses.get(0)).getShift());
        assertTrue(mRequester.lastDeleteOthers);
        assertEquals("-", text(R.id.shift_digit1));
        assertFalse(mActivity.findViewById(R.id.shift_button_ok).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverAnswersSettleThePendingShift() throws Exception {
        mProvider.getInitialDataProcessor(mActivity).process("en-US", String.format(PUSH, "101"));
        startScreen();
        // Answers for the queued responses go through this callback, in the order they were
        // queued.
        ISendResponseCallback<Object> callback = mProvider.getSendResponseCallback(mActivity);

        typeAndSend("307");
        // A sent answer turns the pending 307 into the current shift and empties the pending text.
        callback.onResponseSent(ModuleTestSupport.throughResponseQueue(mRequester.responses.get(0)));
        idle();
        assertEquals("307", text(R.id.shift_current_shift));
        assertEquals("", text(R.id.shift_pending_shift));

        typeAndSend("410");
        // A failure drops pending 410 from preferences and leaves 307 current.
        callback.onFailure(ModuleTestSupport.throughResponseQueue(mRequester.responses.get(1)), "discarded");
        idle();
        assertEquals("307", text(R.id.shift_current_shift));
        assertNull(prefs().getPendingShiftNumber());

        typeAndSend("512");
        // A device-locked answer also clears the pending shift and shows the toast saying the
        // shift was changed from deskmap.
        callback.onDeviceLocked(ModuleTestSupport.throughResponseQueue(mRequester.responses.get(2)));
        idle();
        assertNull(prefs().getPendingShiftNumber());
        assertEquals(mActivity.getString(R.string.shift_txt_message_shift_modified_from_deskmap), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void answerForAnOlderShiftLeavesThePendingOne() throws Exception {
        startScreen();
        // Two sends queue two responses: index 0 carries "1" and index 1 carries "2".
        typeAndSend("1");
        typeAndSend("2");

        // The failure answers the older "1", so the newer pending "2" stays in preferences and on
        // screen.
        mProvider.getSendResponseCallback(mActivity).onFailure(
                ModuleTestSupport.throughResponseQueue(mRequester.responses.get(0)), "discarded");
        idle();
        assertEquals("2", prefs().getPendingShiftNumber());
        assertEquals("(2)", text(R.id.shift_pending_shift));
    }

    @Test
    public void companyShiftPickedFromTheListIsQueued() {
        startScreen();
        // Opening the company-shift dialog asks the requester for the list under this module id.
        mActivity.findViewById(R.id.shift_button_company_shifts).performClick();
        idle();
        assertEquals(MODULE_ID, mRequester.companyShiftRequests.get(0));

        // Two entries arrive; checking row 1 and pressing the positive button queues "102" and
        // shows it as pending.
        mProvider.getCompanyShiftsProcessor(mActivity).process(
                "<ListOfShifts><ShiftNo>101</ShiftNo><ShiftNo>102</ShiftNo></ListOfShifts>");
        idle();
        AlertDialog dialog = (AlertDialog) companyShiftsDialog().getDialog();
        ListView list = (ListView) dialog.findViewById(R.id.shift_dialog_list);
        assertEquals(2, list.getAdapter().getCount());
        list.setItemChecked(1, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("102", ((ShiftResponseContent) mRequester.responses.get(0)).getShift());
        assertEquals("(102)", text(R.id.shift_pending_shift));
    }

    @Test
    public void companyShiftsFailureClosesTheDialog() {
        startScreen();
        mActivity.findViewById(R.id.shift_button_company_shifts).performClick();
        idle();

        // A failed-retrieval event on the default EventBus removes the dialog fragment and shows
        // the failure toast.
        EventBus.getDefault().post(new CompanyShiftsDataRetrievedFailedEvent());
        idle();
        assertNull(companyShiftsDialog());
        assertEquals(mActivity.getString(R.string.shift_txt_company_shifts_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The dialog is a child fragment of the main fragment, found by tag; it returns null once the
     * dialog is gone, and a missing main fragment throws.
     */
    private DialogFragment companyShiftsDialog() {
        Fragment main = mActivity.getSupportFragmentManager().findFragmentByTag("Shift_MainFragment");
        return (DialogFragment) main.getChildFragmentManager().findFragmentByTag("Shift_ChangeShiftDialog");
    }
}
