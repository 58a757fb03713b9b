/*
 * Defines how four kinds of activity-monitor records are sent: common logs, pings, notification
 * logs and message logs. Each call pairs a gcmId string and a record with a TaskFinishedCallback.
 * Every method returns void, so an implementation can pass a result back only through the
 * callback.
 */
package com.solretia.fieldmobile.restclient.model.client;

import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorCommonPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorMessagePostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorNotificationPostParams;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorPingPostParams;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;

public interface ActivityServiceClientInterface {
    void sendActivityLogs(String gcmId, ActivityMonitorCommonPostParams activityLog, TaskFinishedCallback mainActivity);

    /**
     * Takes ping-specific params instead of the common log params that sendActivityLogs uses.
     */
    void sendPing(String gcmId, ActivityMonitorPingPostParams activityLog, TaskFinishedCallback mainActivity);

    void sendNotificationLogs(String gcmId, ActivityMonitorNotificationPostParams activityLog, TaskFinishedCallback mainActivity);

    void sendMessageLogs(String gcmId, ActivityMonitorMessagePostParams activityLog, TaskFinishedCallback mainActivity);
}
