/*
 * Builds the long-press context menu for the selected recording, titled with the recording's title
 * or its full path. It offers four items, each with a distinct id and its own RecordMenuListener
 * bound to the activity. RecordLongClickListener sets selectedRecord before it shows this menu.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.ContextMenu;
import android.view.View;

import com.telnobex.model.Mp3FileInfo;

final class RecordContextMenuListener implements View.OnCreateContextMenuListener {
	final Mp3RecordActivity activity;

	RecordContextMenuListener(Mp3RecordActivity act) {
		this.activity = act;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu contextMenu, View view,
			ContextMenu.ContextMenuInfo contextMenuInfo) {
		// The menu is built only when selectedRecord points into recordFiles and nothing is
		// recording or playing.
		if (this.activity.selectedRecord >= 0
				&& this.activity.selectedRecord < this.activity.recordFiles
						.size() && !this.activity.recording
				&& !this.activity.playing) {
			String title = ((Mp3FileInfo) this.activity.recordFiles
					.get(this.activity.selectedRecord)).getTitle();
			// An empty title falls back to the full path for the header.
			if (title.length() <= 0) {
				title = ((Mp3FileInfo) this.activity.recordFiles
						.get(this.activity.selectedRecord)).getFullPath();
			}
			contextMenu.setHeaderTitle(new StringBuilder("录音:")
					.append(title).toString());
			// All items share group 0 and order 0, so they appear in the order they are added.
			contextMenu.add(0, 1111, 0, "播放录音").setOnMenuItemClickListener(
					new RecordMenuListener(this.activity));
			contextMenu.add(0, 1113, 0, "删除录音文件")
					.setOnMenuItemClickListener(
							new RecordMenuListener(this.activity));
			contextMenu.add(0, 11138, 0, "分享该录音").setOnMenuItemClickListener(
					new RecordMenuListener(this.activity));
			contextMenu.add(0, 11139, 0, "设录音为铃声")
					.setOnMenuItemClickListener(
							new RecordMenuListener(this.activity));
		}
	}
}
