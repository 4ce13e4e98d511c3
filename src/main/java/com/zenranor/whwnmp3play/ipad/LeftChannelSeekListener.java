/*
 * Drives the first parameter bar of the volume panel. The bar means fade-in length, fade-out
 * length or left gain, depending on the edit mode. Each value is editMaxScale times progress over
 * 100, in milliseconds for fades and minus 20 dB for gain. During a drag, fade-in changes only the
 * label, while fade-out and gain also write the segment. Releasing stores the final value and sets
 * outputModified, and this is the only place fadeInMs is written.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class LeftChannelSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Mp3MakeActivity activity;

	LeftChannelSeekListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		// Changes made in code are ignored, so setting the bar's progress programmatically leaves
		// the segment as it is.
		if (fromUser) {
			if (this.activity.editingVolIn) {
				// With editMaxScale 5000 and progress 40 this is 2000 ms, shown as 2.000 seconds.
				int delay = this.activity.editMaxScale * seekBar.getProgress() / 100;
				this.activity.volPara1Text.setText("渐入从0秒到"
						+ String.format("%.3f秒", new Object[] { Float.valueOf(delay / 1000.0F)}) + "结束");
			} else if (this.activity.editingVolOut) {
				// The label gives the fade start as segment duration minus fade length, so a 10000
				// ms segment with a 2000 ms fade starts at 8.000 s.
				int fadeOut = this.activity.editMaxScale * seekBar.getProgress() / 100;
				((Mp3VolumeInfo) this.activity.outputWave.segments
						.get(this.activity.outputWave.selectedSegment)).fadeOutMs = fadeOut;
				this.activity.volPara1Text.setText("淡出从"
						+ String.format("%.3f秒开始到",
								new Object[] { Float.valueOf((this.activity.outputWave
										.getSegmentDuration(this.activity.editingIndex) - fadeOut) / 1000.0F)})
						+ "结束");
			} else if (this.activity.editingVolMix) {
				// Integer division truncates before the offset, so with editMaxScale 40, progress
				// 50 gives 0 dB and progress 0 gives -20 dB.
				int bassGain = this.activity.editMaxScale * seekBar.getProgress()
						/ 100 - 20;
				((Mp3VolumeInfo) this.activity.outputWave.segments
						.get(this.activity.outputWave.selectedSegment)).bassGain = bassGain;
				if (bassGain == 0){
					this.activity.volPara1Text.setText("左声道不进行音量调整");
				}else if (bassGain < 0) {
					// Negating turns -6 into 6 for the decrease message.
					this.activity.volPara1Text.setText("左声道减少音量" + -1 * bassGain
							+ "dB");
				} else {
					this.activity.volPara1Text.setText("左声道增加音量" + bassGain + "dB");
				}
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Release repeats the drag computation from the final progress and, in every mode, marks
		// the output modified.
		if (this.activity.editingVolIn) {
			int fadeIn = this.activity.editMaxScale * seekBar.getProgress() / 100;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).fadeInMs = fadeIn;
			this.activity.outputModified = true;
			this.activity.volPara1Text.setText("渐入从0秒到"
					+ String.format("%.3f秒", new Object[] { Float.valueOf(fadeIn / 1000.0F)}) + "结束");
		} else if (this.activity.editingVolOut) {
			this.activity.outputModified = true;
			int fadeOut = this.activity.editMaxScale * seekBar.getProgress() / 100;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).fadeOutMs = fadeOut;
			this.activity.volPara1Text.setText("淡出从"
					+ String.format("%.3f秒开始到",
							new Object[] { Float.valueOf((this.activity.outputWave
									.getSegmentDuration(this.activity.editingIndex) - fadeOut) / 1000.0F)})
					+ "结束");
		} else if (this.activity.editingVolMix) {
			// This uses the same minus-20 offset as during the drag.
			int bassGain = this.activity.editMaxScale * seekBar.getProgress() / 100 - 20;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).bassGain = bassGain;
			this.activity.outputModified = true;
			if (bassGain == 0){
				this.activity.volPara1Text.setText("左声道不进行音量调整");
			}else if (bassGain < 0) {
				this.activity.volPara1Text.setText("左声道减少音量" + -1 * bassGain + "dB");
			} else {
				this.activity.volPara1Text.setText("左声道增加音量" + bassGain + "dB");
			}
		}
	}
}
