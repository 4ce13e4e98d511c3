/*
 * Forwards seek-bar events to the activity as messages: 8 when a drag starts, 9 for each user-made
 * progress change and 10 when the drag ends.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class ProgressSeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
	final Mp3RecordActivity activity;

	ProgressSeekBarListener3(Mp3RecordActivity act) {
		this.activity = act;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress changes not made by the user send nothing, so updates set from code are not
		// reported back as seeks.
		if (fromUser) {
			this.activity.sendMessage(9);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		this.activity.sendMessage(8);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		this.activity.sendMessage(10);
	}
}
