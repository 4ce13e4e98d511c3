/*
 * Moves playback to the next song in mp3Files, wrapping to the first, then selects and scrolls to
 * its row and restarts playback. Command 3 is sent before playIndex changes, and commands 5 and 1
 * follow once the row is selected; an empty or null list does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;

final class NextSongClickListener implements OnClickListener {
	
	   final LocalMp3Activity activity;
	   
	   NextSongClickListener(LocalMp3Activity activity) {
		   this.activity=activity;
	   }
	   
			@Override
			public void onClick(View v) {
				if (activity.mp3Files != null && activity.mp3Files.size() > 0) {

					activity.sendServiceCommand(3);
					activity.receiver.isPlaying = true;
					activity.playIndex++;
					// Wraps past the end: with 4 files, playIndex 3 becomes 0.
					if (activity.playIndex >= activity.mp3Files.size()) {
						activity.playIndex = 0;
					}

					activity.currentMp3Name = activity.mp3Files
							.get(activity.playIndex).getFullPath();

					// Rows are matched by Mp3name against the full path; when no row matches, the
					// previous selection stays.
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

					activity.playButton.setBackgroundDrawable(activity
							.getResources()
							.getDrawable(R.drawable.pause_video_bn));

					activity.sendServiceCommand(5);
					activity.sendServiceCommand(1);

					if(activity.listAdapter != null){
						activity.listAdapter.setExpanded(true);
						activity.listAdapter.notifyDataSetInvalidated();
						activity.updateSelection(true);
					}

				}

			}

}
