/*
 * When the band count is not already 25, sets it to 25 and applies preset 0. It rebuilds the band
 * sliders from sampleRate, using 44100 when the rate is below 11000, and applies preset 0 again
 * after the rebuild.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class Sample25ClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	Sample25ClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.rfftBandCount != 25) {
			this.activity.rfftBandCount = 25;
			Boolean.valueOf(true);
			this.activity.applyPreset(25, 0);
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
			this.activity.applyPreset(25, 0);
		}
	}
}
