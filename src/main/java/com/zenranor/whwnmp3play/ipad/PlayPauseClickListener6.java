package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayPauseClickListener6 implements View.OnClickListener {
	final Mp3RecordActivity activity;

	PlayPauseClickListener6(Mp3RecordActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are ignored while the recording or playing flags are set.
		if (!this.activity.recording && !this.activity.playing) {
			this.activity.dispatchAction(3);
			if (!this.activity.settings.isPlaying()) {
				// A current path longer than 3 characters takes action 400, otherwise 402.
				// RecordItemClickListener clears the path to force 402.
				if (this.activity.currentPath.length() > 3) {
					this.activity.dispatchAction(400);
				} else {
					this.activity.dispatchAction(402);
				}
				this.activity.dispatchAction(401);
			} else {
				this.activity.dispatchAction(2);
				// After toggling, a paused state shows the play icon. Every other path falls
				// through to the pause icon.
				if (this.activity.settings.isPaused()) {
					this.activity.playButton.setBackgroundDrawable(this.activity
							.getResources().getDrawable(
									R.drawable.play_video_bn));
					return;
				}
			}
			this.activity.playButton.setBackgroundDrawable(this.activity
					.getResources().getDrawable(R.drawable.pause_video_bn));
		}
	}
}
