/*
 * Shows pending module notifications as a list in a non-cancelable alert dialog, keyed by module
 * id. Intents from onCreate and onNewIntent go through handleIntent, which closes, removes, or
 * merges rows into mChildAppsWithMessages. manageListChanged then finishes the activity if the map
 * is empty, or shows or refreshes the dialog, optionally waking the screen. onStart either
 * redirects to the main activity, when the popup is relaunched from history after the user
 * reacted, or shows the dialog. onDismiss clears the dialog reference so the next change builds a
 * fresh one.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.mainapp.MainAppActivity_;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.events.PopupVisibilityChangedEvent;
import com.solretia.fieldmobile.mainapp.model.constants.Constants;
import com.solretia.fieldmobile.modulecommon.OverrideFonts;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PopupActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * Static, so it outlives single activity instances in the process. It is set true by the
     * negative button and finishDialog, and reset to false whenever a dialog is shown.
     */
    private static boolean USER_REACTED = false;
    private PowerManager.WakeLock mWakeLock;
    private boolean mStartMain;
    /**
     * Maps module id to its rows. A module whose last row is removed is dropped from the map, so
     * an empty map means nothing is left to show.
     */
    private HashMap<String, ArrayList<CustomNotificationData>> mChildAppsWithMessages;
    private AlertDialog mAlertDialog;
    private PopupActivityListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainapp_activity_popup);

        mChildAppsWithMessages = new HashMap<>();

        // Stays true until onDestroy resets it.
        UserPreferences.getInstance().setPopupActivityStarted(true);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // If this flag is present, the activity was reopened from history => finish everything and go to main
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 && USER_REACTED) {
            // Only marks the redirect; onStart performs it. Clearing the map keeps stale rows from
            // being shown again.
            mStartMain = true;
            if (mChildAppsWithMessages != null)
                mChildAppsWithMessages.clear();

            return;
        }

        // Each branch returns, so an intent that carries both a close request and a module id only
        // closes.
        if (intent.getBooleanExtra(Constants.Modules.Notifications.Popup.EXTRA_CLOSE_REQUEST, false)) {
            finishDialog();
            return;
        }

        if (intent.getBooleanExtra(Constants.Modules.Notifications.Popup.EXTRA_REMOVE_ALL, false)) {
            // Without a module id extra this removes the null key, which does nothing on a
            // HashMap. manageListChanged may then finish the activity if the map is now empty.
            mChildAppsWithMessages.remove(intent.getStringExtra(Constants.Modules.Notifications.Popup.EXTRA_MODULE_ID));
            manageListChanged(false);
            return;
        }

        if (intent.hasExtra(Constants.Modules.Notifications.Popup.EXTRA_DELETED_IDENTIFIER)) {
            remove(intent.getStringExtra(Constants.Modules.Notifications.Popup.EXTRA_MODULE_ID), intent.getSerializableExtra(Constants.Modules.Notifications.Popup.EXTRA_DELETED_IDENTIFIER));
            manageListChanged(false);
            return;
        }

        // None of the earlier extras matched and no module id is present, so there is nothing to
        // add.
        if (!intent.hasExtra(Constants.Modules.Notifications.Popup.EXTRA_MODULE_ID)) {
            finishDialog();
            return;
        }

        String moduleId = intent.getStringExtra(Constants.Modules.Notifications.Popup.EXTRA_MODULE_ID);

        // Keeps a deletion-only update from creating a new entry for a module that has no rows.
        if (intent.getBooleanExtra(Constants.Modules.Notifications.Popup.EXTRA_DELETED_ONLY, false) &&
                !mChildAppsWithMessages.containsKey(moduleId)) // In case we receive an update as a deleted message, without having any other messages
            return;

        ArrayList<CustomNotificationData> viewData = (ArrayList<CustomNotificationData>) intent.getSerializableExtra(Constants.Modules.Notifications.Popup.EXTRA_VIEW_DATA_ARRAY);
        boolean wakeUp = intent.getBooleanExtra(Constants.Modules.Notifications.Popup.EXTRA_WAKE_UP, false);
        boolean removeOthers = intent.getBooleanExtra(Constants.Modules.Notifications.Popup.EXTRA_REMOVE_OTHERS, false);

        // Without removeOthers, the new rows are appended to the existing list in place; for
        // example 2 existing rows plus 1 new row gives 3. With removeOthers, the incoming list
        // replaces the old one.
        if (!removeOthers) {
            ArrayList<CustomNotificationData> currentDataList = mChildAppsWithMessages.get(moduleId);
            if (currentDataList != null) {
                currentDataList.addAll(viewData);
                viewData = currentDataList;
            }
        }

        // Also covers a module's first arrival, when nothing was merged.
        mChildAppsWithMessages.put(moduleId, viewData);

        manageListChanged(wakeUp);
    }

    /**
     * Removes the first row whose identifier equals the given one. Rows with a null identifier
     * never match.
     */
    private void remove(String moduleId, Serializable identifier) {
        ArrayList<CustomNotificationData> data = mChildAppsWithMessages.get(moduleId);
        if (data == null || data.isEmpty())
            return;

        Iterator<CustomNotificationData> iterator = data.iterator();
        while (iterator.hasNext()) {
            CustomNotificationData viewData = iterator.next();
            if (viewData.getIdentifier() == null || !viewData.getIdentifier().equals(identifier))
                continue;

            data.remove(viewData);
            // Drops the module key with its last row, so manageListChanged sees an empty map and
            // closes.
            if (data.isEmpty())
                mChildAppsWithMessages.remove(moduleId);

            // The break is required: the list was changed outside the iterator, so another next()
            // call would throw ConcurrentModificationException.
            break;
        }
    }

    /**
     * This method should be called from outside, when the list has changed
     * <p/>
     * It will handle possible cases after the list change: if should reset or finish
     */
    public void manageListChanged(boolean wakeUp) {
        // If you got here, it means the alert dialog was shown but due to list change too, and the selected mode was startMain
        mStartMain = false;

        // finishDialog already calls finish, and finish is called again here.
        if (mChildAppsWithMessages.isEmpty()) {
            // If there are no messages, finish the activity
            finishDialog();
            finish();
        } else {
            if (wakeUp)
                acquireWakeLock();

            // mAlertDialog is null once onDismiss has run, so a new dialog is built. Otherwise
            // only the adapter is refreshed.
            if (mAlertDialog == null)
                showAlertDialog();
            else
                notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the front and clears any
        // activities above it.
        if (mStartMain) {
            Intent intent = new Intent(this, MainAppActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            mStartMain = false;
            finish();
            return;
        }

        // Covers the first start and any return after the dialog was dismissed.
        if (mAlertDialog == null)
            showAlertDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancel and dismiss detach the dialog window before the activity is gone.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog.dismiss();
        }

        UserPreferences.getInstance().setPopupActivityStarted(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The wake lock is released on every pause, but the window flags added in acquireWakeLock
        // stay set. The lock is acquired again only when a later update asks to wake.
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    private void acquireWakeLock() {
        // Lets the window show over the keyguard and keeps the screen on while it is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        // Created once and reused; the isHeld check below prevents a second acquire.
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager) getApplicationContext().getSystemService(POWER_SERVICE))
                    .newWakeLock(
                            PowerManager.FULL_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                            , "FieldMobile");
        }

        // The lock is reference counted and released only once in onPause
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // The adapter gets a shallow copy of the map. Added or removed modules appear only after
        // update(), but the row lists themselves are shared with mChildAppsWithMessages.
        mListAdapter = new PopupActivityListAdapter(this, new HashMap<>(mChildAppsWithMessages));
        // The dialog attaches no click listener to the rows.
        alertDialogBuilder.setAdapter(mListAdapter, null);

        alertDialogBuilder.setTitle(getResources().getString(R.string.mainapp_txt_message_popup_dialog_title));
        alertDialogBuilder.setIcon(R.mipmap.mainapp_ic_launcher);
        // Non-cancelable, so the back key does not close the dialog; only this button or
        // finishDialog does.
        alertDialogBuilder.setCancelable(false).setNegativeButton(getResources().getString(R.string.mainapp_txt_lbl_btn_dont_start), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Marks a reaction, so a later launch from history redirects to the main activity.
                USER_REACTED = true;
                dialog.cancel();
                finish();
            }
        });

        mAlertDialog = alertDialogBuilder.create();
        // The dismiss listener resets mAlertDialog, which lets the next list change build a new
        // dialog.
        mAlertDialog.setOnDismissListener(this);

        // If show throws, the exception is only logged and mAlertDialog stays set. Later changes
        // then go to notifyDataSetChanged instead of rebuilding the dialog.
        try {
            mAlertDialog.show();
            // A freshly shown dialog counts as not yet reacted to.
            USER_REACTED = false;
            OverrideFonts.overrideFonts(this, mAlertDialog.findViewById(R.id.parentPanel));

            // Posted only after show succeeded.
            EventBus.getDefault().post(new PopupVisibilityChangedEvent(PopupVisibilityChangedEvent.DialogType.POPUP_NOTIFICATION, true));
            ActivityMonitorHandler.getInstance().logDebug("ShowDialog", "Shown popup for " + mChildAppsWithMessages.keySet().toString(), ActivityLogEntityType.POPUP_ACTIVITY);
        } catch (Exception ex) {
            ActivityMonitorHandler.getInstance().logException("ShowDialog", ex, ActivityLogEntityType.POPUP_ACTIVITY);
        }
    }

    /**
     * Module.locate may return null for an unknown id, which puts a null extra. The popup itself
     * stays open.
     */
    public void startMain(String appToStart) {
        Intent intent = new Intent(this, MainAppActivity_.class);
        intent.putExtra(Constants.START_MODULE, Module.locate(appToStart));
        startActivity(intent);
    }

    public void finishDialog() {
        // Set before cancelling, so any later history relaunch redirects to main.
        USER_REACTED = true;

        if (mAlertDialog != null)
            mAlertDialog.cancel();

        finish();
    }

    private void notifyDataSetChanged() {
        // Posts to the UI thread, so other threads can call it. The map is copied when the
        // Runnable runs, not when it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListAdapter != null)
                    mListAdapter.update(new HashMap<>(mChildAppsWithMessages));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets manageListChanged and onStart build a new dialog.
        mAlertDialog = null;
    }
}
