/*
 * Swaps the fragment shown in the main activity's content frame and keeps that activity's action
 * bar, up indicator and options menu in step with it, while recording which screen is active. A
 * single instance is kept in a static field: createInstance binds it to an activity, and
 * removeInstance clears it so that getInstance returns null. The recorded type is what the is*
 * queries read and what saveState and restoreState carry across activity recreation. Module
 * screens are not shown here, so callers mark them with notifyModuleStarted.
 */
package com.solretia.fieldmobile.mainapp.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.mainapp.MainAppActivity;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.ui.login.LoginFragment;
import com.solretia.fieldmobile.mainapp.ui.settings.AccountFragment;
import com.solretia.fieldmobile.mainapp.ui.settings.SettingsFragment;
import com.solretia.fieldmobile.mainapp.ui.settings.SettingsPlaySoundPreferenceFragment;
import com.solretia.fieldmobile.mainapp.ui.settings.SettingsPopupNotificationPreferenceFragment;
import com.solretia.fieldmobile.mainapp.ui.settings.SettingsVibrationPreferenceFragment;

public class FragmentHelper {
    /**
     * Bundle key under which saveState stores the active FragmentType and from which restoreState
     * reads it back.
     */
    private static final String SAVE_STATE_KEY_VISIBLE_FRAGMENT = "Main_VisibleFragment";
    MainAppActivity mMainAppActivityInstance;
    /**
     * Set by each show method and by notifyModuleStarted. It stays null until one of them or
     * restoreState runs, and while it is null every is* query returns false.
     */
    private FragmentType mActiveFragmentType;
    private static FragmentHelper mInstance;

    /**
     * Each call replaces the shared instance, so a recreated activity must call this again or the
     * helper keeps driving the old activity.
     */
    public static void createInstance(MainAppActivity mainAppActivityInstance) {
        mInstance = new FragmentHelper(mainAppActivityInstance);
    }

    public static void removeInstance() {
        mInstance = null;
    }

    public static FragmentHelper getInstance() {
        return mInstance;
    }

    public FragmentHelper(MainAppActivity mainAppActivityInstance) {
        this.mMainAppActivityInstance = mainAppActivityInstance;
    }

    /**
     * FragmentType.MODULE has no case, so passing it changes neither the fragment nor the active
     * type and only refreshes the options menu.
     */
    public void showFragment(FragmentType fragmentType) {
        switch (fragmentType) {
            case LOGIN:
                showLoginFragment();
                break;
            case MAIN:
                showMainFragment();
                break;
            case SETTINGS_MAIN:
                showSettingsFragment();
                break;
            case SETTINGS_ACCOUNT:
                showAccountFragment();
                break;
            case SETTINGS_POPUP:
                showSettingsPopupNotificationPreferenceFragment();
                break;
            case SETTINGS_SOUND:
                showSettingsPlaySoundPreferenceFragment();
                break;
            case SETTINGS_VIBRATION:
                showSettingsVibrationPreferenceFragment();
                break;
        }

        // Runs after the switch, so the menu is rebuilt once the new screen and its action bar are
        // in place.
        mMainAppActivityInstance.invalidateOptionsMenu();
    }

    private void showLoginFragment() {
        // The type is recorded before the transaction, so the is* queries already answer for the
        // new screen even though the commit itself is carried out asynchronously.
        mActiveFragmentType = FragmentType.LOGIN;

        mMainAppActivityInstance.setShouldDisplayMenuList(false);
        mMainAppActivityInstance.showUpIndicator(false);
        mMainAppActivityInstance.updateActionBar(null, //pass null so to set the actionBars title and subtitle to the default app's name
                null, //pass null so to set the actionBars title and subtitle to the default app's name
                false, //main activity should not display hamburger button
                true, //the option/menu indicator button should be visible
                true); //the up indicator button should be visible

        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, at the cost that the change may not survive a restore. R.id.content_frame is the
        // single container that every show method replaces.
        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        LoginFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void showMainFragment() {
        mActiveFragmentType = FragmentType.MAIN;

        // The main screen uses the app name as its title and a null subtitle, unlike the settings
        // screens, which use the settings title.
        String parentActivityName = mMainAppActivityInstance.getResources().getString(R.string.mainapp_app_name);
        mMainAppActivityInstance.showUpIndicator(true);
        mMainAppActivityInstance.updateActionBar(parentActivityName,
                null, //pass null so to set the actionBars title and subtitle to the default app's name
                true, //main activity should display the hamburger button
                false, //the option/menu indicator button should be hidden
                true);

        // Only the main and settings fragments are added with a tag, so only they can be found
        // later through findFragmentByTag.
        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        MainFragment.newInstance(), "MainFragment")
                .commitAllowingStateLoss();
    }

    private void showAccountFragment() {
        mActiveFragmentType = FragmentType.SETTINGS_ACCOUNT;

        mMainAppActivityInstance.showUpIndicator(false);
        // The settings child screens share the settings title and differ only in their subtitle
        // string and the fragment they create.
        mMainAppActivityInstance.updateActionBar(//app activity's title
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_activity_title_settings),
                //app activity's subtitle
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_pref_key_title_account),
                true, //main activity should display the hamburger button
                false, //the option/menu indicator button should be hidden
                true);

        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        AccountFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void showSettingsFragment() {
        mActiveFragmentType = FragmentType.SETTINGS_MAIN;

        mMainAppActivityInstance.showUpIndicator(false);
        mMainAppActivityInstance.updateActionBar(//app activity's title
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_activity_title_settings),
                //app activity's subtitle
                null,
                true, //main activity should display the hamburger button
                false, //the option/menu indicator button should be hidden
                true);

        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        SettingsFragment.newInstance(), "SettingsFragment")
                .commitAllowingStateLoss();
    }

    private void showSettingsPlaySoundPreferenceFragment() {
        mActiveFragmentType = FragmentType.SETTINGS_SOUND;

        mMainAppActivityInstance.showUpIndicator(false);
        mMainAppActivityInstance.updateActionBar(//app activity's title
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_activity_title_settings),

                //app activity's subtitle
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_pref_key_title_play_sound),
                true, //main activity should display the hamburger button
                false, //the option/menu indicator button should be hidden
                true);

        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        SettingsPlaySoundPreferenceFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void showSettingsVibrationPreferenceFragment() {
        mActiveFragmentType = FragmentType.SETTINGS_VIBRATION;

        mMainAppActivityInstance.showUpIndicator(false);
        mMainAppActivityInstance.updateActionBar(//app activity's title
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_activity_title_settings),

                //app activity's subtitle
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_pref_key_title_vibrations),

                true, //main activity should display the hamburger button
                false, //the option/menu indicator button should be hidden
                true);

        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        SettingsVibrationPreferenceFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void showSettingsPopupNotificationPreferenceFragment() {
        mActiveFragmentType = FragmentType.SETTINGS_POPUP;

        mMainAppActivityInstance.showUpIndicator(false);
        mMainAppActivityInstance.updateActionBar(//app activity's title
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_activity_title_settings),

                //app activity's subtitle
                mMainAppActivityInstance.getResources().getString(R.string.mainapp_pref_key_titile_popup_notification),
                true, //main activity should display the hamburger button
                false, //the option/menu indicator button should be hidden
                true);

        mMainAppActivityInstance.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,
                        SettingsPopupNotificationPreferenceFragment.newInstance())
                .commitAllowingStateLoss();
    }

    public boolean isSettingsScreenVisible() {
        return mActiveFragmentType == FragmentType.SETTINGS_MAIN;
    }

    public boolean isSettingsChildScreenVisible() {
        // Covers the four screens reached from the main settings screen. SETTINGS_MAIN itself is
        // excluded here and reported by isSettingsScreenVisible.
        return mActiveFragmentType == FragmentType.SETTINGS_ACCOUNT ||
                mActiveFragmentType == FragmentType.SETTINGS_POPUP ||
                mActiveFragmentType == FragmentType.SETTINGS_SOUND ||
                mActiveFragmentType == FragmentType.SETTINGS_VIBRATION;
    }

    public void notifyModuleStarted() {
        // Only records the type; the action bar for a module is set separately through
        // updateActionBar.
        mActiveFragmentType = FragmentType.MODULE;
    }

    /**
     * Looks up the module's details provider three times, once each for the name, the notification
     * flag and the unread count, then delegates to the string overload.
     */
    public void updateActionBar(@NonNull Module module) {
        updateActionBar(module.getDetailsProvider(mMainAppActivityInstance).getName(), module.getDetailsProvider(mMainAppActivityInstance).hasNotifications(), module.getDetailsProvider(mMainAppActivityInstance).countUnreadMessages());
    }

    /**
     * The title is always the app name and the module details go into the subtitle, with the same
     * three flags that showMainFragment passes.
     */
    public void updateActionBar(String moduleName, boolean hasNotifications, int nrMessages) {
        String parentActivityName = mMainAppActivityInstance.getResources().getString(R.string.mainapp_app_name);
        String moduleSubtitle = getModuleSubtitle(moduleName, hasNotifications, nrMessages);
        mMainAppActivityInstance.updateActionBar(parentActivityName, moduleSubtitle, true, false, true);
    }

    /**
     * For example, "Orders" with hasNotifications true and nrMessages 3 gives "Orders ( 3 " plus
     * the plural messages string plus " )". Exactly 1 uses the singular string, 0 or a negative
     * count takes the plural branch, and hasNotifications false returns the bare name. moduleName
     * must not be null, since the StringBuilder(String) constructor throws on null.
     */
    @NonNull
    private String getModuleSubtitle(String moduleName, boolean hasNotifications, int nrMessages) {
        StringBuilder stringBuilder = new StringBuilder(moduleName);
        if (hasNotifications) {
            if (nrMessages == 1) {
                stringBuilder.append(" ( 1 ").append(mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_message)).append(" )");
            } else {
                stringBuilder.append(" ( ").append(nrMessages).append(' ').append(mMainAppActivityInstance.getResources().getString(R.string.mainapp_txt_messages)).append(" )");
            }
        }
        return stringBuilder.toString();
    }

    public boolean isAnyModuleStarted() {
        return mActiveFragmentType == FragmentType.MODULE;
    }

    public boolean isMainFragmentVisible() {
        return mActiveFragmentType == FragmentType.MAIN;
    }

    public void saveState(Bundle outState) {
        // FragmentType is an enum and therefore Serializable, so the value can be stored directly,
        // null included.
        outState.putSerializable(SAVE_STATE_KEY_VISIBLE_FRAGMENT, mActiveFragmentType);
    }

    public void restoreState(Bundle savedInstanceState) {
        // Restores only the recorded type, not the fragment or the action bar; a bundle without
        // the key yields null.
        mActiveFragmentType = (FragmentType) savedInstanceState.getSerializable(SAVE_STATE_KEY_VISIBLE_FRAGMENT);
    }

    /**
     * MODULE is the one value with no show method, and it is set only through notifyModuleStarted.
     */
    public enum FragmentType
    {
        LOGIN,
        MAIN,
        MODULE,
        SETTINGS_MAIN,
        SETTINGS_ACCOUNT,
        SETTINGS_SOUND,
        SETTINGS_VIBRATION,
        SETTINGS_POPUP
    }
}
