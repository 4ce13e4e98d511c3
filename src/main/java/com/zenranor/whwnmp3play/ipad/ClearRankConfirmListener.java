/*
 * Runs when the user confirms deleting rank files: it stops playback, deletes the rank folder, and
 * resets every song with a list type above 0 to unpaused, unlocked and zero length. It then saves
 * the list and refreshes the playlist, leaving the entries themselves in place.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.tool.FileHelper;


/** 确认删除排行文件的回调 */
final class ClearRankConfirmListener implements DialogInterface.OnClickListener {

	final MenuItemClickListener activity;

	ClearRankConfirmListener(MenuItemClickListener a) {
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
		// 清除非收藏项的播放状态
		for (int i = 0; i < activity.activity.songList.size(); i++) {
			if (activity.activity.songList.get(i).getListType() > 0) {
				activity.activity.songList.get(i).setPaused(false);
				activity.activity.songList.get(i).setLocked(false);
				activity.activity.songList.get(i).setLength(0);
			}
		}
		NetMp3Activity.saveSongList(activity.activity.songList);
		activity.activity.rebuildPlaylist();
		activity.activity.scrollToCurrent(false);
	}
}
