/*
 * Plays the user's chosen notification sound on a background thread when the preferences allow it
 * for the given priority. A static flag shared by all instances keeps a second sound from starting
 * while one is playing. playSound picks the system stream on Ice Cream Sandwich and later and the
 * ring stream before that, and skips playback when that stream's volume is zero. A Timer then
 * stops and releases the player after three seconds. The flag is cleared by that timer, by the
 * zero-volume path, or by the error handler in add.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solretia.fieldmobile.dataaccess.model.monitoring.enums.ActivityLogEntityType;
import com.solretia.fieldmobile.dataaccess.model.status.NotificationPriorityType;
import com.solretia.fieldmobile.modulecommon.DeviceUtil;
import com.solretia.fieldmobile.modulecommon.exceptiohandling.ActivityMonitorHandler;
import com.solretia.fieldmobile.modulecommon.preferences.UserPreferences;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class SoundNotificationHandler {
    private static final String TAG = "SoundNotifHandler";

    /**
     * Set before playback begins and cleared whenever the player is released. If it were left set,
     * every later sound would be skipped.
     */
    private static boolean sIsPlaying = false;

    private Context mContext;

    public static SoundNotificationHandler newInstance(Context context) {
        return SoundNotificationHandler_.getInstance_(context);
    }

    protected SoundNotificationHandler(Context context) {
        mContext = context;
    }

    /**
     * AndroidAnnotations runs this on a background thread, so the blocking prepare call below does
     * not hold up the caller.
     */
    @Background
    public void add(@Nullable NotificationPriorityType priorityType) {
        try {
            String uriSound = UserPreferences.getInstance().getSoundUriPath();

            // No stored sound URI means no sound; a null priority is checked as LOW.
            if (!sIsPlaying && (uriSound != null) && isNotificationAllowed(priorityType)) {
                sIsPlaying = true;

                playSound(mContext, Uri.parse(uriSound));
            }
        } catch (Exception e) {
            // Clearing the flag lets later notifications try to play again after a failure.
            sIsPlaying = false;
            ActivityMonitorHandler.getInstance().logException("ProcessNotification", e, ActivityLogEntityType.PLAY_SOUND_TASK);
            Log.e(TAG, "Could not play sound", e);
        }
    }

    private boolean isNotificationAllowed(@Nullable NotificationPriorityType priorityType) {
        NotificationPriorityType type = priorityType == null ? NotificationPriorityType.LOW : priorityType;
        // The never-play-sound setting overrides any per-priority choice.
        return (!UserPreferences.getInstance().isNeverPlaySoundSet()) &&
                UserPreferences.getInstance().isPlaySoundSet(type);
    }

    private void playSound(Context context, Uri uriSound) throws IOException {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uriSound);
            final AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

            if (DeviceUtil.getAndroidSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                // A muted stream releases the player without playing and clears the flag straight
                // away.
                if (volume != 0) {
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    final Timer mTimer = new Timer();
                    TimerTask mMyTask = new TimerTask() {

                        @Override
                        public void run() {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mTimer.cancel();
                            sIsPlaying = false;
                        }
                    };
                    // After 3000 ms the task stops and releases the player. Cancelling the timer
                    // from inside run makes that the last execution, so the 1500 ms period never
                    // fires, and any sound longer than 3 s is cut off.
                    mTimer.schedule(mMyTask, 3000L, 1500L);
                } else {
                    mediaPlayer.release();
                    sIsPlaying = false;
                }
            } else {
                // Before Ice Cream Sandwich the ring volume decides whether the sound plays.
                int ringerVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                if (ringerVolume != 0) {
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    final Timer mTimer = new Timer();
                    TimerTask mMyTask = new TimerTask() {

                        @Override
                        public void run() {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mTimer.cancel();
                            sIsPlaying = false;
                        }
                    };
                    mTimer.schedule(mMyTask, 3000L, 1500L);
                } else {
                    mediaPlayer.release();
                    sIsPlaying = false;
                }
            }
        } catch (IOException | RuntimeException e) {
            // The player is released before rethrowing, so add can clear the flag and log the
            // error.
            mediaPlayer.release();
            throw e;
        }
    }
}
