package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

/**
 * Drives the left bar: fade-in or fade-out length in fade modes, left-channel gain in gain mode.
 */
final class LeftChannelSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Mp3MakeActivity activity;

	LeftChannelSeekListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		// Only user drags update live, so programmatic setProgress calls leave the model alone.
		if (fromUser) {
			if (this.activity.fadeInMode) {
				// Truncating integer math. For example, maxScale 5000 at progress 40 gives 2000
				// ms, shown as "2.000秒".
				int delay = this.activity.maxScale * seekBar.getProgress() / 100;
				this.activity.effectInfoText.setText("渐入从0秒到"
						+ String.format("%.3f秒", new Object[] { Float.valueOf(delay / 1000.0F)}) + "结束");
			} else if (this.activity.fadeOutMode) {
				// Unlike fade-in, fade-out is written to the model while dragging.
				int fadeOut = this.activity.maxScale * seekBar.getProgress() / 100;
				((Mp3VolumeInfo) this.activity.outputWave.volumeInfos
						.get(this.activity.outputWave.selectedIndex)).fadeOutMs = fadeOut;
				// The start shown is durationAt(editIndex) minus the fade length. A 10000 ms item
				// with 2000 ms fade shows 8.000秒.
				this.activity.effectInfoText.setText("淡出从"
						+ String.format("%.3f秒开始到",
								new Object[] { Float.valueOf((this.activity.outputWave
										.durationAt(this.activity.editIndex) - fadeOut) / 1000.0F)})
						+ "结束");
			} else if (this.activity.gainMode) {
				// The offset makes the bar signed. For example, maxScale 40 gives -20..+20 dB, and
				// progress 50 gives 0 dB.
				int bassGain = this.activity.maxScale * seekBar.getProgress()
						/ 100 - 20;
				((Mp3VolumeInfo) this.activity.outputWave.volumeInfos
						.get(this.activity.outputWave.selectedIndex)).bassGain = bassGain;
				if (bassGain == 0){
					this.activity.effectInfoText.setText("左声道不进行音量调整");
				}else if (bassGain < 0) {
					this.activity.effectInfoText.setText("左声道减少音量" + -1 * bassGain
							+ "dB");
				} else {
					this.activity.effectInfoText.setText("左声道增加音量" + bassGain + "dB");
				}
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Fade-in is committed only here, and every branch marks the project modified.
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (this.activity.fadeInMode) {
			int fadeIn = this.activity.maxScale * seekBar.getProgress() / 100;
			((Mp3VolumeInfo) this.activity.outputWave.volumeInfos
					.get(this.activity.outputWave.selectedIndex)).fadeInMs = fadeIn;
			this.activity.modified = true;
			this.activity.effectInfoText.setText("渐入从0秒到"
					+ String.format("%.3f秒", new Object[] { Float.valueOf(fadeIn / 1000.0F)}) + "结束");
		} else if (this.activity.fadeOutMode) {
			this.activity.modified = true;
			int fadeOut = this.activity.maxScale * seekBar.getProgress() / 100;
			((Mp3VolumeInfo) this.activity.outputWave.volumeInfos
					.get(this.activity.outputWave.selectedIndex)).fadeOutMs = fadeOut;
			this.activity.effectInfoText.setText("淡出从"
					+ String.format("%.3f秒开始到",
							new Object[] { Float.valueOf((this.activity.outputWave
									.durationAt(this.activity.editIndex) - fadeOut) / 1000.0F)})
					+ "结束");
		} else if (this.activity.gainMode) {
			int bassGain = this.activity.maxScale * seekBar.getProgress() / 100 - 20;
			((Mp3VolumeInfo) this.activity.outputWave.volumeInfos
					.get(this.activity.outputWave.selectedIndex)).bassGain = bassGain;
			this.activity.modified = true;
			if (bassGain == 0){
				this.activity.effectInfoText.setText("左声道不进行音量调整");
			}else if (bassGain < 0) {
				this.activity.effectInfoText.setText("左声道减少音量" + -1 * bassGain + "dB");
			} else {
				this.activity.effectInfoText.setText("左声道增加音量" + bassGain + "dB");
			}
		}
	}
}
