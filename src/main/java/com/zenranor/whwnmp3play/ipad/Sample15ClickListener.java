package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class Sample15ClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	Sample15ClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Clicking while already at 15 bands has no effect. Otherwise the count is set to 15
		// first.
		if (this.activity.rfftBandCount != 15) {
			this.activity.rfftBandCount = 15;
			Mp3PlayActivity.access$2200(this.activity);
			Boolean.valueOf(true);
			Mp3PlayActivity.access$2800(this.activity, 15, 0);
			// access$5400 gets 44100 whenever sampleRate is below 11000, e.g. 8000.
			if (this.activity.sampleRate < 11000) {
				Mp3PlayActivity.access$5400(
						this.activity,
						44100,
						this.activity.rfftBandCount);
			} else {
				Mp3PlayActivity.access$5400(
						this.activity,
						this.activity.sampleRate,
						this.activity.rfftBandCount);
			}

			Boolean.valueOf(true);
			Mp3PlayActivity.access$2800(this.activity, 15, 0);
		}
	}
}
