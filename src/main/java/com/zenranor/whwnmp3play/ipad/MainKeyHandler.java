/*
 * Turns media-button messages into player commands for the main screen, but only while
 * app.headphoneControl is on. Otherwise, and for any what other than 100, the message goes to
 * Handler's default handling. The bundle's key_code picks the action, which is sent through
 * sendPlayerCommand and mirrored in the footer play button, the footer text and
 * myReceiver.playing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MainKeyHandler extends Handler {
	private MainKeyHandler(WhwnMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	MainKeyHandler(WhwnMainActivity activity, byte byte0) {
		this(activity);
	}

	public final void handleMessage(Message message) {
		if (!activity.app.headphoneControl) {
			super.handleMessage(message);
		} else {
			switch (message.what) {
			case 100:
				Bundle bundle = message.getData();
				int i = bundle.getInt("key_code");
				// event_time is read but its value is not used.
				bundle.getLong("event_time");
				switch (i) {
				case 79: // headset hook
				case 85: // media play/pause
					// When PCM output is not running, command 5 is sent. Command 1 follows only if
					// a current index exists (>= 0), and only then are the pause icon and playing
					// flag set. With no current index, only command 5 goes out.
					if (!activity.app.isPcmRunning()) {
						activity.sendPlayerCommand(5);
						if (activity.app.getCurrentIndex() >= 0) {
							activity.sendPlayerCommand(1);
							activity.myReceiver.playing = true;
							activity.footerPlayButton
									.setBackgroundDrawable(activity
											.getResources().getDrawable(
													R.drawable.pause_video_bn));
						}
						break;
					}
					// When PCM output is running, command 2 is sent and isPlaybackPaused is
					// checked afterwards. If paused, the play icon is shown with a text of title,
					// totalSeconds and a fixed suffix; otherwise the pause icon is shown.
					activity.sendPlayerCommand(2);
					if (activity.app.isPlaybackPaused()) {
						activity.footerPlayButton
								.setBackgroundDrawable(activity.getResources()
										.getDrawable(R.drawable.play_video_bn));
						activity.footerInfoText.setText((new StringBuilder(
								String.valueOf(activity.myReceiver.currentTitle)))
								.append("  ").append(activity.myReceiver.totalSeconds)
								.append("\u79D2 \u6682\u505C\u64AD\u653E")
								.toString());
						break;
					}
					activity.footerPlayButton
							.setBackgroundDrawable(activity.getResources()
									.getDrawable(R.drawable.pause_video_bn));
					break;

				case 87: // media next
					// Next does nothing on an empty playlist. If nextIndex returns a negative
					// value, playing is still set to true but no command is sent.
					if (activity.app.getPlayListSize() > 0) {
						activity.myReceiver.playing = true;
						if (activity.app.nextIndex() >= 0) {
							activity.footerPlayButton
									.setBackgroundDrawable(activity
											.getResources().getDrawable(
													R.drawable.pause_video_bn));
							activity.sendPlayerCommand(5);
							if (activity.app.getCurrentIndex() >= 0)
								activity.sendPlayerCommand(1);
						}
					}
					break;

				case 88: // media previous
					// Previous mirrors next: it does nothing on an empty playlist, and a negative
					// previousIndex sets playing but sends no command.
					if (activity.app.getPlayListSize() > 0) {
						activity.myReceiver.playing = true;
						if (activity.app.previousIndex() >= 0) {
							activity.footerPlayButton
									.setBackgroundDrawable(activity
											.getResources().getDrawable(
													R.drawable.pause_video_bn));
							activity.sendPlayerCommand(5);
							if (activity.app.getCurrentIndex() >= 0)
								activity.sendPlayerCommand(1);
						}
					}
					break;
				}
				break;

			default:
				super.handleMessage(message);
				break;
			}
		}
	}

	final WhwnMainActivity activity;
}
