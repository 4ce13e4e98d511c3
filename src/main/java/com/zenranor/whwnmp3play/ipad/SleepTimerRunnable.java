/*
 * While playback is enabled, decrements volumeOsdCountdown and reposts itself every 500 ms. When
 * the count drops below zero, it stops FxService, removes hideVolumeRunnable and sets the count to
 * -1000. If playback is disabled on a run, it does nothing and the chain stops.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

@SuppressWarnings("synthetic-access")
final class SleepTimerRunnable implements java.lang.Runnable {
	    SleepTimerRunnable(ListPlayActivity aActivity) {
	        super();
	        activity = aActivity;
	    }

	    public final void run()
	    {
			if (activity.app.isPlaybackEnabled()) {
				activity.volumeOsdCountdown--;
				if (activity.volumeOsdCountdown < 0) {
					Intent osdIntent = new Intent(activity, FxService.class);
					activity.stopService(osdIntent);
					activity.handler.removeCallbacks(activity.hideVolumeRunnable);
					activity.volumeOsdCountdown = -1000;
				} else {
					activity.handler.postDelayed(this, 500);
				}
			}
	    }

	    final ListPlayActivity activity;	
}
