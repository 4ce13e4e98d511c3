/*
 * Moves playback to the next playable song of the current list type, wrapping to the start, then
 * stops the old track. It highlights the new one by matching its rank-folder path in displayList
 * and sends commands 22 and 1 to start it. The index and song name it writes are the activity's
 * shared currentIndex and currentSongName.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.garmetec.systemset.AudioTables;

/**
 * "下一首" 按钮点击监听。
 * 点击后：
 *   1) 将 currentIndex 推进到下一首有效歌曲
 *   2) 停止当前播放 (cmd=3)
 *   3) 发送播放命令 (cmd=1)，开始播放新歌
 */
final class NextClickListener implements View.OnClickListener {

	final NetMp3Activity activity;

	NextClickListener(NetMp3Activity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// The first visible row is saved before the empty check, so it is stored even when the
		// method returns early.
		activity.pendingCount = activity.songListView.getFirstVisiblePosition();
		if (activity.songList == null || activity.songList.isEmpty()) return;
		// 从下一首开始查找
		int idx = activity.currentIndex + 1;
		// Wrap-around example: with 5 songs and currentIndex 4, the search starts at index 0.
		if (idx >= activity.songList.size()) idx = 0;
		// 找到类型匹配的歌曲
		while (activity.songList.get(idx).getListType() != activity.netType
				|| activity.songList.get(idx).getLength() <= 10) {
			// Songs of another list type, or with a length of 10 or less, are skipped. The search
			// stops after one full lap, on reaching currentIndex, or on reaching 0 when
			// currentIndex was below 0.
			if (++idx >= activity.songList.size()) idx = 0;
			if (idx == activity.currentIndex || (activity.currentIndex < 0 && idx == 0)) break; // 回到原位则停止查找
		}
		activity.currentIndex = idx;
		if (activity.currentIndex < 0) return;

		activity.sendPlayerCommand(3); // 先停止当前
		// The matching Mp3name entry in displayList decides which row is highlighted; if none
		// matches, the selection stays as it was.
		activity.currentSongName = AudioTables.storageRoot + "whwnmp3play/rank/" + activity.songList.get(activity.currentIndex).getFileName();
		// 找到对应的显示位置并高亮作为播放项
		for (int i = 0; i < activity.displayList.size(); i++) {
			if ((String) activity.displayList.get(i).get("Mp3name") != null
					&& ((String) activity.displayList.get(i).get("Mp3name")).equals(activity.currentSongName)) {
				activity.listAdapter.setSelectedPosition(i);
				activity.songListView.setSelection(i);
				activity.listAdapter.notifyDataSetInvalidated();
				break;
			}
		}
		activity.receiver.active = true;
		activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
		activity.sendPlayerCommand(22);
		activity.sendPlayerCommand(1);   // 开始播放
		if (activity.listAdapter != null) {
			activity.retryCount = activity.netType;
			activity.listAdapter.setPlaying(true);
			activity.listAdapter.notifyDataSetInvalidated();
			activity.scrollToCurrent(true);
		}
	}
}
