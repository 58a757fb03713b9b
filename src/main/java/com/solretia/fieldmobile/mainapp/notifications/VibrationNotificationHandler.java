/*
 * Vibrates the device for 500 ms on a background thread when the preferences allow it for the
 * given priority. A null priority is checked as LOW, and the never-vibrate setting overrides any
 * per-priority choice. Instances come from the class that AndroidAnnotations generates for this
 * @EBean.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class VibrationNotificationHandler {

    private Context mContext;

    public static VibrationNotificationHandler newInstance(Context context) {
        return VibrationNotificationHandler_.getInstance_(context);
    }

    protected VibrationNotificationHandler(Context context) {
        mContext = context;
    }

    /**
     * AndroidAnnotations runs this off the calling thread.
     */
    @Background
    public void add(@Nullable NotificationPriorityType priorityType) {
        if (isNotificationAllowed(priorityType)) {
            vibrate(500L);
        }
    }

    private boolean isNotificationAllowed(@Nullable NotificationPriorityType priorityType) {
        NotificationPriorityType type = priorityType == null ? NotificationPriorityType.LOW : priorityType;
        return (!UserPreferences.getInstance().isNeverVibrateSet()) &&
                UserPreferences.getInstance().isVibrationSet(type);
    }

    /**
     * Uses the application context to get the vibrator service and vibrates once for the given
     * duration.
     */
    private void vibrate(long milliseconds) {
        ((Vibrator) mContext.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
