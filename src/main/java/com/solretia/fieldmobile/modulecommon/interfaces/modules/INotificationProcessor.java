/*
 * Processes a notification given a continuation token, the kind of message operation and its
 * priority.
 */
package com.solretia.fieldmobile.modulecommon.interfaces.modules;

import com.solretia.fieldmobile.dataaccess.model.status.MessageOperationType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;

public interface INotificationProcessor {
    void process(String continuationToken, MessageOperationType operationType, NotificationPriorityType priority);
}
