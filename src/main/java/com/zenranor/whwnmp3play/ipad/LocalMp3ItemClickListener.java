/*
 * Handles taps on LocalMp3Activity's action list by position. Position 0 opens
 * Mp3FileSearchActivity for a result, positions 1 and 2 show activity dialogs, and position 3
 * copies flagged songs into app.playList. Whatever position is tapped, itemHolder is cancelled and
 * the list is refreshed and updated afterwards.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telnobex.model.Mp3FileInfo;

final class LocalMp3ItemClickListener implements AdapterView.OnItemClickListener {
	final LocalMp3Activity activity;

	LocalMp3ItemClickListener(LocalMp3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position == 1) {
			this.activity.showDialog(19999);
		} else if (position == 0) {
			Intent intentnew = new Intent();
			intentnew.setClass(LocalMp3ItemClickListener.this.activity,
					Mp3FileSearchActivity.class);
			LocalMp3ItemClickListener.this.activity.startActivityForResult(
					intentnew, 10002);
		} else if (position == 2) {
			this.activity.showDialog(19998);
		} else if (position == 3) {
			// Copies each entry whose playing flag is set and whose full path is not already in
			// app.playList, pairing it with lrc directory plus lrc name. Example: three flagged
			// entries with one already listed give countAdd 2, one save and one toast.
			int countAdd = 0;
			for (int i = 0; i < this.activity.mp3Files.size(); i++) {
				if (this.activity.mp3Files.get(i).isPlaying()) {
					boolean find = false;
					for (int j = 0; j < this.activity.app.getPlayListSize(); j++) {
						if (this.activity.mp3Files.get(i).getFullPath()
								.equals(this.activity.app.playList.get(j).getFullPath())) {
							find = true;
							break;
						}
					}
					if (!find) {
						String lrcpath = this.activity.mp3Files.get(i)
								.getLrcDirectory()
								+ this.activity.mp3Files.get(i).getLrcName();
						Mp3FileInfo song = new Mp3FileInfo();
						song.addFileWithLyrics(this.activity.mp3Files.get(i)
								.getFullPath(), lrcpath);
						this.activity.app.playList.add(song);
						countAdd += 1;
					}
				}
			}
			if (countAdd > 0) {
				this.activity.app.savePlayList();
				Toast toast = Toast.makeText(this.activity.getApplicationContext(),
						"有" + countAdd + "文件添加到我的歌单成功", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		// These three calls run for any position, including positions with no branch above.
		this.activity.itemHolder.cancel();
		this.activity.refreshList();
		this.activity.updateSelection(false);
	}
}
