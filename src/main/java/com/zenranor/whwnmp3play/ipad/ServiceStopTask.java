/*
 * Runnable for uiHandler that lowers volumeHideTimer by one per run and reposts itself every 500
 * ms while playback is enabled. When the count drops below zero, it stops FxService, removes
 * volumeHideTask callbacks and sets the timer to -1000. If playback is off, the task neither
 * counts nor reposts, so the countdown stops there.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class ServiceStopTask implements Runnable {
	final Mp3MakeActivity activity;

	ServiceStopTask(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (this.activity.appContext.isPlaybackEnabled()) {
			// Count down every 500 ms and stop the effect service when the timer runs out
			this.activity.volumeHideTimer = (-1 + this.activity.volumeHideTimer);
			// Starting from 3, the first three runs leave 2, 1 and 0 and repost. The fourth run
			// reaches -1 and stops the service.
			if (this.activity.volumeHideTimer < 0) {
				Intent intent = new Intent(this.activity, FxService.class);
				this.activity.stopService(intent);
				this.activity.uiHandler.removeCallbacks(this.activity.volumeHideTask);
				this.activity.volumeHideTimer = -1000;
			} else {
				this.activity.uiHandler.postDelayed(this, 500L);
			}
		}
	}
}
