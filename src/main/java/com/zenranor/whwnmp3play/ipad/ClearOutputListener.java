/*
 * Confirm handler that clears the output: it sends service command 3, stops playback, empties the
 * output wave's segments, relays out and redraws the wave, then resets outputModified and the
 * current output file name.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class ClearOutputListener implements DialogInterface.OnClickListener {

	final OutputMenuClickListener menu;

	ClearOutputListener(OutputMenuClickListener menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.menu.activity.sendServiceCommand(3);
		this.menu.activity.stopPlayback();
		this.menu.activity.outputModified = false;
		// The null check lets this run when no segment list exists; layout and redraw still
		// happen.
		if (this.menu.activity.outputWave.segments != null) {
			this.menu.activity.outputWave.segments.clear();
		}
		this.menu.activity.outputWave.updateLayoutSize();
		this.menu.activity.outputWave.redraw();
		this.menu.activity.outputModified = false;
		this.menu.activity.outputFileName = "";
	}
}
