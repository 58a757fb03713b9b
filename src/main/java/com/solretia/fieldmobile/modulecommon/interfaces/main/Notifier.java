/*
 * Holds one app-wide Notifier reached through getInstance. getInstance returns null until
 * sInstance is assigned outside this class. The abstract methods report message counts or custom
 * notification data per company, report a deleted item, and clear a company's notifications.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.main;

import android.support.annotation.NonNull;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.model.CustomNotificationData;

import java.io.Serializable;

public abstract class Notifier {

    protected static Notifier sInstance = null;

    //region Public Methods
    public static Notifier getInstance() {
        return sInstance;
    }
    //endregion

    //region Abstract methods
    public abstract void notify(@NonNull String companyID, @NonNull NotificationPriorityType priority, int messagesCount, boolean finishedLoading);
    public abstract void notifyDeleted(@NonNull String itemID, @NonNull Serializable itemData);
    public abstract void notify(@NonNull String companyID, @NonNull NotificationPriorityType priority, boolean finishedLoading, @NonNull CustomNotificationData... notificationData);
    public abstract void clearNotifications(@NonNull String companyID);
    //endregion
}
