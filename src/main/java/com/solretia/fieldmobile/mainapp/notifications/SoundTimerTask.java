/*
 * Timer task that stops the given media player when it runs, without releasing it.
 */
package com.solretia.fieldmobile.mainapp.notifications;

import android.media.MediaPlayer;

import java.util.TimerTask;

class SoundTimerTask extends TimerTask{

	private MediaPlayer player;
	
	public SoundTimerTask(MediaPlayer mMediaPlayer) {
		player=mMediaPlayer;
	}

	@Override
	public void run() {
		player.stop();
	}

}
