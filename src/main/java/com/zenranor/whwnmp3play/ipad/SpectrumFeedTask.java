/*
 * Feeds picPeak samples from pcmBuffer into picView according to its displayMode, and only while
 * isPcmRunning reports true. Mode 1 collects samples in pcmCopy, with echoPreValue as the fill
 * count, until a seekStep-sample window is full; it then runs the rfft into bandGains and redraws.
 * Mode 0 draws the raw samples, and mode 2 shows leftPeak and rightPeak. When picDrawEnabled is
 * off, picView only skips a frame.
 */
package com.zenranor.whwnmp3play.ipad;

final class SpectrumFeedTask implements Runnable {
	final Mp3PlayActivity activity;

	SpectrumFeedTask(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.paused = this.activity.playApp.isPcmRunning();
		if (!this.activity.picDrawEnabled) {
			this.activity.picView.skipNextFrame();
		} else {
			// Setup runs while seekStep is zero or below; setting seekStep to 8192 keeps this
			// block from running again while it stays positive.
			if ((this.activity.picView != null)
					&& (this.activity.paused)
					&& (this.activity.picView.displayMode == 1)
					&& (this.activity.seekStep <= 0)) {
				System.out.println("---------------mp3 mix len="
						+ this.activity.picPeak);
				this.activity.echoPreValue = 0;
				this.activity.seekStep = this.activity.picPeak;
				if ((this.activity.seekStep > 10240)
						|| (this.activity.seekStep < 4096)) {
					this.activity.seekStep = 10240;
				}
				this.activity.seekStep = 8192;

				this.activity.rffta.rfft_init(
						this.activity.sampleRate,
						this.activity.channelCount,
						this.activity.seekStep);
				System.out.println("33 rfft ok len=" + this.activity.seekStep);
				// pcmCopy holds twice the window, 16384 shorts for 8192, and echoPreValue restarts
				// at 0 for an empty window.
				this.activity.pcmCopy = new short[(this.activity.seekStep * 2)];
				this.activity.echoPreValue = 0;
				// bandGains gets 48 floats, and rfft_change_float writes its band results there.
				this.activity.bandGains = new float[48];
			}

			if ((this.activity.picView != null) && (this.activity.paused)) {
				if ((this.activity.picView.displayMode == 1)
						&& (this.activity.seekStep > 0)
						&& (this.activity.pcmCopy != null)) {
					int delta;
					// Example: seekStep 8192, echoPreValue 6000, picPeak 4096 gives delta 2192 to
					// complete the window. The remaining 1904 samples are moved to the front and
					// echoPreValue becomes 1904.
					if (this.activity.echoPreValue + this.activity.picPeak >= this.activity.seekStep) {
						delta = this.activity.seekStep
								- this.activity.echoPreValue;
						System.arraycopy(this.activity.pcmBuffer, 0,
								this.activity.pcmCopy,
								this.activity.echoPreValue, delta);
						int len = this.activity.rffta
								.rfft_change_float(
										this.activity.pcmCopy,
										this.activity.seekStep,
										this.activity.bandGains);
						// Nothing is drawn when the transform returns no bands.
						if (len > 0) {
							this.activity.picView.updateFromFloats(this.activity.bandGains,
									len);
							this.activity.picView.redraw();
						}
						// keep the samples left over after the full window
						if (this.activity.picPeak > delta) {
							// Whole windows inside a large chunk are skipped without a transform.
							// For example, seekStep 8192, echoPreValue 0 and picPeak 20000 move
							// delta from 8192 to 16384 and keep 3616 samples.
							if (this.activity.seekStep + delta < this.activity.picPeak) {
								while (this.activity.seekStep + delta <= this.activity.picPeak) {
									delta += this.activity.seekStep;
								}
							}
							for (int i = delta; i < this.activity.picPeak; ++i) {
								this.activity.pcmCopy[i - delta] = this.activity.pcmBuffer[i];
							}
							this.activity.echoPreValue = (this.activity.picPeak - delta);
							return;
						} else {
							// Reaching this point means picPeak equals delta exactly, so the chunk
							// ended on the window boundary and the next window starts empty.
							this.activity.echoPreValue = 0;
						}
					} else {
						System.arraycopy(this.activity.pcmBuffer, 0,
								this.activity.pcmCopy,
								this.activity.echoPreValue,
								this.activity.picPeak);
						// The window is not full yet, so the chunk is appended and the fill count
						// advances, for example from 0 to 4096.
						this.activity.echoPreValue += this.activity.picPeak;
					}
				} else if (this.activity.picView.displayMode == 0) {
					// Mode 0 hands the raw interleaved samples and channel count to picView, then
					// redraws.
					this.activity.picView.processShortSamples(
							this.activity.pcmBuffer, this.activity.picPeak,
							this.activity.channelCount);
					this.activity.picView.redraw();
				} else if (activity.picView.displayMode == 2) {
					activity.picView.setLevels(this.activity.leftPeak,
							this.activity.rightPeak);
				}
			}
		}
	}
}
