/*
 * Hosts the app's main screen. It shows the login, main and settings fragments through
 * FragmentHelper and starts the modules the user may open. Most screen state lives in
 * MainActivityContext, the drawer handler and the action bar handler, and this activity forwards
 * to them. Work starts from lifecycle callbacks, key and menu presses, and EventBus events. A
 * successful AuthenticationResultEvent either starts a pending child or asks VersionsChecker for
 * updates, and the CheckVersionsResultEvent handler then starts a module, refreshes the drawer and
 * starts the versions service. onCreate registers the bus subscriber, the process lifecycle
 * observer and the connectivity receiver, and onDestroy removes each of them again.
 */
package com.solretia.fieldmobile.mainapp;

import android.app.Activity;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.events.AuthenticationResultEvent;
import com.solretia.fieldmobile.mainapp.events.CheckVersionsResultEvent;
import com.solretia.fieldmobile.mainapp.events.CloseRequestedEvent;
import com.solretia.fieldmobile.mainapp.events.ConnectionToServerChangedEvent;
import com.solretia.fieldmobile.mainapp.events.DrawerDataChangedEvent;
import com.solretia.fieldmobile.mainapp.events.PopupVisibilityChangedEvent;
import com.solretia.fieldmobile.mainapp.handlers.IncidentNavigationController;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.mainapp.model.constants.Constants;
import com.solretia.fieldmobile.mainapp.notifications.StatusNotificationHelper;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.mainapp.receivers.ConnectivityChangeBR;
import com.solretia.fieldmobile.mainapp.server.authentication.LoginHelper;
import com.solretia.fieldmobile.mainapp.server.logging.LogSender;
import com.solretia.fieldmobile.mainapp.server.modules.permissions.VersionsChecker;
import com.solretia.fieldmobile.mainapp.server.push_notifications.DeviceRegistrationController;
import com.solretia.fieldmobile.mainapp.ui.FragmentHelper;
import com.solretia.fieldmobile.mainapp.ui.actionbar.ActionBarHandler;
import com.solretia.fieldmobile.mainapp.ui.actionbar.MenuItemsVisibilityEnum;
import com.solretia.fieldmobile.mainapp.ui.drawer.DrawerHandler;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.events.CaptureImageRequestEvent;
import com.solretia.fieldmobile.modulecommon.events.CaptureTakenEvent;
import com.solretia.fieldmobile.modulecommon.events.ChangeDialogVisibilityRequest;
import com.solretia.fieldmobile.modulecommon.events.ModuleNrMessagesChangedEvent;
import com.solretia.fieldmobile.modulecommon.events.ScanRequestEvent;
import com.solretia.fieldmobile.modulecommon.events.ScanResultReceivedEvent;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.modules.map.MapSharedPreferencesOperations;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.modulecommon.user_permissions.RequestAndroidPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;

/**
 * Main activity for the mainapp.
 */
@EActivity
public class MainAppActivity extends AppCompatActivity {

    private static final String TAG = MainAppActivity.class.getSimpleName();

    @Bean
    ActionBarHandler mActionBarHandler;

    /**
     * Receiver for connectivity broadcasts, created and registered in onCreate and unregistered in
     * onDestroy. It is null until registration, and the unregister method checks for that.
     */
    ConnectivityChangeBR mConnectivityBR;

    @Bean
    DrawerHandler mDrawerHandler;

    /**
     * Holds the active module, menu visibility, progress dialog and fragment choice. Nearly every
     * UI method here delegates to it.
     */
    @Bean
    MainActivityContext mMainActivityContext;

    @Bean
    AppLifecycleObserver mLifecycleObserver;

    /**
     * Key under which the pending camera output path survives activity recreation.
     */
    private static final String SAVE_STATE_CAPTURE_PATH = "Main_CapturePath";
    /**
     * Key storing whether the drawer indicator was enabled, so it can be restored through
     * showUpIndicator.
     */
    private static final String SAVE_STATE_SHOW_UP_INDICATOR = "Main_ShowUpIndicator";

    /**
     * The automatic-time dialog while it is on screen, otherwise null. A non-null value stops a
     * second dialog from being built.
     */
    @Nullable
    private AlertDialog mEnableLoggingDialog;
    /**
     * The default-driver dialog while it is shown. While it is non-null, showDefaultDriverDialog
     * updates its message instead of creating another dialog.
     */
    @Nullable
    private AlertDialog mDefaultDriverDialog;

    /**
     * Absolute path of the file handed to the camera app. It is saved in the instance state
     * because the activity can be recreated while the camera runs, and it is cleared once the
     * capture result arrives.
     */
    private String mSavedCapturePath;

    /**
     * SDK level cached in onCreate and read in onResume to decide whether runtime permissions must
     * be requested.
     */
    private int mSdkVersion;
    /**
     * Set after the runtime permission request so onResume does not repeat it. Opening either
     * settings screen clears it, so the request runs again when the user comes back.
     */
    private boolean askedForPermissions;

    /**
     * The bus registration and the FragmentHelper instance are set up before the drawer, action
     * bar and fragment display that rely on them. A null bundle means a fresh launch: the intent
     * is processed and the first fragment is chosen. Otherwise the capture path and the fragment,
     * context and action bar state written by onSaveInstanceState are restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebugMessage("onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_activity_main_app);

        // The observer is attached to the process-wide lifecycle, so it follows the whole app
        // moving between foreground and background, not just this activity.
        mLifecycleObserver = new AppLifecycleObserver(getApplicationContext());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mLifecycleObserver);
        registerConnectivityBroadcastReceiver();

        // Subscribes the onEvent and onEventMainThread methods below. Without this, none of the
        // authentication, versions, scan or capture events reach the activity.
        EventBus.getDefault().register(this);
        FragmentHelper.createInstance(this);
        // Foreground flag, also written by onResume, onPause and onDestroy.
        SharedPreferencesOperations.getInstance(this).setApplicationIsInForegroun(true);

        mDrawerHandler.init();
        mActionBarHandler.setup();


        mSdkVersion = android.os.Build.VERSION.SDK_INT;

        if (savedInstanceState == null) {
            // Only a fresh launch handles the starting intent here. Later intents arrive through
            // onNewIntent.
            mMainActivityContext.manageNewIntent(getIntent());

            // Only need to be done at first time created activity.
            ActivityMonitorHandler.getInstance().sendPendingExceptionsAsync();
            UserPreferences.getInstance().renamePreferencesKeysIfNeccessary();

            mActionBarHandler.update(getResources().getString(R.string.mainapp_app_name), null, false, false, true);
            changeDeviceOrientation();

            // Launches from the recents list skip the startModule extra, because the extra of the
            // old intent would otherwise reopen that module.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                mMainActivityContext.setModuleToStart((Module) getIntent().getSerializableExtra("startModule"));
            }

            // The menu stays hidden until a versions check or a child start makes it visible
            // again.
            setShouldDisplayMenuList(false);
            mMainActivityContext.showTheCorrectFragment();
        } else {
            mSavedCapturePath = savedInstanceState.getString(SAVE_STATE_CAPTURE_PATH);
            FragmentHelper.getInstance().restoreState(savedInstanceState);
            mMainActivityContext.restoreState(savedInstanceState);
            mActionBarHandler.restoreState(savedInstanceState);
            showUpIndicator(savedInstanceState.getBoolean(SAVE_STATE_SHOW_UP_INDICATOR));
        }
        // Falls back to 0 when the stored user ID can't be parsed. For example, "abc" makes
        // parseInt throw and userID stays 0, so map preferences are opened under that ID.
        int userID = 0;
        try {
            userID = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
        } catch (Exception e) {
            /* Keep 0 when the stored user ID can't be parsed. */
        }

        int companyID = UserPreferences.getInstance().getCompanyID();

        // Opens the map preferences keyed by the current user and company.
        MapSharedPreferencesOperations.init(getApplication(), userID, companyID);
    }

    /**
     * Creates a new receiver for the platform CONNECTIVITY_ACTION broadcast and stores it for
     * later unregistration.
     */
    private void registerConnectivityBroadcastReceiver() {
        mConnectivityBR = new ConnectivityChangeBR();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectivityBR, intentFilter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has restored state, so the drawer toggle matches the drawer's actual
        // open or closed state.
        mDrawerHandler.syncState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A child start is attempted only when the context reports that it accepted the new
        // intent.
        if (mMainActivityContext.manageNewIntent(intent)) {
            startChildIfNecessary();
        }
    }

    /**
     * Method that identifies the login fragment.
     *
     * @param isLoginFragment - true, if the current fragment is login fragment
     */
    public void setIsLoginFragment(boolean isLoginFragment) {
        mMainActivityContext.setIsLoginFragment(isLoginFragment);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The menu content depends on the active module. Returning true keeps the menu displayed even
     * when the context is null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mMainActivityContext != null) {
            mMainActivityContext.createOptionsMenu(menu, mMainActivityContext.getCurrentActiveModule());
        }
        return true;
    }

    /**
     * Called when the connectivity status changes.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void notifyConnectionChanged() {
        if (mMainActivityContext != null) {
            mMainActivityContext.updateConnectivityIcon();
        }
    }

    /**
     * Back on a settings screen acts like the home button. Inside a module, the module's handler
     * may consume the press. If it doesn't and the module is not the first selectable one, back
     * switches to that first module. Only from the first module (after notifyClosing) or outside
     * any module does back clear the login fields and finish. Other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean shouldContinue = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (FragmentHelper.getInstance() != null) {
                if (FragmentHelper.getInstance().isSettingsScreenVisible() || FragmentHelper.getInstance().isSettingsChildScreenVisible()) {
                    mMainActivityContext.manageHomePressed();
                    return true;
                } else {
                    if (FragmentHelper.getInstance().isAnyModuleStarted()) {
                        Module activeModule = mMainActivityContext.getCurrentActiveModule();
                        // activeModule is taken to be set whenever FragmentHelper reports that a
                        // module is started.
                        if (activeModule.getHandler(this).handleBackPress()) {
                            return true;
                        }

                        Module firstSelectableModule = getFirstSelectableModule();
                        // Compares references. If no module is selectable, firstSelectableModule
                        // is null and differs from the active one, so startChild(null) falls
                        // through to startFirstChild and then to showTheCorrectFragment.
                        if (activeModule != firstSelectableModule) {
                            startChild(firstSelectableModule);
                            return true;
                        } else {
                            activeModule.getHandler(this).notifyClosing();
                        }
                    }
                }
            }

            // Login fields are cleared before finishing so they are not shown pre-filled on the
            // next launch.
            SharedPreferencesOperations.getInstance(this).emptyLoginFields();
            finish();
        } else {
            shouldContinue = super.onKeyDown(keyCode, event);
        }
        return shouldContinue;
    }

    /**
     * Writes exactly the state that the restore branch of onCreate reads back, under the same
     * keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentHelper.getInstance().saveState(outState);
        mMainActivityContext.saveState(outState);
        mActionBarHandler.saveState(outState);

        outState.putBoolean(SAVE_STATE_SHOW_UP_INDICATOR, mDrawerHandler.isDrawerIndicatorEnabled());
        outState.putString(SAVE_STATE_CAPTURE_PATH, mSavedCapturePath);
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration made in onCreate. Leaving the bus registration in place would
        // keep delivering events to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(mLifecycleObserver);
        FragmentHelper.removeInstance();
        SharedPreferencesOperations.getInstance(this).setApplicationIsInForegroun(false);
        unregisterConnectivityBroadcastReceiver();
    }

    private void unregisterConnectivityBroadcastReceiver() {
        if (mConnectivityBR != null) {
            unregisterReceiver(mConnectivityBR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferencesOperations.getInstance(this).setApplicationIsInForegroun(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist from API 23 onward, so older devices skip the request. The
        // flag limits it to once per activity instance unless a settings screen has been opened.
        if (mSdkVersion >= 23 && !askedForPermissions) {
            RequestAndroidPermissions.requestPermision(this);
            askedForPermissions = true;
        }
        SharedPreferencesOperations.getInstance(this).setApplicationIsInForegroun(true);
    }

    /**
     * Home and settings are handled by the context. Any other item goes to the default
     * implementation, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                mMainActivityContext.manageHomePressed();
                break;
            case R.id.ab_settings:
                item.setEnabled(false);
                mMainActivityContext.manageSettingsPressed();
                item.setEnabled(true);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Each start logs a lifecycle entry, marks the main app visible, and rebuilds the ping alarm
     * from the current interval when tracing is active.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final String message = "Main activity started";
        ActivityMonitorHandler.getInstance().logDebug("Lifecycle", message, ActivityLogEntityType.MAIN_APP);

        mMainActivityContext.setMainAppVisible(true);

        UserPreferences userPrefs = UserPreferences.getInstance();

        if (userPrefs.isActivateTracing()) {
            // The alarm is cancelled before it is set, so the interval read now replaces any
            // earlier one.
            LogSender.cancelPingAlarm(this);
            LogSender.setupPingAlarm(userPrefs.getPingInterval(), this);
        }

        // The popup keeps appearing on every start until OK or cancel sets the shown flag.
        if (!UserPreferences.getInstance().isDefaultDriverPopupShown()) {
            showDefaultDriverPopup();
        }
    }

    /**
     * Closing the dialog here doesn't set the shown flag, so a dialog dismissed by leaving the
     * screen appears again on the next onStart.
     */
    @Override
    protected void onStop() {
        final String message = "Main activity stopped";
        super.onStop();
        ActivityMonitorHandler.getInstance().logDebug("Lifecycle", message, ActivityLogEntityType.MAIN_APP);

        mMainActivityContext.setMainAppVisible(false);

        closeDefaultDriverDialog();
    }

    /**
     * Update the action bar.
     *
     * @param title                   - the new title to be set
     * @param subtitle                - the new subtitle to be set
     * @param displayHomeAsUpEnabled  - indicates whether the home button is displayed as up
     * @param displayLogo             - indicates whether the logo should be shown
     * @param displayShowTitleEnabled - indicates whether the title should be shown
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void updateActionBar(String title, String subtitle, boolean displayHomeAsUpEnabled, boolean displayLogo,
                                boolean displayShowTitleEnabled) {
        mActionBarHandler.update(title, subtitle, displayHomeAsUpEnabled, displayLogo, displayShowTitleEnabled);
    }

    /**
     * Sets whether the menu list should be displayed; hides all menu items when it shouldn't.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setShouldDisplayMenuList(boolean shouldDisplay) {
        if (!shouldDisplay) {
            mMainActivityContext.setMenuItemsVisibility(MenuItemsVisibilityEnum.ALL_HIDDEN);
        }
        mMainActivityContext.setShouldDisplayMenuList(shouldDisplay);
    }

    /**
     * Shows the login fragment and clears the child app to start.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showLoginFragment() {
        mMainActivityContext.removeChildAppToStart();
        showNonModuleFragment(FragmentHelper.FragmentType.LOGIN);
    }

    /**
     * Shows the main fragment.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showMainFragment() {
        showNonModuleFragment(FragmentHelper.FragmentType.MAIN);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showAccountFragment() {
        showNonModuleFragment(FragmentHelper.FragmentType.SETTINGS_ACCOUNT);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showSettingsFragment() {
        // Settings items are made visible before the settings fragment is displayed.
        mMainActivityContext.setMenuItemsVisibility(MenuItemsVisibilityEnum.SETTINGS_VISIBLE);
        showNonModuleFragment(FragmentHelper.FragmentType.SETTINGS_MAIN);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showSettingsPlaySoundPreferenceFragment() {
        showNonModuleFragment(FragmentHelper.FragmentType.SETTINGS_SOUND);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showSettingsVibrationPreferenceFragment() {
        showNonModuleFragment(FragmentHelper.FragmentType.SETTINGS_VIBRATION);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showSettingsPopupNotificationPreferenceFragment() {
        showNonModuleFragment(FragmentHelper.FragmentType.SETTINGS_POPUP);
    }

    /**
     * Displays a fragment that doesn't belong to a module, clearing the active module.
     */
    private void showNonModuleFragment(FragmentHelper.FragmentType type) {
        if (type != null) {
            mMainActivityContext.setCurrentActiveModule(null, false);
            FragmentHelper.getInstance().showFragment(type);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showProgressDialog(String text) {
        mMainActivityContext.showProgressDialog(text);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void hideProgressDialog() {
        mMainActivityContext.hideProgressDialog();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void setMenuItemsVisible() {
        mMainActivityContext.setMenuItemsVisibility(MenuItemsVisibilityEnum.ALL_VISIBLE);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void hideAllMenuItems() {
        mMainActivityContext.setMenuItemsVisibility(MenuItemsVisibilityEnum.ALL_HIDDEN);
    }

    @Background
    public void sendLoginMessage(AuthenticationCredentials credentials) {
        LoginHelper.handleLogin(this, credentials);
    }

    @Background
    public void sendRegisterDeviceMessage() {
        DeviceRegistrationController.getInstance(this).register(false);
    }

    /**
     * Shows or hides the drawer toggle.
     */
    public void showUpIndicator(boolean shouldShow) {
        mDrawerHandler.showDrawerToggle(shouldShow);
    }

    /**
     * Starts the given module if it can be started, otherwise the first module that can be started.
     *
     * @param childToStart The child that has to be started, or null if the default one should be started.
     */
    public void startChild(Module childToStart) {
        if (canBeStarted(childToStart)) {
            doStartModule(childToStart);
        } else {
            startFirstChild();
        }
    }

    /**
     * The active module is set before the handler's start call. FragmentHelper is then told a
     * module started, which is what onKeyDown checks. Finally the module's status notification is
     * cleared and the drawer is refreshed to match.
     */
    private void doStartModule(Module moduleToStart) {
        showUpIndicator(true);
        mMainActivityContext.setCurrentActiveModule(moduleToStart, true);
        moduleToStart.getHandler(this).start();
        FragmentHelper.getInstance().notifyModuleStarted();
        StatusNotificationHelper.cancelNotificationForModule(this, moduleToStart.getModuleId());
        refreshDrawerData();
    }

    /**
     * A module qualifies when it is non-null and approved, and, if it requires a default driver,
     * the driver has exactly one vehicle. With 0 or 2 vehicles such a module is rejected.
     */
    private boolean canBeStarted(Module module) {
        return module != null && UserPermissionsHandler_.getInstance_(this).isModuleApproved(module) &&
                    (!module.getDetailsProvider(this).requiresDefaultDriver() || UserPreferences.getInstance().getVehiclesForDriver() == 1);
    }

    /**
     * Starts the first allowed module that can be started, or shows the correct fragment if there is none.
     */
    public void startFirstChild() {
        if (mMainActivityContext != null) {
            Module moduleToStart = getFirstSelectableModule();
            if (moduleToStart != null) {
                doStartModule(moduleToStart);
            } else {
                mMainActivityContext.showTheCorrectFragment();
            }
        }
    }

    @Nullable
    private Module getFirstSelectableModule() {
        Module moduleToStart = null;
        for (Module module : UserPermissionsHandler_.getInstance_(this).getAllowedModules()) {
            if (canBeStarted(module)) {
                moduleToStart = module;
                break;
            }
        }
        return moduleToStart;
    }

    /**
     * Asks the activity context to start the requested child if necessary.
     */
    public boolean startChildIfNecessary() {
        // Returns false without the context, so callers such as manageMsgRegisterDeviceSuccessful
        // fall back to a versions check.
        return mMainActivityContext != null && mMainActivityContext.startChildIfNecessary();
    }

    /**
     * A company ID of -1 takes the path for an orientation that is not defined; any other ID uses
     * the context's normal orientation handling.
     */
    public void changeDeviceOrientation() {
        if (mMainActivityContext != null) {
            if (UserPreferences.getInstance().getCompanyID() != -1) {
                mMainActivityContext.changeDeviceOrientation();
            } else {
                mMainActivityContext.changeDeviceOrientationWhenNotDefined(false);
            }
        }
    }

    /**
     * Empty hook; the activity calls it before finishing for a popup and before showing login at
     * logout.
     */
    public void resetChildToOpenOnStart() {/* to be overridden by instances*/}

    /**
     * The isFinishing check prevents the hook and finish from running twice when several popup
     * events arrive.
     */
    public void managePopupActivityShown() {
        if (!isFinishing()) {
            resetChildToOpenOnStart();
            finish();
        }
    }


    /**
     * Starts the current active module or the first one, shows the default driver popup if needed
     * and updates the menu options.
     */
    public void updateViewOnVersionsUpdated(boolean shouldShowDefaultDriverDialog, boolean isInMainThread) {
        Module activeModule = mMainActivityContext.getCurrentActiveModule();

        if (isInMainThread) {
            startFirstChild();
        } else if (activeModule != null) {           // case when there is an activeChild
            startChild(activeModule);
        } else {
            startFirstChild();
        }

        if (shouldShowDefaultDriverDialog) {
            UserPreferences.getInstance().setDefaultDriverPopupShown(false);
            showDefaultDriverPopup();
        }

        if (mMainActivityContext != null) {
            // The menu is invalidated on the UI thread because the caller's thread is given only
            // by the flag.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // update the menu option;
                    invalidateOptionsMenu();
                }
            });
        }
    }

    /**
     * The dialog appears only when at least one allowed module requires a default driver.
     * Otherwise any open dialog is closed.
     */
    private void showDefaultDriverPopup() {
        boolean atLeastOneAppRequiresDefaultDriver = false;
        for (Module module : UserPermissionsHandler_.getInstance_(this).getAllowedModules()) {
            if (module.getDetailsProvider(this).requiresDefaultDriver()) {
                atLeastOneAppRequiresDefaultDriver = true;
                break;
            }
        }

        if (atLeastOneAppRequiresDefaultDriver) {
            int nrVehicles = UserPreferences.getInstance().getVehiclesForDriver();
            showDefaultDriverDialog(nrVehicles);
        } else {
            closeDefaultDriverDialog();
        }
    }

    /**
     * One vehicle gets the confirmation text. Any other count, such as 0 or 3, is formatted into
     * the other text. An open dialog just has its message replaced.
     */
    private void showDefaultDriverDialog(int nrVehicles) {
        String message;
        if (nrVehicles == 1) {
            message = getResources().getString(R.string.mainapp_default_driver_ok);
        } else {
            message = String.format(getResources().getString(
                    R.string.mainapp_default_driver_none_or_multiple_vehicle), nrVehicles);
        }
        if (mDefaultDriverDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(getResources().getString(R.string.mainapp_default_driver_popup_dialog_title))
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.mainapp_txt_lbl_btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // OK marks the popup as shown, so onStart stops showing it.
                                    UserPreferences.getInstance().setDefaultDriverPopupShown(true);
                                    closeDefaultDriverDialog();
                                }
                            });

            alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The field is cleared first, so the close call that follows does not dismiss
                    // the already dismissed dialog again.
                    mDefaultDriverDialog = null;
                    closeDefaultDriverDialog();
                }
            });

            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling through back or an outside tap counts as acknowledgement, just
                    // like OK.
                    UserPreferences.getInstance().setDefaultDriverPopupShown(true);
                    closeDefaultDriverDialog();
                }
            });

            mDefaultDriverDialog = alertDialogBuilder.create();
            mDefaultDriverDialog.show();
            // Fonts are applied after show, because the dialog's view hierarchy exists only once
            // it has been shown.
            OverrideFonts.overrideFonts(this, mDefaultDriverDialog.findViewById(R.id.parentPanel));
        } else {
            mDefaultDriverDialog.setMessage(message);
        }
    }

    /**
     * With no dialog, this only leaves the field null, so stop and event paths can call it
     * unconditionally.
     */
    private void closeDefaultDriverDialog() {
        if (mDefaultDriverDialog != null) {
            mDefaultDriverDialog.dismiss();
        }
        mDefaultDriverDialog = null;
    }

    private static void logDebugMessage(String message) {
    }

    /**
     * Open/close the navigation menu on the left side of the activity.
     */
    public void toggleDrawer() {
        mDrawerHandler.toggleDrawer();
    }

    /**
     * With this EventBus, onEvent runs on the posting thread. onEventMainThread handlers below run
     * on the UI thread.
     */
    public void onEvent(StartNavigationEvent event) {
        IncidentNavigationController.startNavigation(this, event.getLatitude(), event.getLongitude());
    }

    public void onEventMainThread(DrawerDataChangedEvent event) {
        refreshDrawerData();
    }

    /**
     * The drawer and the context's module data are reloaded together, so drawer entries and module
     * state stay in step.
     */
    public void refreshDrawerData() {
        mDrawerHandler.refresh();

        if (mMainActivityContext != null) {
            mMainActivityContext.reloadModulesData();
        }
    }

    /**
     * Method called when the authentication operation result is communicated through EventBus.
     *
     * @param event - event holding the result of the authentication operation
     */
    public void onEventMainThread(AuthenticationResultEvent event) {
        if (event.isSuccessful()) {
            if (shouldRegisterDevice()) {
                sendRegisterDeviceMessage();
            }
            manageMsgRegisterDeviceSuccessful();

            changeDeviceOrientation();
            EventBus.getDefault().post(new DrawerDataChangedEvent());
        } else {
            mMainActivityContext.manageAuthenticationFailed(event.getErrorCode());
        }
    }

    /**
     * The progress dialog is always hidden and the menu shown. If the check failed and no modules
     * are allowed, the user is logged out and the method returns before the drawer refresh and
     * service start. If modules remain, the first one starts.
     */
    public void onEventMainThread(CheckVersionsResultEvent event) {
        hideProgressDialog();
        setMenuItemsVisible();
        setShouldDisplayMenuList(true);

        if (event.isSuccessful()) {
            updateViewOnVersionsUpdated(event.isDefaultDriverChanged(), event.isResultAwaited());
        } else {
            showToast(getResources().getString(R.string.mainapp_txt_check_versions_error), Toast.LENGTH_LONG);

            if (UserPermissionsHandler_.getInstance_(this).getAllowedModules().isEmpty()) {
                UserHelper.doUserLogout(this);
                return;
            }

            startFirstChild();

            if (mMainActivityContext != null) {
                invalidateOptionsMenu();
            }
        }

        refreshDrawerData();

        // START VERSION SERVICE
        try {
            // The service action is read from the manifest meta-data "versions_service_action" and
            // tied to this package, so the intent only reaches this app's service.
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            Intent serviceIntent = new Intent(metaData.getString("versions_service_action"));
            serviceIntent.setPackage(getPackageName());
            startService(serviceIntent);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Handles a close request: shows the login at logout, otherwise finishes the activity.
     *
     * @param event - existing event from which the close request was sent
     */
    public void onEventMainThread(CloseRequestedEvent event) {
        dismissEnableAutomaticTimeDialog();
        if (event.isAtLogout()) {
            resetChildToOpenOnStart();
            showLoginFragment();
            if (MainActivityContext.isMainAppVisible()) {
                changeDeviceOrientation();
            }
        } else {
            finish();
        }
    }

    /**
     * Only a popup notification becoming visible finishes this activity. Other dialog types and
     * hide events are ignored.
     */
    public void onEventMainThread(PopupVisibilityChangedEvent event) {
        switch (event.getDialogType()) {
            case POPUP_NOTIFICATION:
                if (event.isVisible()) {
                    managePopupActivityShown();
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ConnectionToServerChangedEvent event) {
        notifyConnectionChanged();
    }

    public void onEventMainThread(ModuleNrMessagesChangedEvent event) {
        refreshDrawerData();
    }

    /**
     * Registration is needed when no registration ID is stored or the stored app version differs
     * from the current versionCode. For example, stored "41" with versionCode 42 returns true. If
     * package info fails, versionCode stays 0 and is compared instead.
     */
    private boolean shouldRegisterDevice() {
        String savedRegId = UserPreferences.getInstance().getFCMRegistrationID();
        String savedAppVersion = UserPreferences.getInstance().getAppVersion();
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ActivityMonitorHandler.getInstance().logException("HandleMessage", e,
                    ActivityLogEntityType.MAIN_APP_INCOMING_HANDLER);
        }

        return savedRegId.isEmpty() || !(savedAppVersion.equals(String.valueOf(versionCode)));
    }

    /**
     * Only the automatic-time dialog type is handled. Show and hide requests map to the two
     * methods below.
     */
    public void onEventMainThread(ChangeDialogVisibilityRequest event) {
        switch (event.getDialogType()) {
            case ENABLE_AUTOMATIC_TIME:
                if (event.shouldShow()) {
                    showEnableAutomaticTimeDialog();
                } else {
                    dismissEnableAutomaticTimeDialog();
                }
                break;
            default:
                break;
        }
    }

    private void manageMsgRegisterDeviceSuccessful() {
        // If a pending child started, the versions check is skipped and the menu is shown at once.
        // Otherwise a progress dialog covers the versions request, and the
        // CheckVersionsResultEvent handler hides it. Login fields are cleared in both cases.
        boolean childStarted = startChildIfNecessary();

        if (!childStarted) {
            showProgressDialog(getResources().getString(R.string.mainapp_txt_wizard_retrieving_versions));
            mMainActivityContext.setProgressDialogForCheckingVersions(true);
            VersionsChecker.callServiceForUpdates(this, true);
        } else {
            setMenuItemsVisible();
            hideProgressDialog();
            setShouldDisplayMenuList(true);
            invalidateOptionsMenu();
        }
        SharedPreferencesOperations.getInstance(this).emptyLoginFields();
    }

    private void showEnableAutomaticTimeDialog() {
        // Shown only while the activity is not finishing, no such dialog is open, and a company ID
        // other than -1 is stored.
        if (!isFinishing() && mEnableLoggingDialog == null && UserPreferences.getInstance().getCompanyID() != -1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(getString(R.string.mainapp_txt_message_enable_automatic_time_title));
            alertDialogBuilder.setIcon(R.mipmap.mainapp_ic_launcher);
            alertDialogBuilder.setMessage(R.string.mainapp_txt_message_enable_automatic_time_message)
                    .setPositiveButton(getString(R.string.mainapp_option_enable_automatic_time_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            dialog.dismiss();

                            // Opens the system date settings as a new task so the user can turn on
                            // automatic time.
                            Intent myIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(myIntent);

                            mEnableLoggingDialog = null;
                        }
                    })
                    .setNegativeButton(getString(R.string.mainapp_option_enable_automatic_time_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // No records the refusal in preferences before closing.
                            UserPreferences.getInstance().setAutomaticTimeDenied(true);

                            dialog.cancel();
                            dialog.dismiss();

                            mEnableLoggingDialog = null;
                        }
                    });

            final AlertDialog alertDialog = alertDialogBuilder.create();
            // The field is set before show, so a second show request during display is ignored by
            // the null check.
            mEnableLoggingDialog = alertDialog;
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mEnableLoggingDialog = null;
                }
            });
            alertDialog.show();
            OverrideFonts.overrideFonts(this, alertDialog.findViewById(R.id.parentPanel));
        }
    }

    private void dismissEnableAutomaticTimeDialog() {
        // Skipped while finishing. Closing also clears the field, so a later request can build a
        // new dialog.
        if (mEnableLoggingDialog != null && !isFinishing()) {
            mEnableLoggingDialog.cancel();
            mEnableLoggingDialog.dismiss();
            mEnableLoggingDialog = null;
        }
    }

    /**
     * The scan activity's action comes from the manifest meta-data "scan_activity_action" and is
     * limited to this package. If the meta-data lookup fails, the error is logged and no scan
     * starts.
     */
    public void onEventMainThread(ScanRequestEvent event) {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Intent scanActivityIntent = new Intent(metaData.getString("scan_activity_action"));

            scanActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            scanActivityIntent.setPackage(getPackageName());
            // The request code must match @OnActivityResult(Constants.SCAN_REQUEST_CODE). The scan
            // action comes from the manifest meta-data "scan_activity_action".
            startActivityForResult(scanActivityIntent, Constants.SCAN_REQUEST_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            ActivityMonitorHandler.getInstance().logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    @OnActivityResult(Constants.SCAN_REQUEST_CODE)
    void onScanResult(int resultCode, Intent data) {
        // Only a successful result with data posts the "SCAN_RESULT" string back on the bus.
        // Cancelled scans post nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                final String scanResult = data.getStringExtra("SCAN_RESULT");

                EventBus.getDefault().post(new ScanResultReceivedEvent(scanResult));
            }
        }
    }

    /**
     * Proceeds only when a camera app can handle the intent. The output file is created and its
     * path saved before launch, and a FileProvider URI with read and write grants lets the camera
     * app write into it. Any exception, such as a failure creating the file, is logged and no
     * camera starts.
     */
    public void onEventMainThread(final CaptureImageRequestEvent event) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                File photoFile = createImageFile();
                mSavedCapturePath = photoFile.getAbsolutePath();
                Uri photoUri = FileProvider.getUriForFile(this, DeviceUtil.getFileProviderAuthority(this), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The request code must match @OnActivityResult(Constants.IMAGE_CAPTURE_REQUEST_CODE).
                startActivityForResult(takePictureIntent, Constants.IMAGE_CAPTURE_REQUEST_CODE);

            }
        } catch (Exception e) {
            ActivityMonitorHandler.getInstance().logException("UpdateView", e);
            e.printStackTrace();
        }
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus an underscore. createTempFile adds
     * a unique part and ".jpg", so two captures in the same second still get distinct files in the
     * public Pictures directory.
     */
    private static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @OnActivityResult(Constants.IMAGE_CAPTURE_REQUEST_CODE)
    void onImageCaptureResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // The path posted is the one saved before launch, or restored from the bundle if the
            // activity was recreated meanwhile.
            EventBus.getDefault().post(new CaptureTakenEvent(mSavedCapturePath));
        }

        // The path is cleared on any result, including a cancel, so a stale path is never reported
        // for a later capture.
        mSavedCapturePath = null;
    }

    /**
     * Only the all-permissions request is handled. From API 23, missing write-settings access
     * shows the system dialog, and any denied runtime permission shows the user dialog, so both
     * can appear together.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestAndroidPermissions.PERMISSIONS_REQUEST_ALL:
                boolean permissionDenied = false;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        permissionDenied = true;
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
                    showSystemPermissionsDialog();
                }

                if (permissionDenied) {
                  showUserPermissionsDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Not cancelable, so the user must either open the app's permission settings or close the
     * activity.
     */
    public void showUserPermissionsDialog() {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.mainapp_user_permissions_warning_dialog_title));
        builder.setCancelable(false);

        builder.setMessage(getResources().getString(R.string.mainapp_user_permissions_warning_dialog_message));

        builder.setPositiveButton(getResources().getString
                (R.string.mainapp_user_permissions_warning_dialog_positive_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openPermissionSettings(MainAppActivity.this);
            }
        }).setNegativeButton(getResources().getString
                (R.string.mainapp_user_permissions_warning_dialog_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Not cancelable. The positive choice opens the write-settings screen for this package and
     * clears the asked flag, so onResume requests runtime permissions again on return.
     */
    public void showSystemPermissionsDialog() {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.mainapp_user_permissions_warning_dialog_title));
        builder.setCancelable(false);

        builder.setMessage(getResources().getString(R.string.mainapp_user_permissions_system_settings_warning_dialog_message));

        builder.setPositiveButton(getResources().getString
                (R.string.mainapp_user_permissions_warning_dialog_positive_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" +getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                askedForPermissions = false;
            }
        }).setNegativeButton(getResources().getString
                (R.string.mainapp_user_permissions_warning_dialog_negative_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the given activity's app-details screen in a new task. The asked flag is cleared so
     * permissions are requested again when the user returns.
     */
    public void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        askedForPermissions = false;
    }
}
