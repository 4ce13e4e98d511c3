/*
 * Runs as a countdown on volumeHandler every 500 ms while playback is enabled. Each run decrements
 * hideTimer. Once hideTimer goes negative, the run stops FxService, removes hideVolumeTask and
 * parks hideTimer at -1000.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class SleepTimerTask2 implements Runnable {
	final Mp3PlayActivity activity;

	SleepTimerTask2(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// With playback disabled the run neither counts nor reposts, so the chain simply ends.
		if (this.activity.playApp.isPlaybackEnabled()) {
			--this.activity.hideTimer;
			if (this.activity.hideTimer < 0) {
				Intent intent = new Intent(this.activity, FxService.class);
				this.activity.stopService(intent);
				this.activity.volumeHandler.removeCallbacks(this.activity.hideVolumeTask);
				this.activity.hideTimer = -1000;
			} else {
				// A start value of 4 gives reposts at 3, 2, 1 and 0, and the fifth run expires.
				this.activity.volumeHandler.postDelayed(this, 500L);
			}
		}
	}
}
