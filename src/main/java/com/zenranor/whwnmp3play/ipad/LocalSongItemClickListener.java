/*
 * Handles a tap on a local song row. The tapped adapter position is mapped to an index in mp3Files
 * through each file's lastResult, falling back to the position itself. Tapping the row at
 * currentIndex either starts playback when PCM is not running or toggles pause with command 2;
 * tapping another row makes it playIndex and starts it with commands 5 then 1. Every branch that
 * touches the adapter selects the tapped row, sets it expanded or collapsed and copies viewMode
 * into statusB.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class LocalSongItemClickListener implements OnItemClickListener {
	
	final LocalMp3Activity activity;
	
	LocalSongItemClickListener(LocalMp3Activity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// A null file list ignores the tap; statusC is written only after this check.
		if(activity.mp3Files == null){
			return;
		}
		activity.statusC = (int) position;
		int pos = (int) position;
		int playPosition = -1;
		// lastResult links a file to its shown row: if mp3Files[3].getLastResult() is 7, tapping
		// row 7 gives playPosition 3.
		for (int m = 0; m < activity.mp3Files.size(); m++) {
			if (activity.mp3Files.get(m).getLastResult() == position) {
				playPosition = m;
				break;
			}
		}
		if (playPosition < 0) {
			playPosition = (int) position;
		}

		if (activity.currentIndex >= 0 && activity.currentIndex == pos) {
			// Inside this branch currentIndex equals pos and is non-negative, so the test holds
			// exactly when isPcmRunning() is false.
			if((activity.app.isPcmRunning() == false && activity.currentIndex == pos)
					|| (activity.app.isPcmRunning() == false && activity.currentIndex < 0)){
				activity.sendServiceCommand(5);
				activity.sendServiceCommand(1);
				activity.receiver.isPlaying = true;
				activity.playButton
						.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.pause_video_bn));
				if(activity.listAdapter != null){
					activity.listAdapter.setExpanded(true);
					int posp = (int)position;
					activity.listAdapter.setSelectedPosition(posp);
					activity.statusB = activity.viewMode;
					activity.listAdapter.notifyDataSetInvalidated();
				}
				return;
			}
			activity.sendServiceCommand(2);
			// isPlaybackPaused is read after command 2, so the icon, time text and row expansion
			// follow the state the toggle produced.
			if (activity.app.isPlaybackPaused() == true) {

				activity.playButton
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.play_video_bn));
				activity.timeText.setText(activity.receiver.currentDesc + "  "
						+ activity.receiver.duration + "秒 暂停播放");
				if(activity.listAdapter != null){
					activity.listAdapter.setExpanded(true);
					int posp = (int)position;
					activity.listAdapter.setSelectedPosition(posp);
					activity.statusB = activity.viewMode;
					activity.listAdapter.notifyDataSetInvalidated();
				}
			} else {
				activity.playButton
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.pause_video_bn));
				if(activity.listAdapter != null){
					activity.listAdapter.setExpanded(false);
					int posp = (int)position;
					activity.listAdapter.setSelectedPosition(posp);
					activity.statusB = activity.viewMode;
					activity.listAdapter.notifyDataSetInvalidated();
				}

			}
		} else {
			if (activity.mp3Files != null && activity.mp3Files.size() > 0) {
				activity.receiver.isPlaying = true;
				activity.playIndex = playPosition;

				activity.playButton
						.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.pause_video_bn));
				activity.sendServiceCommand(5);
				activity.sendServiceCommand(1);
				// currentMp3Name comes from listData at the tapped row, not from mp3Files at
				// playPosition.
				activity.currentMp3Name = (String) activity.listData.get(
						(int) position).get("Mp3name");
				if(activity.listAdapter != null){
					activity.listAdapter.setExpanded(true);
					activity.listAdapter.setSelectedPosition((int)position);
					activity.statusB = activity.viewMode;
					activity.listAdapter.notifyDataSetInvalidated();
				}
			}
		}

	}

}
