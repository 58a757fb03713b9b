/*
 * Checks the services the main app gives its modules while the user is logged in: the settings
 * screen and the notifier behaviour it controls, account removal, the popup and status bar
 * notifications for a pushed message, navigation, barcode scan and photo capture, and the runtime
 * permission dialog. setUp resets the singletons, starts the server, launches the app, logs in and
 * waits until a module is active. It then registers the test on the default EventBus and drains
 * the activities started during launch into mStartedAtLaunch, so later getNextStartedActivity
 * calls see only what the test itself starts. The click, back and chooseInDialog helpers act on
 * whatever fragment or dialog is currently on top and idle the looper after each step, so settings
 * must be navigated in screen order.
 */
package com.solretia.fieldmobile.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.notifications.PopupActivity;
import com.solretia.fieldmobile.mainapp.notifications.StatusNotificationActivity;
import com.solretia.fieldmobile.mainapp.ui.login.LoginFragment;
import com.solretia.fieldmobile.modulecommon.constants.FolderStructureTypeEnum;
import com.solretia.fieldmobile.modulecommon.events.CaptureImageRequestEvent;
import com.solretia.fieldmobile.modulecommon.events.CaptureTakenEvent;
import com.solretia.fieldmobile.modulecommon.events.ScanResultReceivedEvent;
import com.solretia.fieldmobile.modulecommon.events.StartNavigationEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.childappworkorder.modules.details.staticab.actions.listeners.ActionScanItemOnClickListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandinServer;

/**
 * The main app's services for the modules: settings, user notifications, navigation,
 * scan and photo, runtime permissions; the app as the launcher starts it, logged in as anna.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAppServicesTest {

    private StandinServer mServer;
    private ActivityController<? extends Activity> mController;
    private MainAppActivity mActivity;
    /**
     * The onEvent handlers fill this list in arrival order, and the tests read it by index (scan
     * result first, capture second).
     */
    private final List<Object> mEvents = new ArrayList<Object>();
    /**
     * Holds the activities the launch started; the permissions test reads entry 0 as the
     * permission request.
     */
    private final List<Intent> mStartedAtLaunch = new ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        AppHost.resetSingletons();
        mServer = AppHost.startServer(0);
        mController = AppHost.launch();
        mActivity = (MainAppActivity) mController.get();
        AppHost.login(mActivity, "anna", "demo", "anna-pass");
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppHost.busy() && mActivity.mMainActivityContext.getCurrentActiveModule() != null;
            }
        }, 20000));
        // Registration happens after login, so events posted while logging in are not recorded;
        // the bus delivers to the public methods named onEvent by their parameter type.
        EventBus.getDefault().register(this);
        // Emptying the started-activity queue here keeps launch intents out of each test's own
        // checks.
        for (Intent started; (started = shadowOf(mActivity).getNextStartedActivity()) != null; ) {
            mStartedAtLaunch.add(started);
        }
    }

    @After
    public void tearDown() throws Exception {
        // The default bus is static, so a test instance left registered would keep receiving
        // events in later tests.
        EventBus.getDefault().unregister(this);
        AppHost.close(mController);
        mServer.stop();
    }

    public void onEvent(ScanResultReceivedEvent event) {
        mEvents.add(event);
    }

    public void onEvent(CaptureTakenEvent event) {
        mEvents.add(event);
    }

    @Test
    public void settingsScreenDecidesWhatTheNotifierDoesAndWhatTheModulesGet() throws Exception {
        final Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        NotificationManager notifications = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Records every MediaPlayer the app creates, so the test can see whether and when a sound
        // plays.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // Baseline with the default settings: a high-priority alert produces neither vibration nor
        // sound.
        Notifier.getInstance().notify(Module.Alert.getModuleId(), NotificationPriorityType.HIGH, 2, false);
        AppHost.idleFor(300);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());
        // The status bar state is recorded and then cleared, so the later check sees only the
        // second notify.
        boolean statusBarBefore = !shadowOf(notifications).getAllNotifications().isEmpty();
        notifications.cancelAll();

        openSettings();
        // vibration opens a nested screen whose two entries are clicked before back returns to the
        // main settings; playSound works the same way below.
        click("vibration");
        click("neverVibration");
        click("vibrationHigh");
        back();
        click("playSound");
        click("neverPlaySound");
        click("playSoundHigh");
        back();
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        // The shadow player rejects data sources it has no media info for, so the ringtone URI is
        // registered with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mActivity, ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click("soundPicker");
        ShadowActivity.IntentForResult silent = shadowOf(mActivity).getNextStartedActivityForResult();
        // The first pick returns an intent with no picked URI, which the summary shows as silent
        // mode.
        shadowOf(mActivity).receiveResult(silent.intent, Activity.RESULT_OK, new Intent());
        assertEquals(mActivity.getString(R.string.mainapp_sound_picker_silent_mode), ((PreferenceFragmentCompat) ((AppCompatActivity) mActivity)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame)).findPreference("soundPicker").getSummary().toString());
        click("soundPicker");
        ShadowActivity.IntentForResult picker = shadowOf(mActivity).getNextStartedActivityForResult();
        // The second pick returns the ringtone URI, which the next notify must play.
        shadowOf(mActivity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ringtone));
        click("statusNotification");
        click("keyAlertModuleNumberOfMessages");
        // The choice is matched by the item's text, so "20" must be an exact entry of the dialog.
        chooseInDialog("20");
        click("workorderFolderStructureType");
        chooseInDialog(mActivity.getString(R.string.mainapp_dialog_workorder_folder_structure_option_project_folders));

        Notifier.getInstance().notify(Module.Alert.getModuleId(), NotificationPriorityType.HIGH, 2, false);
        // Waits up to 3000 ms until the vibrator runs and the first created player is playing.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(vibrator).isVibrating() && !players.isEmpty() && players.get(0).isPlaying();
            }
        }, 3000));
        assertEquals(500L, shadowOf(vibrator).getMilliseconds());
        assertEquals(ringtone, shadowOf(players.get(0)).getSourceUri());
        // Clicking statusNotification flips the setting, so after the second notify a notification
        // is present exactly when none was present at baseline.
        assertEquals(!statusBarBefore, !shadowOf(notifications).getAllNotifications().isEmpty());
        // The two dialog choices are written to UserPreferences, where the modules read them.
        assertEquals(20, UserPreferences.getInstance().getUserSettings().getMaxNumberOfMessagesForAlertModule());
        assertEquals(FolderStructureTypeEnum.PROJECT_FOLDERS.getId(), UserPreferences.getInstance().getWorkorderFolderStructureTypeId());
    }

    @Test
    public void removeAccountOnTheAccountScreenLogsOut() throws Exception {
        openSettings();
        click("account");
        // The remove button asks for confirmation, and only the positive button of that dialog
        // logs out.
        mActivity.findViewById(R.id.btnRemoveAccount).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout is awaited until the login fragment is back; by then the credentials and the
        // allowed modules must both be empty.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AppCompatActivity) mActivity).getSupportFragmentManager()
                        .findFragmentById(R.id.content_frame) instanceof LoginFragment;
            }
        }, 5000));
        assertTrue(UserPreferences.getInstance().getAuthenticationDetails().isEmpty());
        assertTrue(UserPermissionsHandler_.getInstance_(mActivity).getAllowedModules().isEmpty());
    }

    @Test
    public void moduleMessageGivesPopupAndStatusBarNotificationWhoseTapOpensTheModule() throws Exception {
        UserPreferences prefs = UserPreferences.getInstance();
        // Turns on medium-priority popups and status bar notifications, so that only visibility
        // decides what follows.
        prefs.setNeverPopupNotification(false);
        prefs.setPopupNotificationMedium(true);
        prefs.setStatusNotification(true);
        final NotificationManager notifications = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        Module visible = mActivity.mMainActivityContext.getCurrentActiveModule();
        // A message for the module on screen, sent while the app is in the foreground, yields
        // neither a status bar notification nor a popup.
        Notifier.getInstance().notify(visible.getModuleId(), NotificationPriorityType.MEDIUM, 1, false);
        AppHost.idle();
        assertNull(shadowOf(notifications).getNotification("FieldMobile", visible.getStatusNotificationId()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Pausing and stopping puts the app in the background, so the pushed message counts as
        // arriving for a module that is not visible.
        mController.pause().stop();

        // Arguments are user, company, module id and the message content; this alert carries a
        // point of interest with coordinates.
        AppHost.push(mServer, "anna", "demo", Module.Alert.getModuleId(),
                "<Content><Alert><Subject>Gas leak</Subject><Message>Street closed</Message><IncludePoi>1</IncludePoi><Poi><PoiName>Valve</PoiName>"
                        + "<Latitude>48.3</Latitude><Longitude>14.2</Longitude></Poi></Alert></Content>");
        // The notification is looked up by the tag "FieldMobile" and the alert module's
        // notification id, with a wait of up to 20000 ms.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getNotification("FieldMobile", Module.Alert.getStatusNotificationId()) != null;
            }
        }, 20000));

        // each message of the update opens (or adds to) the popup
        ActivityController<PopupActivity> popup = null;
        // Every started activity must be the popup; the first intent builds it, and each later one
        // is delivered to that same instance through newIntent.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals(PopupActivity.class.getName(), started.getComponent().getClassName());
            popup = popup == null ? Robolectric.buildActivity(PopupActivity.class, started).setup() : popup.newIntent(started);
        }
        // The popup lists its messages in an alert dialog, and the rows are rendered through the
        // adapter to read their texts.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        View row = null;
        // The loop stops at the first row containing the subject; otherwise row is the last row
        // rendered, or null for an empty list, and the next assertion fails.
        for (int i = 0; i < rows.getAdapter().getCount() && (row == null || !texts(row).contains("Gas leak")); i++) {
            row = rows.getAdapter().getView(i, null, rows);
        }
        assertTrue(texts(row).toString(), texts(row).contains("Gas leak"));
        // The navigate button is shown for this message because it includes a point of interest.
        assertEquals(View.VISIBLE, row.findViewById(R.id.popup_list_navigateImageButton).getVisibility());
        popup.get().finish();

        Notification notification = shadowOf(notifications).getNotification("FieldMobile", Module.Alert.getStatusNotificationId());
        // The notification's pending intent is replayed as StatusNotificationActivity, which must
        // forward to MainAppActivity_.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(StatusNotificationActivity.class, tap).setup();
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainAppActivity_.class.getName(), toMain.getComponent().getClassName());
        // The forwarded intent goes to the existing activity, which returns to the foreground with
        // the alert module active.
        mController.newIntent(toMain).start().resume();
        AppHost.idle();
        assertEquals(Module.Alert, mActivity.mMainActivityContext.getCurrentActiveModule());
    }

    @Test
    public void navigationEventStartsTheAppChosenInSettings() throws Exception {
        // Registers a fake installed app that resolves exactly this view intent, so the settings
        // list offers it by its label.
        installApp("com.waze", new Intent(Intent.ACTION_VIEW, Uri.parse("https://waze.com/ul?ll=48.5,14.25&navigate=yes")));
        openSettings();
        click("navigation");
        chooseInDialog("Waze");

        // Coordinates 48.5 and 14.25 must come back as the same URL, in an intent targeted at the
        // chosen package.
        EventBus.getDefault().post(new StartNavigationEvent(48.5f, 14.25f));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.waze", started.getPackage());
        assertEquals("https://waze.com/ul?ll=48.5,14.25&navigate=yes", started.getData().toString());
    }

    @Test
    public void scanAndPhotoRequestsGoThroughTheMainAppAndComeBack() throws Exception {
        shadowOf(mActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        // The scan listener is clicked with a null view.
        new ActionScanItemOnClickListener(mActivity).onClick(null);
        ShadowActivity.IntentForResult scan = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // Something on the device must resolve the scan intent before its result is fed back.
        assertNotNull(mActivity.getPackageManager().resolveActivity(scan.intent, 0));
        // The result extra comes back from the main app as a ScanResultReceivedEvent, the first
        // recorded event.
        shadowOf(mActivity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        assertEquals("4006381333931", ((ScanResultReceivedEvent) mEvents.get(0)).getResult());

        // as on a device, the public Pictures folder lies in the external storage (external-path of the file paths)
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The external storage root becomes the parent of the public Pictures folder.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        installApp("com.example.camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // The request goes over the bus, and the main app answers by starting a camera for result
        // with an output URI from its file provider.
        EventBus.getDefault().post(new CaptureImageRequestEvent());
        ShadowActivity.IntentForResult photo = shadowOf(mActivity).getNextStartedActivityForResult();
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.solretia.fieldmobile.mainapp.fileprovider", output.getAuthority());
        // The camera returns no data, because the image is written to the output URI; the capture
        // event that follows is the second one recorded.
        shadowOf(mActivity).receiveResult(photo.intent, Activity.RESULT_OK, null);
        String path = ((CaptureTakenEvent) mEvents.get(1)).getSavedCapturePath();
        assertTrue(path, path.endsWith(".jpg") && new File(path).exists());
    }

    @Test
    public void deniedPermissionsLeadToTheAppSettings() throws Exception {
        // The first launch intent is the runtime permission request, whose extra lists the
        // requested permission names.
        Intent request = mStartedAtLaunch.get(0);
        assertTrue(java.util.Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains("android.permission.ACCESS_FINE_LOCATION"));
        // Request code 1 with fine location denied makes the app show its warning dialog, and the
        // positive button leads to this package's details screen in the system settings.
        mActivity.onRequestPermissionsResult(1, new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                new int[]{PackageManager.PERMISSION_DENIED});
        android.support.v7.app.AlertDialog permissions = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(permissions.getWindow().getDecorView()).contains(mActivity.getString(R.string.mainapp_user_permissions_warning_dialog_message)));
        permissions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + mActivity.getPackageName(), settings.getData().toString());
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, buttons included,
     * in child order; other leaf views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Installs a package and a resolve entry for exactly this intent, so intent resolution finds
     * an activity named package plus ".Main".
     */
    private void installApp(String packageName, Intent handled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(mActivity.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(handled, resolve);
    }

    private void openSettings() {
        // Idling lets the fragment transaction finish, so the settings screen is in the content
        // frame before the first click.
        shadowOf(mActivity).clickMenuItem(R.id.ab_settings);
        AppHost.idle();
    }

    private void click(String key) {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) ((AppCompatActivity) mActivity)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The key must be on the screen currently shown; otherwise findPreference returns null and
        // performClick throws.
        Preference preference = screen.findPreference(key);
        preference.performClick();
        AppHost.idle();
    }

    private void back() {
        // Sends a back key down event, which returns from a nested settings screen to its parent.
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idle();
    }

    /** Taps the row with that text in the list dialog on top. */
    private void chooseInDialog(String text) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // Each row's view is created fresh, its position is passed as the id, and the
                // first exact text match is the one tapped; the AssertionError below names a
                // missing choice.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in the dialog");
    }
}
