/*
 * Handles a tap on a song row. It first maps the display position to an index in songList, then
 * chooses between toggling the song already shown as playing, stopping it, playing it directly,
 * replaying a readable local file, or requesting a download. In rank mode (netType above 0), the
 * match uses the list type and the position value of filteredSongs at the tapped row. In
 * collection mode, it uses the song whose order equals the row. Every path that passes the idx
 * check ends by setting currentSongName from filteredSongs and highlighting the tapped row.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.garmetec.systemset.AudioTables;

import java.io.File;

/**
 * 排行榜 ListView 列表项点击监听。
 * 处理三种情况：
 *   1) 点击的是当前正在播放的歌曲 → 暂停/继续播放
 *   2) 歌曲长度足够 → 直接播放
 *   3) 其它 → 本地文件可用则播放，否则下载
 */
final class RankItemClickListener implements AdapterView.OnItemClickListener {

	final NetMp3Activity activity;

	RankItemClickListener(NetMp3Activity a) {
		activity = a;
	}

	/** 列表项被点击 */
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.songList == null) return;
		// A value of -1 means no song matched. This only blocks the later branches, because the
		// same-row toggle below does not use idx.
		int idx = -1;
		if (activity.netType > 0) {
			// 排行榜模式（非本地收藏）
			for (int i = 0; i < activity.songList.size(); i++) {
				if (activity.songList.get(i).getListType() == activity.netType &&
					activity.songList.get(i).getPosition() == activity.filteredSongs.get(position).getPosition()) {
					idx = i;
					break;
				}
			}
		} else {
			// 本地收藏模式
			for (int i = 0; i < activity.songList.size(); i++) {
				if (activity.songList.get(i).getOrder() == position) {
					idx = i;
					break;
				}
			}
		}
		
		// 情况 1：点击的是当前播放歌曲 → 暂停/继续
		activity.tempIndex = position;
		// This case requires displayIndex to be set and equal to the tapped row while PCM playback
		// runs; it only toggles and returns.
		if (activity.displayIndex >= 0 && activity.displayIndex == position && activity.app.isPcmRunning()) {
			activity.tempIndex = position;
			activity.sendPlayerCommand(2); // 暂停/继续
			if (activity.app.isPlaybackPaused()) {
				// 已暂停 → 显示播放图标
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
				activity.footerInfo.setText(""+(activity.playProgress / 1000) + "  " + activity.receiver.duration+"秒 暂停播放");
				if (activity.listAdapter != null) {
					activity.listAdapter.setPlaying(true);
					activity.listAdapter.setSelectedPosition(position);
					activity.listAdapter.notifyDataSetInvalidated();
				}
			} else {
				// 播放中
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
				if (activity.listAdapter != null) {
					activity.listAdapter.setPlaying(false);
					activity.listAdapter.setSelectedPosition(position);
					activity.listAdapter.notifyDataSetInvalidated();
				}
			}
			return;
		}
		if (idx < 0) return;
		activity.tempIndex = position;
		// Tapping the song held in app.selectedIndex while it runs stops it, marks PCM as not
		// running and resets the progress bar.
		if (activity.app.selectedIndex == idx && activity.app.isPcmRunning()) {
			// 情况 1 变体：点击当前播放 → 停止
			activity.sendPlayerCommand(3); // 停止
			activity.app.setPcmRunning(false);
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			activity.progressBar.setProgress(0);
		} else if (activity.songList.get(idx).getLength() > 100 && !activity.songList.get(idx).getVbr()) {
			// 情况 2：直接播放
			activity.sendPlayerCommand(3); // 先停止当前
			// Direct play requires a length above 100 and a non-VBR song. For example, length 5000
			// without VBR plays here, while the same length with VBR falls through to the file
			// check.
			activity.receiver.active = true;
			activity.currentIndex = idx;
			activity.app.selectedIndex = idx;
			activity.progressBar.setProgress(0);
			activity.retryCount = activity.netType;
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			activity.sendPlayerCommand(22);
			activity.receiver.duration = activity.songList.get(idx).getDuration();
			activity.sendPlayerCommand(23);
			// This value is replaced by the filteredSongs file name at the end of the method.
			activity.currentSongName = (String) activity.displayList.get(position).get("Mp3name");
			if (activity.listAdapter != null) {
				activity.listAdapter.setPlaying(true);
				activity.listAdapter.setSelectedPosition(position);
				activity.listAdapter.notifyDataSetInvalidated();
			}
		} else {
			// 情况 3：检查本地文件，不可用则下载
			String matchFileName = AudioTables.storageRoot + "whwnmp3play/rank/" + activity.songList.get(idx).getFileName();
			// The local copy is looked for under storageRoot plus whwnmp3play/rank/ plus the
			// song's file name.
			File f = new File(matchFileName);
			if (f.exists()) {
				// 文件存在 → 校验后播放
				int fileLen = activity.readMp3Info(idx, matchFileName);
				// A negative result from readMp3Info counts as a failed check. Zero or more lets
				// the list be saved and rebuilt before playback starts with commands 22 and 23.
				if (fileLen >= 0) {
					NetMp3Activity.saveSongList(activity.songList);
					activity.rebuildPlaylist();
					activity.scrollToCurrent(true);
					activity.sendPlayerCommand(3); // 停止
					activity.receiver.active = true;
					activity.currentIndex = idx;
					activity.app.selectedIndex = idx;
					activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
					activity.sendPlayerCommand(22);
					activity.receiver.duration = activity.songList.get(idx).getDuration();
					activity.progressBar.setProgress(0);
					activity.retryCount = activity.netType;
					activity.sendPlayerCommand(23);
					activity.currentSongName = (String) activity.displayList.get(position).get("Mp3name");
					if (activity.listAdapter != null) {
						activity.listAdapter.setPlaying(true);
						activity.listAdapter.setSelectedPosition(position);
						activity.listAdapter.notifyDataSetInvalidated();
					}
				} else {
					// 校验失败 → 删除并重新下载
					f.delete();
					// The tapped filtered entry gets error code -108. currentIndex takes the
					// display position, while playingIndex and app.selectedIndex keep the songList
					// index. Download command 109 carries the song name, the artist and that index
					// as text.
					activity.filteredSongs.get(position).setErrorCode(-108);
					activity.sendPlayerCommand(3);
					activity.currentIndex = position;
					activity.playingIndex = idx;
					activity.downloadIndex = activity.currentIndex;
					activity.app.selectedIndex = idx;
					activity.progressBar.setProgress(0);
					activity.sendDownloadCommand(109,
							activity.songList.get(idx).getSongName(),
							activity.songList.get(idx).getArtist(),
							Integer.toString(idx), "", "");
				}
			} else {
				// 文件不存在 → 发送下载请求
				activity.filteredSongs.get(position).setErrorCode(-108);
				activity.sendPlayerCommand(3);
				activity.currentIndex = position;
				activity.playingIndex = idx;
				activity.downloadIndex = activity.currentIndex;
				activity.app.selectedIndex = idx;
				// Unlike the failed-check path, this path also sets retryCount to netType before
				// the download request.
				activity.retryCount = activity.netType;
				activity.progressBar.setProgress(0);
				activity.sendDownloadCommand(109,
						activity.songList.get(idx).getSongName(),
						activity.songList.get(idx).getArtist(),
						Integer.toString(idx), "", "");
			}
		}
		// This runs for the stop, play and download paths alike, so the filteredSongs file name
		// overrides any currentSongName set above.
		activity.currentSongName = activity.filteredSongs.get(position).getFileName();
		activity.listAdapter.setSelectedPosition(position);
		activity.listAdapter.notifyDataSetInvalidated();
	}
}
