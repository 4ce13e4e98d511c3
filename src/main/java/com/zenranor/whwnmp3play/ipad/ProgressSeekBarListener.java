/*
 * Drives seeking: touching the bar sends command 8, each user drag sends command 9 and rewrites
 * the time text, and release sends command 10.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class ProgressSeekBarListener implements OnSeekBarChangeListener {
		
		final LocalMp3Activity activity;
		
		ProgressSeekBarListener(LocalMp3Activity activity) {
			this.activity=activity;
		}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {// 如果是用户拖动了进度条

			activity.sendServiceCommand(9);

			// Progress is read on a 0 to 1000 scale: progress 500 with duration 240 gives
			// 500*240/1000 = 120, shown as 120/240秒, with integer division truncating.
			activity.timeText.setText(activity.receiver.currentDesc + " "
					+ seekBar.getProgress() * activity.receiver.duration
					/ 1000 + "/" + activity.receiver.duration + "秒");

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.sendServiceCommand(8);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.sendServiceCommand(10);

	}

}
