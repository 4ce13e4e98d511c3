/*
 * Counts volumeTimer down by one every 500 ms through volumeHandler while playback is enabled;
 * below zero it stops FxService, cancels volumeResetRunnable and parks the counter at -1000.
 * Starting from 3, the fourth run, 1.5 s after the first, stops the service.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class ServiceStopRunnable implements Runnable{
	final Mp3RecordActivity activity;
	ServiceStopRunnable(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void run() {
	

        if (activity.app.isPlaybackEnabled()) {
            activity.volumeTimer--;
            if (activity.volumeTimer < 0) {
                Intent intentStopService = new Intent(activity, FxService.class);
                activity.stopService(intentStopService);
                activity.volumeHandler.removeCallbacks(activity.volumeResetRunnable);
                activity.volumeTimer = -1000;
            } else {
                activity.volumeHandler.postDelayed(this, 500);
            }
        }
        
    }
}
