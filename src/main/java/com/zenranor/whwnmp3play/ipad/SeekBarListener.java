/*
 * Forwards seek-bar input to the player as commands 8, 9 and 10 for touch start, drag and touch
 * end, storing the bar value in programPosition before each send. All three handlers do nothing
 * while app.limit is 888 and PCM playback runs.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

/**
 * 进度条拖动监听。
 * 来源为 888 且正在播放时不处理，其余情况把进度发送给播放器。
 * 支持三种事件：拖动中、开始触摸、停止触摸。
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final NetMp3Activity activity;

	SeekBarListener(NetMp3Activity a) {
		activity = a;
	}

	/** 进度条数值变化 — 仅处理用户拖动 */
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (activity.app.limit == 888
				&& activity.app.isPcmRunning())
			return; // 来源为 888 且播放中不响应
		// Calls to setProgress made by code arrive with fromUser false, so only user drags send a
		// seek.
		if (fromUser) {
			activity.programPosition = seekBar.getProgress();
			activity.sendPlayerCommand(9);
			// 更新时长文本
			activity.footerInfo.setText(""
					+ (activity.playProgress / 1000) + " "
					+ (seekBar.getProgress() * activity.receiver.duration / 1000) + "/"
					+ activity.receiver.duration + "秒");
		}
	}

	/** 开始触摸进度条 */
	public final void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.app.limit == 888
				&& activity.app.isPcmRunning())
			return;
		activity.programPosition = seekBar.getProgress();
		activity.sendPlayerCommand(8); // 开始拖动
	}

	/** 停止触摸进度条 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.app.limit == 888
				&& activity.app.isPcmRunning())
			return;
		activity.programPosition = seekBar.getProgress();
		activity.sendPlayerCommand(10); // 结束拖动
	}
}
