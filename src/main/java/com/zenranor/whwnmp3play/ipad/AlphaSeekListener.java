/*
 * Shows the seek bar's progress divided by 5 as a transparency label while the user drags; on
 * release it stores that value as the skin alpha, tints the virtual layout and saves the skin
 * preferences.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	AlphaSeekListener(ScreenChangeActivity activity) {
		this.activity = activity;
	}

	final ScreenChangeActivity activity;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			this.activity.transparencyLabel.setText("透明度" + " "
					+ seekBar.getProgress() / 5);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int i = seekBar.getProgress() / 5;
		this.activity.transparencyLabel.setText("透明度" + " " + i);
		this.activity.app.skinValue = i;
		// The value shifted into the top byte is the alpha of a black color; e.g. 20 becomes
		// 0x14000000.
		this.activity.virtualLayout.setBackgroundColor(activity.app.skinValue << 24);
		this.activity.app.saveSkinPrefs();
	}
}
