package com.solretia.fieldmobile.mainapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.solretia.fieldmobile.domain.authentication.AuthenticationErrorCodes;
import com.solretia.fieldmobile.mainapp.helpers.DeviceHelper;
import com.solretia.fieldmobile.mainapp.preferences.SharedPreferencesOperations;
import com.solretia.fieldmobile.mainapp.ui.FragmentHelper;
import com.solretia.fieldmobile.mainapp.ui.actionbar.AbConnectionViewOnClickListener;
import com.solretia.fieldmobile.mainapp.ui.actionbar.MenuItemsVisibilityEnum;
import com.solretia.fieldmobile.modulecommon.AuthenticationCredentials;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.constants.OrientationModeEnum;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * State of the main activity: which screen fills content_frame (login, main or a module), the
 * module to start, the options menu, the progress dialog and the orientation.
 */
@EBean
public class MainActivityContext {

    private static final String SAVE_STATE_ACTIVE_MODULE = "Main_Context_ActiveModule";
    private static final String SAVE_STATE_LAST_MODULE = "Main_Context_LastModule";
    private static final String SAVE_STATE_MODULE_TO_START = "Main_Context_ModuleToStart";
    private static final String SAVE_STATE_IS_LOGIN = "Main_Context_IsLogin";
    private static final String SAVE_STATE_DISPLAY_MENU = "Main_Context_DisplayMenu";
    private static final String SAVE_STATE_MENU_VISIBILITY = "Main_Context_MenuVisibility";
    private static final String SAVE_STATE_PROGRESS_TEXT = "Main_Context_ProgressText";
    private static final String SAVE_STATE_PROGRESS_VERSIONS = "Main_Context_ProgressVersions";

    /**
     * Set between onStart and onStop of the main activity.
     */
    private static boolean sMainAppVisible = false;

    @RootContext
    MainAppActivity mActivity;

    private Module mModuleToStart;
    private Module mCurrentActiveModule;
    /** The last module shown, to return to when settings close. */
    private Module mLastActiveModule;
    private boolean mIsLoginFragment;
    private boolean mShouldDisplayMenuList = true;
    private MenuItemsVisibilityEnum mMenuItemsVisibility = MenuItemsVisibilityEnum.ALL_VISIBLE;
    /** True once this activity has shown the login form or logged the stored user in again. */
    private boolean mLoginHandled;

    private Menu mMenu;
    private ProgressDialog mProgressDialog;
    private String mProgressText;
    private boolean mProgressDialogForCheckingVersions;
    private AlertDialog mAuthenticationFailedDialog;

    public static boolean isMainAppVisible() {
        return sMainAppVisible;
    }

    /**
     * While the main app is hidden no module counts as visible, so its notifications are shown.
     */
    public void setMainAppVisible(boolean visible) {
        sMainAppVisible = visible;
        AppContext.setVisibleModule(visible ? mCurrentActiveModule : null);
    }

    /**
     * Takes the module of the "startModule" extra (status notification, popup) as the one to start.
     * An intent relaunched from the recent apps carries a stale extra and is ignored.
     *
     * @return true when the intent named a module to start
     */
    public boolean manageNewIntent(Intent intent) {
        if (intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return false;
        }
        Module module = (Module) intent.getSerializableExtra("startModule");
        if (module != null) {
            mModuleToStart = module;
        }
        return module != null;
    }

    public void setModuleToStart(Module module) {
        mModuleToStart = module;
    }

    public void removeChildAppToStart() {
        mModuleToStart = null;
    }

    /**
     * Starts the module to start when a user is logged in.
     *
     * @return true when a module was started
     */
    public boolean startChildIfNecessary() {
        if (mModuleToStart != null && isUserLoggedIn()) {
            Module module = mModuleToStart;
            mModuleToStart = null;
            mActivity.startChild(module);
            return true;
        }
        return false;
    }

    /**
     * No user: the login form. A stored user is logged in again (offline when nothing changed), which
     * then starts the module to start or the first allowed one. Otherwise the main screen.
     */
    public void showTheCorrectFragment() {
        if (!isUserLoggedIn()) {
            mLoginHandled = true;
            mActivity.showLoginFragment();
        } else if (!mLoginHandled) {
            mLoginHandled = true;
            mActivity.showMainFragment();
            mActivity.sendLoginMessage(new AuthenticationCredentials(UserPreferences.getInstance().getAuthenticationDetails()));
        } else {
            mActivity.showMainFragment();
        }
    }

    private static boolean isUserLoggedIn() {
        UserPreferences userPrefs = UserPreferences.getInstance();
        return userPrefs.getCompanyID() != -1 && !userPrefs.getAuthenticationDetails().isEmpty();
    }

    public void saveState(Bundle outState) {
        outState.putSerializable(SAVE_STATE_ACTIVE_MODULE, mCurrentActiveModule);
        outState.putSerializable(SAVE_STATE_LAST_MODULE, mLastActiveModule);
        outState.putSerializable(SAVE_STATE_MODULE_TO_START, mModuleToStart);
        outState.putBoolean(SAVE_STATE_IS_LOGIN, mIsLoginFragment);
        outState.putBoolean(SAVE_STATE_DISPLAY_MENU, mShouldDisplayMenuList);
        outState.putSerializable(SAVE_STATE_MENU_VISIBILITY, mMenuItemsVisibility);
        outState.putString(SAVE_STATE_PROGRESS_TEXT, mProgressDialog != null ? mProgressText : null);
        outState.putBoolean(SAVE_STATE_PROGRESS_VERSIONS, mProgressDialogForCheckingVersions);
    }

    public void restoreState(Bundle savedInstanceState) {
        mLoginHandled = true;
        mCurrentActiveModule = (Module) savedInstanceState.getSerializable(SAVE_STATE_ACTIVE_MODULE);
        mLastActiveModule = (Module) savedInstanceState.getSerializable(SAVE_STATE_LAST_MODULE);
        mModuleToStart = (Module) savedInstanceState.getSerializable(SAVE_STATE_MODULE_TO_START);
        mIsLoginFragment = savedInstanceState.getBoolean(SAVE_STATE_IS_LOGIN);
        mShouldDisplayMenuList = savedInstanceState.getBoolean(SAVE_STATE_DISPLAY_MENU, true);
        MenuItemsVisibilityEnum visibility = (MenuItemsVisibilityEnum) savedInstanceState.getSerializable(SAVE_STATE_MENU_VISIBILITY);
        mMenuItemsVisibility = visibility != null ? visibility : MenuItemsVisibilityEnum.ALL_VISIBLE;
        mProgressDialogForCheckingVersions = savedInstanceState.getBoolean(SAVE_STATE_PROGRESS_VERSIONS);
        String progressText = savedInstanceState.getString(SAVE_STATE_PROGRESS_TEXT);
        // A version check still running answers through CheckVersionsResultEvent, which hides it.
        if (progressText != null && mProgressDialogForCheckingVersions) {
            showProgressDialog(progressText);
        }
        AppContext.setVisibleModule(sMainAppVisible ? mCurrentActiveModule : null);
    }

    public void setIsLoginFragment(boolean isLoginFragment) {
        mIsLoginFragment = isLoginFragment;
        mActivity.invalidateOptionsMenu();
    }

    /**
     * Settings item and the connection icon; both hidden on the login form and while the menu
     * list must not be shown.
     */
    public void createOptionsMenu(Menu menu, @Nullable Module module) {
        mActivity.getMenuInflater().inflate(R.menu.mainapp_menu_main, menu);
        mMenu = menu;

        View connectionView = menu.findItem(R.id.ab_connection).getActionView();
        if (connectionView != null) {
            connectionView.setOnClickListener(new AbConnectionViewOnClickListener());
        }
        applyMenuItemsVisibility();
        updateConnectivityIcon();
    }

    public Module getCurrentActiveModule() {
        return mCurrentActiveModule;
    }

    /**
     * Keeps the module shown in content_frame (null for a non-module screen), tells AppContext
     * which module the user sees, and shows the module's name in the action bar when asked to.
     */
    public void setCurrentActiveModule(@Nullable Module module, boolean updateActionBar) {
        mCurrentActiveModule = module;
        if (module != null) {
            mLastActiveModule = module;
        }
        AppContext.setVisibleModule(sMainAppVisible ? module : null);
        if (updateActionBar && module != null && FragmentHelper.getInstance() != null) {
            FragmentHelper.getInstance().updateActionBar(module);
        }
    }

    /**
     * Green when the server answers, amber when the device is online but the server does not
     * answer, grey when the device is offline.
     */
    public void updateConnectivityIcon() {
        if (mMenu == null) {
            return;
        }
        MenuItem item = mMenu.findItem(R.id.ab_connection);
        if (item == null || !(item.getActionView() instanceof ImageView)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) mActivity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int iconId;
        if (!DeviceUtil.hasInternetConnectivity(manager)) {
            iconId = R.drawable.mainapp_ic_connection_off;
        } else if (SharedPreferencesOperations.getInstance(mActivity).isServerReachable()) {
            iconId = R.drawable.mainapp_ic_connection_on;
        } else {
            iconId = R.drawable.mainapp_ic_connection_server_down;
        }
        ((ImageView) item.getActionView()).setImageResource(iconId);
    }

    /**
     * Home button: from a settings sub-screen back to settings, from settings back to the module
     * shown before; elsewhere it opens or closes the drawer.
     */
    public void manageHomePressed() {
        FragmentHelper fragmentHelper = FragmentHelper.getInstance();
        if (fragmentHelper != null && fragmentHelper.isSettingsChildScreenVisible()) {
            mActivity.showSettingsFragment();
        } else if (fragmentHelper != null && fragmentHelper.isSettingsScreenVisible()) {
            mActivity.setMenuItemsVisible();
            mActivity.startChild(mLastActiveModule);
        } else {
            mActivity.toggleDrawer();
        }
    }

    public void manageSettingsPressed() {
        FragmentHelper fragmentHelper = FragmentHelper.getInstance();
        if (fragmentHelper == null || !fragmentHelper.isSettingsScreenVisible()) {
            mActivity.showSettingsFragment();
        }
    }

    public void setMenuItemsVisibility(MenuItemsVisibilityEnum visibility) {
        mMenuItemsVisibility = visibility;
        applyMenuItemsVisibility();
    }

    public void setShouldDisplayMenuList(boolean shouldDisplay) {
        mShouldDisplayMenuList = shouldDisplay;
        applyMenuItemsVisibility();
    }

    private void applyMenuItemsVisibility() {
        if (mMenu == null || mMenu.findItem(R.id.ab_settings) == null) {
            return;
        }
        boolean anyShown = mShouldDisplayMenuList && !mIsLoginFragment
                && mMenuItemsVisibility != MenuItemsVisibilityEnum.ALL_HIDDEN;
        mMenu.findItem(R.id.ab_settings).setVisible(anyShown);
        mMenu.findItem(R.id.ab_connection).setVisible(anyShown
                && mMenuItemsVisibility == MenuItemsVisibilityEnum.ALL_VISIBLE);
    }

    public void showProgressDialog(String text) {
        mProgressText = text;
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(text);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        mProgressDialogForCheckingVersions = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void setProgressDialogForCheckingVersions(boolean forCheckingVersions) {
        mProgressDialogForCheckingVersions = forCheckingVersions;
    }

    /**
     * Applies the orientation the user chose in the settings.
     */
    public void changeDeviceOrientation() {
        OrientationModeEnum orientation = UserPreferences.getInstance().getOrientationModeForUser();
        if (orientation == OrientationModeEnum.PORTRAIT) {
            DeviceHelper.changeOrientationToPortrait(mActivity);
        } else if (orientation == OrientationModeEnum.LANDSCAPE) {
            DeviceHelper.changeOrientationToLandscape(mActivity);
        } else if (orientation == OrientationModeEnum.AUTO) {
            DeviceHelper.changeOrientationToAuto(mActivity);
        } else {
            changeDeviceOrientationWhenNotDefined(true);
        }
    }

    /**
     * No orientation chosen: the screen follows the sensor. A logged-in user gets it stored as AUTO.
     *
     * @param storeForUser false when no user is logged in
     */
    public void changeDeviceOrientationWhenNotDefined(boolean storeForUser) {
        if (storeForUser) {
            DeviceHelper.changeOrientationToAuto(mActivity);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * The unread count of the module shown goes into the action bar subtitle.
     */
    public void reloadModulesData() {
        FragmentHelper fragmentHelper = FragmentHelper.getInstance();
        if (mCurrentActiveModule != null && fragmentHelper != null && fragmentHelper.isAnyModuleStarted()) {
            fragmentHelper.updateActionBar(mCurrentActiveModule);
        }
    }

    /**
     * Hides the progress and tells the user why the login failed.
     */
    public void manageAuthenticationFailed(int errorCode) {
        hideProgressDialog();
        if (mActivity.isFinishing()) {
            return;
        }
        int messageId;
        switch (AuthenticationErrorCodes.getAuthenticationErrorCode(errorCode)) {
            case InvalidLoginCredentials:
                messageId = R.string.mainapp_txt_login_error_invalid_credentials;
                break;
            case UsernameNullOrEmpty:
                messageId = R.string.mainapp_txt_login_error_username_empty;
                break;
            case PasswordNullOrEmpty:
                messageId = R.string.mainapp_txt_login_error_password_empty;
                break;
            case CompanyNullOrEmpty:
                messageId = R.string.mainapp_txt_login_error_company_empty;
                break;
            case NoInternetConnection:
            case InternetConnectionMissing:
                messageId = R.string.mainapp_txt_login_error_no_internet;
                break;
            case ServerSoketTimeOut:
            case ServerDown:
                messageId = R.string.mainapp_txt_login_error_server_down;
                break;
            default:
                messageId = R.string.mainapp_txt_login_error_other;
                break;
        }
        if (mAuthenticationFailedDialog != null) {
            mAuthenticationFailedDialog.dismiss();
        }
        mAuthenticationFailedDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.mainapp_txt_login_error_title)
                .setMessage(mActivity.getString(messageId, errorCode))
                .setPositiveButton(R.string.mainapp_txt_lbl_btn_ok, null)
                .create();
        mAuthenticationFailedDialog.show();
        OverrideFonts.overrideFonts(mActivity, mAuthenticationFailedDialog.findViewById(R.id.parentPanel));
    }
}
