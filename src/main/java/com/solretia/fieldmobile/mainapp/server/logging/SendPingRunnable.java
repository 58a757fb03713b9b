/*
 * Sends one presence ping for the signed-in user and company to the activity service when the
 * device is online. Nothing is sent when the context is null, there is no connectivity, or either
 * identifier is not positive. The service's answer is not examined.
 */
package com.solretia.fieldmobile.mainapp.server.logging;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorPing;
import com.solretia.fieldmobile.domain.monitoring.ActivityMonitorPingPostParams;
import com.solretia.fieldmobile.mainapp.helpers.UserHelper;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;
import com.solretia.fieldmobile.restclient.IOCInitializer;
import com.solretia.fieldmobile.restclient.TaskFinishedCallback;
import com.solretia.fieldmobile.restclient.model.client.ActivityServiceClientInterface;

import java.util.ArrayList;

public class SendPingRunnable implements Runnable {

    private Context mContext;

    public SendPingRunnable(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        if (mContext != null) {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checking connectivity first avoids building and posting a request that could not
            // reach the server.
            if (DeviceUtil.hasInternetConnectivity(connMgr)) {
                ActivityServiceClientInterface activityService = IOCInitializer.injectActivityService();
                ArrayList<ActivityMonitorPing> pingList = new ArrayList<>();
                // Starting at -1 means a stored user ID that is missing or not numeric leaves a
                // value the positive check below rejects, instead of letting the parse exception
                // escape run().
                int userId = -1;
                try {
                    userId = Integer.parseInt(UserPreferences.getInstance().getCurrentAuthUserID());
                }
                catch (NumberFormatException ex) {
                    // do nothing
                }
                int companyId = UserPreferences.getInstance().getCompanyID();
                // Both IDs must be above zero; for example, userId 42 with companyId 0 sends
                // nothing.
                if (userId > 0 && companyId > 0) {
                    pingList.add(new ActivityMonitorPing(0, userId, companyId));
                    ActivityMonitorPingPostParams pingParams = new ActivityMonitorPingPostParams(pingList);
                    // The callback body is empty, so a failed ping is neither retried nor logged
                    // here.
                    activityService.sendPing(UserHelper.getServiceBaseURL(mContext), pingParams, new TaskFinishedCallback() {
                        @Override
                        public void onFinished(Object result, String errorMessage) {
                        }
                    });
                }
            }
        }
    }
}
