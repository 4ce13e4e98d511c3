package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

/**
 * Either seeks to the saved progress or starts playback.
 */
final class PlaybackHandler extends Handler {
	
	final LocalMp3Activity activity;
	
	PlaybackHandler(LocalMp3Activity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only act on the saved position when the same view mode is shown and the item is within the first six visible rows
		if (activity.statusB == activity.viewMode && activity.statusC >= activity.statusA
				&& activity.statusC < activity.statusA + 6) {

			// Nothing happens while audioService is null or isBusy is set.
			if (activity.audioService != null && activity.isBusy == false) {
				// A lastProgressTime of 0 or less means no saved point, so the view is only redrawn. With
				// statusA 10, only statusC 10 to 15 reach this check.
				if (activity.lastProgressTime > 0) {
					activity.audioService.setCurrentTime(activity.lastProgressTime);
				} else {
					activity.audioService.invalidate();
				}
			}
		} else {
			// Outside that window the saved progress is ignored.
			if (activity.audioService != null && activity.isBusy == false) {
				activity.audioService.invalidate();
			}

		}
	}

}
