/*
 * When the band count is not already 15, sets it to 15 and applies preset 0. It rebuilds the band
 * sliders from sampleRate, using 44100 when the rate is below 11000, and applies preset 0 again
 * after the rebuild.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class Sample15ClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	Sample15ClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.rfftBandCount != 15) {
			this.activity.rfftBandCount = 15;
			Boolean.valueOf(true);
			this.activity.applyPreset(15, 0);
			if (this.activity.sampleRate < 11000) {
				this.activity.buildBandSliders(
						44100,
						this.activity.rfftBandCount);
			} else {
				this.activity.buildBandSliders(
						this.activity.sampleRate,
						this.activity.rfftBandCount);
			}

			Boolean.valueOf(true);
			this.activity.applyPreset(15, 0);
		}
	}
}
