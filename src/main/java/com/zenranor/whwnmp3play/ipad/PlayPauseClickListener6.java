/*
 * Handles the play/pause footer button, doing nothing while recording or playing. After sending
 * message 3 it starts playback when no PCM stream is running, choosing message 400 or 402 by
 * whether recordFilePath is set. Otherwise it sends 2 and shows the play or pause icon according
 * to the paused state.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayPauseClickListener6 implements View.OnClickListener {
	final Mp3RecordActivity activity;

	PlayPauseClickListener6(Mp3RecordActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		if (!this.activity.recording && !this.activity.playing) {
			this.activity.sendMessage(3);
			if (!this.activity.app.isPcmRunning()) {
				// A path longer than 3 characters counts as set; RecordItemClickListener clears it
				// to an empty string, which routes here to 402.
				if (this.activity.recordFilePath.length() > 3) {
					this.activity.sendMessage(400);
				} else {
					this.activity.sendMessage(402);
				}
				this.activity.sendMessage(401);
			} else {
				this.activity.sendMessage(2);
				// After message 2, a paused state shows the play icon and returns early, skipping
				// the pause icon set below.
				if (this.activity.app.isPlaybackPaused()) {
					this.activity.playFooterButton.setBackgroundDrawable(this.activity
							.getResources().getDrawable(
									R.drawable.play_video_bn));
					return;
				}
			}
			this.activity.playFooterButton.setBackgroundDrawable(this.activity
					.getResources().getDrawable(R.drawable.pause_video_bn));
		}
	}
}
