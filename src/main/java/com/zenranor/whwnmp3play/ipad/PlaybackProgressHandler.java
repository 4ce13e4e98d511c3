/*
 * Handles each progress message. It stores isPcmRunning into activity.paused and sets the 0–1000
 * seek bar; the rest runs only while that flag is true. Pending touch mode 1 sends action 8 and
 * moves to mode 2. A seekTarget above 1 becomes a byte offset, updates both progress widgets,
 * pokes progressHandler2, sends action 10 and clears the target. Otherwise an ended touch is
 * reset, and while playback isn't paused the time, lyric view and play button glow refresh before
 * action 9.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

import com.telnobex.audio.AudioEngine;

final class PlaybackProgressHandler extends Handler {
	final Mp3PlayActivity activity;

	PlaybackProgressHandler(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		activity.paused = this.activity.playApp.isPcmRunning();

		// Scales position to a 0–1000 range, so 30000 of 120000 gives 250.
		activity.progressSeek.setProgress((int) ((float) this.activity.playPositionMs / this.activity.playerCore.getDuration() * 1000.0F));

		if (this.activity.paused) {
			String strPlayPos = new StringBuilder(String.valueOf(AudioEngine.formatTime((int) activity.playPositionMs))).append(" / ").append(AudioEngine.formatTime((int) activity.playerCore.getDuration())).toString();

			// Mode 1 is turned into mode 2 after sending action 8, so the next message no longer
			// repeats that action.
			if (this.activity.spectrumView.touchMode == 1) {
				this.activity.dispatchPlayAction(8);
				this.activity.spectrumView.touchMode = 2;
			} else if (this.activity.spectrumView.seekTarget > 1L) {
				this.activity.playPositionMs = this.activity.spectrumView.seekTarget;
				// Maps time linearly onto the bytes after beginOffset: position 60000 of 120000,
				// length 1000000, offset 1000 gives 1000 + 499500.
				this.activity.reverCount = this.activity.beginOffset + (int) (this.activity.spectrumView.seekTarget * (this.activity.fileLength - this.activity.beginOffset) / this
						.activity.playerCore.getDuration());
				// Frame alignment applies only with a positive frameSize and mp3Type 0. With the
				// numbers above and frameSize 417, inc is 1197 and reverCount becomes
				// 1197*417+1000 = 500149.
				if ((this.activity.frameSize > 0) && (this.activity.mp3Type == 0)) {
					// align the file offset to a whole frame
					int inc = (int) (this.activity.spectrumView.seekTarget * (this.activity.fileLength - this.activity.beginOffset) / (this.activity.playerCore.getDuration() * this.activity.frameSize));
					this.activity.reverCount = (inc * this.activity.frameSize + this.activity.beginOffset);
				}
				// The clamp stops reverCount from falling below beginOffset.
				if (this.activity.reverCount < this.activity.beginOffset) {
					this.activity.reverCount = this.activity.beginOffset;
				}
				// The play button uses a 0–360 scale, so 60000 of 120000 gives 180; the seek bar
				// gets 500 on its 0–1000 scale.
				int round = (int) (360L * this.activity.spectrumView.seekTarget / this.activity.playerCore.getDuration());
				this.activity.playButton.setProgress(round);
				round = (int) (1000L * this.activity.spectrumView.seekTarget / this.activity.playerCore.getDuration());
				this.activity.progressSeek.setProgress(round);
				this.activity.progressHandler2.sendMessage(this.activity.progressHandler2.obtainMessage());
				this.activity.dispatchPlayAction(10);
				// Clearing the target keeps the next message from seeking again.
				this.activity.spectrumView.seekTarget = 0L;
			} else {
				// Modes 2 and 3 end a touch: playback is resumed with action 2 if paused, then the
				// mode and pointer id are reset.
				if ((this.activity.spectrumView.touchMode == 2) || (this.activity.spectrumView.touchMode == 3)) {
					if (this.activity.playApp.isPlaybackPaused()) {
						this.activity.dispatchPlayAction(2);
					}
					this.activity.spectrumView.touchMode = 0;
					this.activity.spectrumView.activePointerId = -1;
				}
				if (!this.activity.playApp.isPlaybackPaused()) {
					this.activity.spectrumView.setCurrentLyric(strPlayPos);
					this.activity.spectrumView.setCurrentTime(this.activity.playPositionMs);
					this.activity.spectrumView.postInvalidate();
					// Converts seek-bar progress to the 360 scale, so 250 becomes 90.
					int round = this.activity.progressSeek.getProgress() * 360 / 1000;
					// leftPeak drives the glow only when picView exists with displayMode above 1;
					// otherwise the glow level is 0.
					if ((this.activity.picView != null) && (this.activity.picView.displayMode > 1)) {
						this.activity.playButton.setProgressAndGlow(round, this.activity.leftPeak);
					} else {
						this.activity.playButton.setProgressAndGlow(round, 0);
					}

					this.activity.dispatchPlayAction(9);
				}
			}
		}
	}
}
