/*
 * Toggles playback for the local song screen. When PCM is not running it selects the row whose
 * Mp3name matches the file at playIndex, sends commands 5 and 1 and shows the pause icon;
 * otherwise it sends command 2 and sets the icon, time text and row expansion from the paused
 * state that follows.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;

final class PlayPauseClickListener2 implements OnClickListener {
		
		final LocalMp3Activity activity;
		
		PlayPauseClickListener2(LocalMp3Activity activity) {
			this.activity=activity;
		}

	@Override
	public void onClick(View v) {

		if (activity.app.isPcmRunning() == false) {
			// An empty list or out-of-range playIndex skips only the row search; commands 5 and 1
			// are still sent.
			if (activity.mp3Files != null && activity.mp3Files.size() > 0
					&& activity.playIndex >= 0 && activity.playIndex < activity.mp3Files.size()) {

				activity.currentMp3Name = activity.mp3Files
						.get(activity.playIndex).getFullPath();
				for (int i = 0; i < activity.listData.size(); i++) {
					if (activity.listData.get(i).get("Mp3name") != null
							&& activity.listData.get(i).get("Mp3name")
									.equals(activity.currentMp3Name)) {
						activity.listAdapter.setSelectedPosition(i);
						activity.listView.setSelection(i);
						activity.listAdapter.notifyDataSetInvalidated();
						break;
					}
				}

			}
			activity.sendServiceCommand(5);

			activity.sendServiceCommand(1);
			activity.receiver.isPlaying = true;
			activity.playButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.pause_video_bn));

			if(activity.listAdapter != null){
				activity.listAdapter.setExpanded(true);
				activity.listAdapter.notifyDataSetInvalidated();
				activity.updateSelection(true);
			}

		} else {
			activity.sendServiceCommand(2);
			// isPlaybackPaused is read after command 2, so the screen shows the state after the
			// toggle.
			if (activity.app.isPlaybackPaused() == true) {

				activity.playButton.setBackgroundDrawable(activity
						.getResources()
						.getDrawable(R.drawable.play_video_bn));
				// The paused text joins the receiver's description and duration in seconds, such
				// as a description, two spaces, then 240秒 and the paused label.
				activity.timeText.setText(activity.receiver.currentDesc + "  "
						+ activity.receiver.duration + "秒 暂停播放");
				if(activity.listAdapter != null){
					activity.listAdapter.setExpanded(true);
					activity.listAdapter.notifyDataSetInvalidated();
					activity.updateSelection(true);
				}
			} else {
				activity.playButton
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.pause_video_bn));
				if(activity.listAdapter != null){
					// A playing row is shown collapsed and a paused one expanded, matching a tap
					// on the current row in the list.
					activity.listAdapter.setExpanded(false);
					activity.listAdapter.notifyDataSetInvalidated();
					activity.updateSelection(true);
				}
			}
		}

	}

}
