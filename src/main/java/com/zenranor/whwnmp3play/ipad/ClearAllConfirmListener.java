/*
 * Runs when the user confirms clearing all network songs: it stops playback, deletes the rank and
 * col folders and the netmp3file.txt record under AudioTables.storageRoot, empties the activity's
 * song list, then rebuilds and scrolls the playlist. Each folder deletion has its own try block,
 * so a failure on one still lets the other run.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;

import java.io.File;

/** 确认清空所有网络歌曲文件的回调 */
final class ClearAllConfirmListener implements DialogInterface.OnClickListener {

	final MenuItemClickListener activity;

	ClearAllConfirmListener(MenuItemClickListener a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.activity.sendPlayerCommand(3); // 停止播放
		new FileHelper();
		try {
			FileHelper.deleteFiles("whwnmp3play/rank/");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			FileHelper.deleteFiles("whwnmp3play/col/");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list object is cleared in place rather than replaced, so any other reference to the
		// same list also sees it empty.
		if (activity.activity.songList != null) {
			activity.activity.songList.clear();
		}
		// 删除网络歌曲记录文件
		String matchFileName = AudioTables.storageRoot + "whwnmp3play/netmp3file.txt";
		File f = new File(matchFileName);
		if (f.exists()) {
			f.delete();
		}
		activity.activity.rebuildPlaylist();
		activity.activity.scrollToCurrent(false);
	}
}
