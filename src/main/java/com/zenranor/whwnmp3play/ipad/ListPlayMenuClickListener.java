/*
 * Dispatches the playlist screen's context menu choices by item id, each acting on the entry at
 * activity.lastState. Play asks the app to set its current index and sends service messages; the
 * remove options edit playList, renumber positions and save; file deletion and clearing wait for a
 * confirmation dialog handled by ListPlayDeleteConfirmListener or ListPlayClearConfirmListener;
 * the lyric option starts DownService with the song's title, artist and lyric path.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.widget.Toast;

final class ListPlayMenuClickListener implements OnMenuItemClickListener {

	final ListPlayActivity activity;

	ListPlayMenuClickListener(ListPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 1111) {

			// A negative result from setCurrentIndex leaves the player, the button and the service
			// untouched.
			int del_pos = activity.app.setCurrentIndex(activity.lastState);
			if (del_pos >= 0) {
				activity.receiver.playing = true;
				activity.footerPlayButton
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.pause_video_bn));
				activity.sendServiceMessage(5);
				activity.sendServiceMessage(1);
			}
		} else if (item.getItemId() == 1112) {
			if (activity.lastState >= 0
					&& activity.lastState < activity.app.playList.size()) {
				activity.app.playList.remove(activity.lastState);
				// Positions must follow list indices, so every entry is renumbered before the list
				// is saved.
				for (int njk = 0; njk < activity.app.playList.size(); njk++) {
					activity.app.playList.get(njk).setPosition(njk);
				}
				activity.app.savePlayList();
				activity.refreshList();
				activity.syncSelection(false);
			}
		} else if (item.getItemId() == 11121) {
			if (activity.lastState >= 0
					&& activity.lastState < activity.app.playList.size()) {

				String mp3DicName = activity.app.playList.get(
						activity.lastState).getDirectory();

				// Iterating backwards means removing index njk never shifts entries still to be
				// checked; with matches at 2 and 4, 4 goes first and 2 stays at index 2.
				for (int njk = activity.app.playList.size() - 1; njk >= 0; njk--) {
					if (activity.app.playList.get(njk).getDirectory()
							.equals(mp3DicName)) {
						activity.app.playList.remove(njk);
						// Renumbering runs after each removal, so the whole list is rewritten once
						// per matching entry.
						for (int xxd = 0; xxd < activity.app.playList.size(); xxd++) {
							activity.app.playList.get(xxd).setPosition(xxd);
						}
					}
				}

				activity.app.savePlayList();
				activity.refreshList();
				activity.syncSelection(false);
			}
		} else if (item.getItemId() == 1113) {
			if (activity.lastState >= 0
					&& activity.lastState < activity.app.playList.size()) {
				new AlertDialog.Builder(activity)
						.setTitle("删除歌曲文件")
						.setMessage(
								"确定删除所选择的本地歌曲文件及记录吗？"
										+ activity.app.playList.get(
												activity.lastState).getFileName())
						.setPositiveButton("删除",
								new ListPlayDeleteConfirmListener(this))
						.setNegativeButton("否", null).show();
			}
		} else if (item.getItemId() == 1115) {
			new AlertDialog.Builder(activity)
					.setTitle("清空我的歌单记录")
					.setMessage("确定清空我的歌单记录吗？")
					.setPositiveButton("清空",
							new ListPlayClearConfirmListener(this))
					.setNegativeButton("否", null).show();
		} else if (item.getItemId() == 1114) {
			// Without Wi-Fi a centred toast is shown and false is returned; every other path ends
			// by returning true.
			if (!activity.isWifiConnected()) {
				Toast toast = Toast.makeText(
						activity.getApplicationContext(), "没有发现WIFI，不能歌词下载",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
			if (activity.lastState >= 0
					&& activity.lastState < activity.app.playList.size()) {
				// A file name of length 0 or 1 ends handling with no download started.
				if (activity.app.playList.get(activity.lastState).getFileName()
						.length() <= 1) {
					return true;
				}
				String dName = activity.app.playList.get(activity.lastState)
						.getLrcDirectory()
						+ activity.app.playList.get(activity.lastState)
								.getLrcName();

				Intent intent11 = new Intent();
				// DownService receives MSG 100 together with the title, the artist and the lyric
				// file path to write.
				intent11.putExtra("MSG", 100);
				intent11.putExtra("namekey", activity.app.playList
						.get(activity.lastState).getTitle());
				intent11.putExtra("mekey", activity.app.playList
						.get(activity.lastState).getArtist());
				intent11.putExtra("lrcfilename", dName);
				
				intent11.setClass(activity, DownService.class);
				activity.startService(intent11);
			}
		}

		return true;
	}
}
