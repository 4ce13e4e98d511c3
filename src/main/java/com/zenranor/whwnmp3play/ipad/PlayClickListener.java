/*
 * Opens Mp3PlayActivity for the current track, then sends player command 11. When app.limit is 888
 * and PCM playback runs, it passes empty file names with source 888. Otherwise, if mp3Path has
 * more than one character, it passes the stored mp3, lyric and picture paths with netType as the
 * source. Both branches set app.limit to netType before starting the activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * "播放" 按钮点击监听。
 * 点击后切换到 Mp3PlayActivity（播放页面）。
 * 有两种路径：
 *   1) 来源为 888 且正在播放 → 不带文件参数直接切换
 *   2) 其它 → 带上 mp3name/lrcname 等参数传入播放页面
 */
final class PlayClickListener implements View.OnClickListener {

	final NetMp3Activity activity;

	PlayClickListener(NetMp3Activity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.pendingCount = activity.songListView.getFirstVisiblePosition();
		// When neither branch applies, for example when mp3Path is empty, the click only saves the
		// first visible row.
		if (activity.app.limit == 888 && activity.app.isPcmRunning()) {
			// 直接切换到播放页面
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("mp3name", "");
			bundle.putString("lrcname", "");
			bundle.putString("picname", "");
			bundle.putInt("mp3source", 888);
			activity.app.limit = activity.netType;
			intent.putExtras(bundle);
			intent.setClass(activity, Mp3PlayActivity.class);
			activity.startActivity(intent);
			activity.sendPlayerCommand(11);
		} else if (activity.app.mp3Path.length() > 1) {
			// 正常文件播放 → 带参数打开播放页面
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (activity.app.isPcmRunning()) {
				activity.app.mp3Path = activity.app.mp3Path;
				activity.app.lrcPath = activity.app.lrcPath;
				activity.app.picPath = activity.app.picPath;
			}
			bundle.putString("mp3name", activity.app.mp3Path);
			bundle.putString("lrcname", activity.app.lrcPath);
			bundle.putString("picname", activity.app.picPath);
			bundle.putInt("mp3source", activity.netType);
			activity.app.limit = activity.netType;
			intent.putExtras(bundle);
			intent.setClass(activity, Mp3PlayActivity.class);
			activity.startActivity(intent);
			activity.sendPlayerCommand(11);
		}
	}
}
