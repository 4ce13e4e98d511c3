/*
 * Toggles playback from the play/pause button and keeps the button image, the footer text and the
 * adapter's playing flag in line with the player. It returns early unless songList exists and
 * currentIndex lies inside it. With app.limit 888 and PCM running, it only toggles. Otherwise it
 * acts only when the current song's length exceeds 10: it starts playback when PCM is not running
 * and an mp3Path is set, and toggles when PCM is running. After command 2, the icon follows what
 * isPlaybackPaused reports.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.garmetec.systemset.AudioTables;

/**
 * 播放/暂停按钮点击监听。
 * 功能：
 *   1) 未播放 → 开始播放
 *   2) 播放中 → 暂停/继续
 *   3) 来源为 888 且播放中 → 暂停/继续
 */
final class PlayPauseClickListener7 implements View.OnClickListener {

	final NetMp3Activity activity;

	PlayPauseClickListener7(NetMp3Activity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.pendingCount = activity.songListView.getFirstVisiblePosition();
		// 歌曲列表为空或索引无效 → 无操作
		if (activity.songList == null || activity.currentIndex < 0
				|| activity.currentIndex >= activity.songList.size()) return;
		if (activity.app.limit == 888 && activity.app.isPcmRunning()) {
			// 播放/暂停
			activity.sendPlayerCommand(2);
			if (activity.app.isPlaybackPaused()) {
				// 已暂停 → 显示播放图标
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
				// Integer division by 1000 drops the remainder, so a playProgress of 65400 shows
				// as 65, followed by the duration and the paused label.
				activity.footerInfo.setText(""+(activity.playProgress / 1000) + "  " + activity.receiver.duration+"秒 暂停播放");
			} else {
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			}
			if (activity.listAdapter != null) {
				// In this branch the adapter's playing flag is set to false whichever state the
				// toggle produced.
				activity.listAdapter.setPlaying(false);
				activity.listAdapter.notifyDataSetInvalidated();
				activity.scrollToCurrent(true);
			}
		} else if (activity.songList != null && activity.currentIndex >= 0
				&& (activity.songList.get(activity.currentIndex)).getLength() > 10) {
			// 歌曲长度大于 10 → 正常播放/暂停逻辑
			if (!activity.app.isPcmRunning()) {
				// 未开始播放 → 启动播放
				if (activity.app.mp3Path.length() > 1) {
					if (activity.songList != null && activity.songList.size() > 0
							&& activity.currentIndex >= 0 && activity.currentIndex < activity.songList.size()) {
						// The rank-folder path is compared with each Mp3name in displayList, and
						// the first equal entry becomes the highlighted row.
						activity.currentSongName = AudioTables.storageRoot + "whwnmp3play/rank/" + activity.songList.get(activity.currentIndex).getFileName();
						// 高亮当前项
						for (int i = 0; i < activity.displayList.size(); i++) {
							if ((String) activity.displayList.get(i).get("Mp3name") != null
									&& ((String) activity.displayList.get(i).get("Mp3name")).equals(activity.currentSongName)) {
								activity.listAdapter.setSelectedPosition(i);
								activity.songListView.setSelection(i);
								activity.listAdapter.notifyDataSetInvalidated();
								break;
							}
						}
					}
					// This sends the same 22-then-1 pair that NextClickListener uses to start a
					// song.
					activity.sendPlayerCommand(22);
					activity.sendPlayerCommand(1); // 开始播放
					activity.receiver.active = true;
					activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
					if (activity.listAdapter != null) {
						activity.listAdapter.setPlaying(true);
						activity.listAdapter.notifyDataSetInvalidated();
						activity.scrollToCurrent(true);
					}
				}
			} else {
				// 已在播放/暂停 → 切换状态
				activity.sendPlayerCommand(2);
				// The footer text here is built the same way as in the 888 branch above.
				if (activity.app.isPlaybackPaused()) {
					// 当前为暂停 → 显示播放按钮
					activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
					activity.footerInfo.setText(""+ (activity.playProgress / 1000) + "  " + activity.receiver.duration+"秒 暂停播放");
					if (activity.listAdapter != null) {
						activity.listAdapter.setPlaying(true);
						activity.listAdapter.notifyDataSetInvalidated();
						activity.scrollToCurrent(true);
					}
				} else {
					activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
					if (activity.listAdapter != null) {
						activity.listAdapter.setPlaying(false);
						activity.listAdapter.notifyDataSetInvalidated();
						activity.scrollToCurrent(true);
					}
				}
			}
		}
	}
}
