/*
 * Routes module notifications to the popup, status bar, sound and vibration handlers. Both notify
 * variants funnel into addNotificationForUser. That method drops unknown or unapproved modules,
 * posts a drawer refresh event, and alerts the user only when the module is not visible and the
 * incident gate in isNotificationAllowed passes. clearNotifications and notifyDeleted talk to the
 * popup and status handlers directly. registerInstance must run before use, because it fills the
 * sInstance inherited from Notifier.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.app.Application;
import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.mainapp.AppContext;
import com.solretia.fieldmobile.mainapp.Module;
import com.solretia.fieldmobile.mainapp.R;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler;
import com.solretia.fieldmobile.mainapp.UserPermissionsHandler_;
import com.solretia.fieldmobile.mainapp.events.DrawerDataChangedEvent;
import com.solretia.fieldmobile.modulecommon.interfaces.main.Notifier;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationRowInfo;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class NotifierImplementation extends Notifier {
	private final Application mApplicationContext;

	/**
	 * Overwrites the shared sInstance, so a second call replaces the earlier notifier.
	 */
	public static void registerInstance(Application applicationContext) {
		sInstance = new NotifierImplementation(applicationContext);
	}

	private NotifierImplementation(Application applicationContext) {
		mApplicationContext = applicationContext;
	}

	@Override
	public void notify(@NonNull String moduleId, @NonNull NotificationPriorityType notificationPriorityType, final boolean deleteOtherNotifications, @NonNull final CustomNotificationData... views) {
        // isDelete is passed as false, so status, sound and vibration alerts can fire.
        addNotificationForUser(moduleId, notificationPriorityType, deleteOtherNotifications, false, views);
	}
	
	@Override
	public void notify(@NonNull String moduleId, @NonNull NotificationPriorityType notificationPriorityType, int numberOfUnreadMessages, boolean isDelete) {
		// A count of exactly zero clears everything for the module. Any other value, even a
		// negative one, builds a single row that formats the count into the resource template; for
		// example 3 produces that text with 3.
		if (numberOfUnreadMessages == 0)
			clearNotifications(moduleId);
		else {
			ArrayList<CustomNotificationRowInfo> cellTexts = new ArrayList<CustomNotificationRowInfo>(1);
			cellTexts.add(new CustomNotificationRowInfo(String.format(mApplicationContext.getString(R.string.mainapp_txt_message_popup_new_message), numberOfUnreadMessages)));

			// The row has a null identifier. PopupActivity.remove skips rows with a null
			// identifier, so notifyDeleted can never remove this summary row; only clearing or
			// replacement removes it.
			CustomNotificationData viewData = new CustomNotificationData(null, cellTexts);
			// deleteOtherNotifications is always true here, so the handler is told to drop the
			// module's other notifications in favour of this count row.
			addNotificationForUser(moduleId, notificationPriorityType, true, isDelete, viewData);
		}
	}

	@Override
	public void clearNotifications(@NonNull String moduleId) {
		// The drawer event is posted unconditionally, before the popup and status entries are
		// cancelled.
		EventBus.getDefault().post(new DrawerDataChangedEvent());
		PopupNotificationHandler.newInstance(mApplicationContext).cancelAll(moduleId);
		StatusNotificationHelper.cancelNotificationForModule(mApplicationContext, moduleId);
	}

	@Override
	public void notifyDeleted(@NonNull String moduleId, @NonNull Serializable serializableIdentifier) {
		PopupNotificationHandler.newInstance(mApplicationContext).notifyDeleted(moduleId, serializableIdentifier);
	}

    private void addNotificationForUser(@NonNull String moduleId, @NonNull final NotificationPriorityType notificationPriorityType, final boolean deleteOtherNotifications, boolean isDelete, @NonNull final CustomNotificationData... views) {
        // An unknown module id returns early, without posting a drawer event.
        Module module = Module.locate(moduleId);
        if (module == null)
            return;

        if (!UserPermissionsHandler_.getInstance_(mApplicationContext).isModuleApproved(module))
            return;

        // The drawer refreshes for every approved module, even when no user alert follows.
        EventBus.getDefault().post(new DrawerDataChangedEvent());

        // The array is wrapped in a resizable ArrayList, because Arrays.asList alone is fixed-size
        // and notifyUser needs an ArrayList.
        if (!AppContext.isModuleVisible(module) && isNotificationAllowed(moduleId))
            notifyUser(module, notificationPriorityType, deleteOtherNotifications, isDelete, new ArrayList<>(Arrays.asList(views)));
    }

    /**
     * Blocks only when all five conditions hold: another module is notifying, IncidentPush is
     * approved, the user has not allowed notifications during incidents, the driver has exactly
     * one vehicle, and unread incident messages exist. For example, vehicles = 1, 2 unread and the
     * option off gives false for a non-incident module; vehicles = 2 gives true.
     */
    private boolean isNotificationAllowed(String moduleId) {
        UserPermissionsHandler userPermsHandler = UserPermissionsHandler_.getInstance_(mApplicationContext);

        return moduleId.equals(Module.IncidentPush.getModuleId()) ||
                !userPermsHandler.isModuleApproved(Module.IncidentPush) ||
                UserPreferences.getInstance().isNotificationAllowedWhenConnectedToIncident() ||
                UserPreferences.getInstance().getVehiclesForDriver() != 1 ||
                Module.IncidentPush.getDetailsProvider(mApplicationContext).countUnreadMessages() == 0;

    }

    private void notifyUser(@NonNull final Module module, final NotificationPriorityType notificationPriorityType, final boolean deleteOtherNotifications, boolean isDelete, ArrayList<CustomNotificationData> viewData) {
		// The popup is updated even for delete updates, so removals still show up in the list.
		PopupNotificationHandler.newInstance(mApplicationContext).add(module, notificationPriorityType, deleteOtherNotifications, isDelete, viewData);

		// A delete must not ring, vibrate or post a new status notification.
		if (isDelete)
			return;

		StatusNotificationHelper.showNewMessageNotification(mApplicationContext, module);
		SoundNotificationHandler.newInstance(mApplicationContext).add(notificationPriorityType);
		VibrationNotificationHandler.newInstance(mApplicationContext).add(notificationPriorityType);
	}
}
