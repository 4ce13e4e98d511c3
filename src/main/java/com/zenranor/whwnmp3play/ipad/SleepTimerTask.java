/*
 * Counts lastVolumeTime down once per run, reposting itself every 500 ms while playback is
 * enabled; when the count drops below zero FxService is stopped, pending runs are removed and
 * lastVolumeTime is set to -1000.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class SleepTimerTask implements Runnable {
	
	final LocalMp3Activity activity;

	SleepTimerTask(LocalMp3Activity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
				// When playback is not enabled the task does not repost itself, so the countdown
				// stops.
				if (activity.app.isPlaybackEnabled()) // 如果悬浮球已经显示
				{

					activity.lastVolumeTime--;
					// Starting at 4, runs take it to 3, 2, 1, 0 and then -1, so the fifth run
					// stops the service.
					if (activity.lastVolumeTime < 0) {// 如果时间更新完毕
						Intent rmIntent = new Intent(activity, FxService.class);
						activity.stopService(rmIntent);

						activity.handler.removeCallbacks(activity.volumeRunnable);
						activity.lastVolumeTime = -1000;

					} else {
						activity.handler.postDelayed(this, 500);
					}
				}

	}

}
