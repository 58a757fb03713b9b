/*
 * Drives the main app through Robolectric from a cold launch against an in-process StandinServer,
 * checking five cases: the login screen, a wrong password, an offline first login, a good login,
 * drawer navigation and a relaunch. Each test resets the app's singletons, starts the server,
 * launches the activity and keeps its controller, and teardown reverses this by closing the
 * activity before stopping the server. Login runs asynchronously, so tests poll AppHost.busy and
 * other conditions through AppHost.idleUntil instead of asserting right after the tap.
 */
package com.solretia.fieldmobile.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;

import com.solretia.fieldmobile.mainapp.ui.FragmentHelper;
import com.solretia.fieldmobile.mainapp.ui.login.LoginFragment;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.RestClientPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandinServer;

/**
 * The app as the launcher starts it, against the stand-in server in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAppLaunchTest {

    private StandinServer mServer;
    /**
     * Replaced during the relaunch test, so tearDown always closes whichever activity is current.
     */
    private ActivityController<? extends Activity> mController;
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Static singletons outlive a test method in the same JVM, so they are reset before the
        // server and the activity read them.
        AppHost.resetSingletons();
        mServer = AppHost.startServer(0);
        mController = AppHost.launch();
        mActivity = mController.get();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.close(mController);
        mServer.stop();
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        // With nothing stored, the launch lands on the login fragment in the content frame.
        assertTrue(((AppCompatActivity) mActivity).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof LoginFragment);
        assertTrue(AppHost.screen(mActivity).contains("Log in"));
    }

    @Test
    public void wrongPasswordShowsTheRefusal() throws Exception {
        // Arguments are user name, company and password, as the stored credential checks in the
        // good-login test show.
        AppHost.login(mActivity, "anna", "demo", "wrong");
        waitForLogin();

        List<String> screen = AppHost.screen(mActivity);
        assertTrue(screen.toString(), screen.contains("Wrong user name, company or password."));
        // A refused login stores no authentication details and starts no module.
        assertTrue(UserPreferences.getInstance().getAuthenticationDetails().isEmpty());
        assertFalse(FragmentHelper.getInstance().isAnyModuleStarted());
    }

    @Test
    public void firstLoginWithoutNetworkAsksForTheInternet() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppHost.login(mActivity, "anna", "demo", "anna-pass");
        waitForLogin();

        List<String> screen = AppHost.screen(mActivity);
        assertTrue(screen.toString(), screen.contains("You must be connected to the internet the first time you log in."));
        assertTrue(((AppCompatActivity) mActivity).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof LoginFragment);
    }

    @Test
    public void rightPasswordStoresCredentialsFillsDrawerAndStartsFirstModule() throws Exception {
        loginAsAnna();

        // Credentials end up in two places: the user name in the REST client's authorization data,
        // and the password and company in the user preferences.
        assertEquals("anna", RestClientPreferences.getInstance().getAuthorizationData().getUsername());
        AuthenticationCredentials stored = new AuthenticationCredentials(UserPreferences.getInstance().getAuthenticationDetails());
        assertEquals("anna-pass", stored.getPassword());
        assertEquals("demo", stored.getCompany());

        List<Module> allowed = UserPermissionsHandler_.getInstance_(mActivity).getAllowedModules();
        assertEquals(6, allowed.size());
        // Drawer rows are compared after namesInDrawer strips their count suffix, so order and
        // names must match the allowed modules exactly.
        assertEquals(names(allowed), namesInDrawer());
        assertTrue(FragmentHelper.getInstance().isAnyModuleStarted());
        assertEquals(allowed.get(0), activeModule());
        assertTrue(AppContext.isModuleVisible(allowed.get(0)));
    }

    @Test
    public void drawerTapStartsAnotherModule() throws Exception {
        loginAsAnna();
        List<Module> allowed = UserPermissionsHandler_.getInstance_(mActivity).getAllowedModules();

        // Tapping drawer row 1 must start the second allowed module, whose name then appears in
        // the first text on screen.
        AppHost.tapDrawer(mActivity, 1);

        assertEquals(allowed.get(1), activeModule());
        assertTrue(AppHost.screen(mActivity).get(0).contains(allowed.get(1).getDetailsProvider(mActivity).getName()));
    }

    @Test
    public void relaunchWithStoredUserSkipsTheLoginScreen() throws Exception {
        loginAsAnna();
        // Only the activity is closed; the singletons are not reset, so the stored credentials
        // carry into the new launch.
        AppHost.close(mController);

        mController = AppHost.launch();
        mActivity = mController.get();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentHelper.getInstance().isAnyModuleStarted() && !AppHost.busy();
            }
        }, 20000));

        assertFalse(((AppCompatActivity) mActivity).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof LoginFragment);
        assertEquals(UserPermissionsHandler_.getInstance_(mActivity).getAllowedModules().get(0), activeModule());
    }

    /**
     * The idleUntil result is not asserted here, so a timeout shows up in the caller's later
     * assertions instead.
     */
    private void loginAsAnna() throws Exception {
        AppHost.login(mActivity, "anna", "demo", "anna-pass");
        waitForLogin();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.drawer(mActivity).size() == 6 && FragmentHelper.getInstance().isAnyModuleStarted();
            }
        }, 5000);
    }

    private void waitForLogin() throws Exception {
        // Being busy right after the tap proves the login is asynchronous; the test then waits up
        // to 20000 ms for it to finish.
        assertTrue(AppHost.busy());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppHost.busy();
            }
        }, 20000));
    }

    private Module activeModule() {
        // Reads the activity's field directly, so the launch must produce a MainAppActivity or
        // this cast fails.
        return ((MainAppActivity) mActivity).mMainActivityContext.getCurrentActiveModule();
    }

    private List<String> namesInDrawer() {
        List<String> names = new ArrayList<String>();
        for (String row : AppHost.drawer(mActivity)) {
            // Only a trailing space plus a parenthesised number is removed: "Alerts (3)" becomes
            // "Alerts", while "Alerts (new)" stays as it is.
            names.add(row.replaceAll(" \\(\\d+\\)$", ""));
        }
        return names;
    }

    private List<String> names(List<Module> modules) {
        List<String> names = new ArrayList<String>();
        for (Module module : modules) {
            names.add(module.getDetailsProvider(mActivity).getName());
        }
        return names;
    }
}
