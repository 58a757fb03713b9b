/*
 * Drives the restclient's authentication, versions, message, sync, response-storing and
 * activity-log services, obtained from IOCInitializer, against a StandinServer. The server is
 * started once for the class on a free port and fed from the stubs/data directory. Before each
 * test a ServicesConnectionStatus is installed that records every reachability report in reached,
 * and credentials for anna are stored in RestClientPreferences, which the requests send. The call
 * helper turns each callback-style request into a plain return value. Some tests also push data
 * into the server or read what it received.
 */
package com.solretia.fieldmobile.restclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solretia.fieldmobile.domain.authentication.AuthenticationErrorCodes;
import com.solretia.fieldmobile.domain.authentication.AuthenticationParams;
import com.solretia.fieldmobile.domain.authentication.AuthenticationServiceResponseObject;
import com.solretia.fieldmobile.domain.authentication.ChildAppObject;
import com.solretia.fieldmobile.domain.messages.GetInitialDataParams;
import com.solretia.fieldmobile.domain.messages.GetMessageUpdatesParams;
import com.solretia.fieldmobile.domain.messages.MessageServiceResponseObject;
import com.solretia.fieldmobile.domain.messages.MessageServiceStoreMsgResponseObject;
import com.solretia.fieldmobile.domain.messages.MessageUpdatesResponseObject;
import com.solretia.fieldmobile.domain.messages.ResponseMessageParams;
import com.solretia.fieldmobile.domain.messages.SyncPagedInfo;
import com.solretia.fieldmobile.domain.messages.SyncParams;
import com.solretia.fieldmobile.domain.messages.SyncServiceResponseObject;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorCommon;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorCommonPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityServiceResponseObject;
import com.solretia.fieldmobile.domain.versions.ChildAppVersionObject;
import com.solretia.fieldmobile.domain.versions.InstalledVersionObject;
import com.solretia.fieldmobile.domain.versions.VersionsServiceParams;
import com.solretia.fieldmobile.domain.versions.VersionsServiceResponseObject;
import com.solretia.fieldmobile.restclient.model.UserAuthorizationData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import standin.server.StandinServer;

/** The restclient's jobs against the stand-in server (stubs/data), as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class RestClientThroughStandinServerTest {
    /**
     * PKG is the shared prefix of the child app ids; SHIFT, STATUS and POI are the three apps the
     * tests ask about.
     */
    private static final String PKG = "com.solretia.fieldmobile.";
    private static final String SHIFT = PKG + "childappshift", STATUS = PKG + "childappstatus", POI = PKG + "childapppoi";
    private static StandinServer server;
    private static String base;
    /**
     * JUnit makes a new instance per test method, so this list starts empty each time; tests
     * compare it with whole lists such as [true], so it must hold only one test's reports.
     */
    private final List<Boolean> reached = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandinServer(new File("stubs/data"));
        // Port 0 lets the server pick a free port, which getPort then reports for building base.
        server.start(0);
        base = "http://localhost:" + server.getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The anonymous subclass puts itself into the static sInstance from its initializer block,
        // so reachability reports made through sInstance land in this test's reached list; logging
        // out does nothing.
        new ServicesConnectionStatus() {
            { sInstance = this; }
            @Override public void setServerReachable(boolean value) { reached.add(value); }
            @Override public void logOutUnauthorizedUser() { }
        };
        // Preferences are loaded for the Robolectric application before login stores the default
        // credentials through getInstance.
        RestClientPreferences.load(RuntimeEnvironment.getApplication());
        login("anna", "anna-pass");
    }

    /**
     * Replaces the stored credentials; tests call it again partway through to switch user or to
     * store a wrong password before the next request.
     */
    private static void login(String user, String password) {
        RestClientPreferences.getInstance().store(new UserAuthorizationData(user, password, "demo"));
    }

    /** The tasks run on the calling thread: the callback has run when the call returns. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<TaskFinishedCallback<T>> request) {
        // Only the result is kept, not the error, so a failed request comes back as null, as in
        // the wrong-credentials test. If the callback had not run before accept returned, null
        // would come back too.
        Object[] box = new Object[1];
        request.accept((result, error) -> box[0] = result);
        return (T) box[0];
    }

    @Test
    public void authenticate_goodPasswordGivesUserAndModules_wrongOneTheCredentialsCode() {
        AuthenticationServiceResponseObject ok = call(cb -> IOCInitializer.injectAuthService()
                .authenticate(base, new AuthenticationParams("anna", "anna-pass", "demo", "DEV-1", 40), cb));
        assertEquals(100, ok.getStatusCode());
        assertEquals(7, ok.getUserID());
        assertEquals(300, ok.getCompanySettings().getPingInterval());
        ChildAppObject shift = ok.getChildAppList().get(0);
        assertEquals(SHIFT, shift.getId());
        assertEquals("shift-1", shift.getConfigurationId());

        AuthenticationServiceResponseObject bad = call(cb -> IOCInitializer.injectAuthService()
                .authenticate(base, new AuthenticationParams("anna", "wrong", "demo", "DEV-1", 40), cb));
        // The raw status code is mapped through getAuthenticationErrorCode, so the assert does not
        // depend on its number.
        assertEquals(AuthenticationErrorCodes.InvalidLoginCredentials,
                AuthenticationErrorCodes.getAuthenticationErrorCode(bad.getStatusCode()));
    }

    @Test
    public void checkVersions_listsChangedModulesAndNoLongerApprovedOnes() {
        // SHIFT is sent with shift-1, the configuration id the login returns for it, and is
        // expected absent from the versions list. STATUS is sent with status-0 and is expected in
        // that list. childappintercad is expected back in the not-approved list.
        List<InstalledVersionObject> installed = Arrays.asList(new InstalledVersionObject(SHIFT, "shift-1"),
                new InstalledVersionObject(STATUS, "status-0"), new InstalledVersionObject(PKG + "childappintercad", "1"));
        VersionsServiceResponseObject r = call(cb -> IOCInitializer.injectVersionsService()
                .checkVersions(base, new VersionsServiceParams(40, 7, installed, 0), cb));
        assertEquals(ErrorCodes.VersionsServiceErrorCode.NoError.getCode(), r.getStatusCode());
        List<String> updated = new ArrayList<>();
        for (ChildAppVersionObject v : r.getVersionsList()) updated.add(v.getPackageName());
        assertTrue(updated.contains(STATUS));
        assertFalse(updated.contains(SHIFT));
        assertEquals(Collections.singletonList(PKG + "childappintercad"), r.getNotApprovedList());
    }

    @Test
    public void initialData_comesInTheDeviceLanguage() {
        MessageServiceResponseObject r = call(cb -> IOCInitializer.injectMessageService()
                .getInitialData(base, new GetInitialDataParams("7", "1", STATUS, "de-AT"), cb));
        assertEquals(ErrorCodes.MessageErrorCode.NoError.getCode(), r.getStatusCode());
        assertTrue(r.getMessageList().get(0).getMessageContent().contains("<Description>Frei</Description>"));
        // A successful request is expected to report the server as reachable exactly once.
        assertEquals(Arrays.asList(true), reached);
    }

    @Test
    public void wrongStoredCredentials_requestFailsAndIsReportedAsNotReached() {
        login("anna", "wrong");
        MessageServiceResponseObject r = call(cb -> IOCInitializer.injectMessageService()
                .getInitialData(base, new GetInitialDataParams("7", "1", STATUS, "en-US"), cb));
        // With wrong stored credentials the callback yields no result, and the server is reported
        // as not reached exactly once.
        assertNull(r);
        assertEquals(Arrays.asList(false), reached);
    }

    @Test
    public void messageUpdates_handOutOnlyMessagesAfterTheToken() {
        // A null sequence token asks for updates with no earlier position. The first app entry
        // must be STATUS, with a message carrying CurrentStatusCode 2.
        MessageUpdatesResponseObject.SingleAppData first = updates(null).getUpdatesList().get(0);
        assertEquals(STATUS, first.getPackageName());
        assertTrue(first.getMessageList().get(0).getMessageContent().contains("<CurrentStatusCode>2<"));

        MessageUpdatesResponseObject none = updates(first.getSequenceToken());
        // Asking again with the token just received yields a status code that shouldDiscardMessage
        // flags, since nothing new came in.
        assertTrue(ErrorCodes.MessageErrorCode.shouldDiscardMessage(none.getStatusCode()));

        // push adds one more STATUS message for anna on the server. The updates after the old
        // token must then hold exactly that one message, with priority "0".
        server.push("anna", "demo", STATUS, "<Status><CurrentStatusCode>1</CurrentStatusCode></Status>", 2, 0);
        MessageUpdatesResponseObject.SingleAppData next = updates(first.getSequenceToken()).getUpdatesList().get(0);
        assertEquals(1, next.getMessageList().size());
        assertTrue(next.getMessageList().get(0).getMessageContent().contains("<CurrentStatusCode>1<"));
        assertEquals("0", next.getPriority());
    }

    /**
     * Builds a message-updates request for the STATUS app alone, carrying the given sequence token
     * or null.
     */
    private MessageUpdatesResponseObject updates(String token) {
        GetMessageUpdatesParams params = new GetMessageUpdatesParams(
                Collections.singletonList(new GetMessageUpdatesParams.AppData(STATUS, token)), 7);
        return call(cb -> IOCInitializer.injectMessageService().getMessageUpdates(base, params, cb));
    }

    @Test
    public void initialSync_pagesByTimestamp() {
        SyncServiceResponseObject r = call(cb -> IOCInitializer.injectMessageService()
                .getInitialSync(base, new SyncParams("7", "1", POI, 2, "0", null), cb));
        // Of the three POI items in total, this page returns two, and the page's last timestamp is
        // 2000.
        SyncPagedInfo paged = r.getMessageList().get(0).getPagedInfo();
        assertEquals(3, paged.getTotalCount());
        assertEquals(2, paged.getTotalReturned());
        assertEquals(2000L, paged.getLastTimestamp());
    }

    @Test
    public void storeResponse_isStoredOrRefusedWhenTheDeviceIsLocked() {
        // The response is sent as a module would send it: a Content element holding the ChildAppID
        // and the module's Response.
        String xml = "<Content><ChildAppID>" + SHIFT + "</ChildAppID><Response>B</Response></Content>";
        MessageServiceStoreMsgResponseObject stored = call(cb -> IOCInitializer.injectMessageService()
                .getStoreMessageRespResponse(base, SHIFT, new ResponseMessageParams(xml, -1, 7), cb));
        assertEquals(ErrorCodes.MessageResponseErrorCode.NoError.getCode(), stored.getStatusCode());
        // getData().received("responses") exposes what the server stored, so the test can see the
        // Response element arrived intact.
        assertTrue(server.getData().received("responses").toString().contains("<Response>B</Response>"));

        // The same response, sent while logged in as ben, is expected to be refused with
        // DeviceLocked.
        login("ben", "ben-pass");
        MessageServiceStoreMsgResponseObject locked = call(cb -> IOCInitializer.injectMessageService()
                .getStoreMessageRespResponse(base, SHIFT, new ResponseMessageParams(xml, -1, 8), cb));
        assertEquals(ErrorCodes.MessageResponseErrorCode.DeviceLocked.getCode(), locked.getStatusCode());
    }

    @Test
    public void sendLogs_areKept_andAnEmptyBatchIsRefusedWithHttp400() {
        ActivityMonitorCommon log = new ActivityMonitorCommon(7, 1, 1, "Login", "ok", "2024-05-01 08:30:00.000", 3, false);
        ActivityServiceResponseObject ok = call(cb -> IOCInitializer.injectActivityService()
                .sendActivityLogs(base, new ActivityMonitorCommonPostParams(Collections.singletonList(log)), cb));
        assertEquals(ErrorCodes.ActivityMonitorErrorCode.NoError.getCode(), ok.getStatusCode());
        // The server keeps received logs under logs/common as JSON text, where the assert looks
        // for the Operation field of the one entry sent.
        assertTrue(server.getData().received("logs/common").toString().contains("\"Operation\":\"Login\""));

        ActivityServiceResponseObject refused = call(cb -> IOCInitializer.injectActivityService()
                .sendActivityLogs(base, new ActivityMonitorCommonPostParams(new ArrayList<>()), cb));
        // An empty list is refused at the HTTP level, and the 400 shows up as the response
        // object's status code.
        assertEquals(400, refused.getStatusCode());
    }
}
