package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class Sample10ClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	Sample10ClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Re-entering 10 bands is ignored. Any other count switches to 10 and rebuilds.
		if (this.activity.rfftBandCount != 10) {
			this.activity.rfftBandCount = 10;
			Mp3PlayActivity.access$2200(this.activity);
			Boolean.valueOf(true);
			Mp3PlayActivity.access$2800(this.activity, 10, 0);
			// A sampleRate under 11000 is replaced by 44100 for access$5400. Otherwise the real
			// rate is used.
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
			Mp3PlayActivity.access$2800(this.activity, 10, 0);
		}
	}
}
