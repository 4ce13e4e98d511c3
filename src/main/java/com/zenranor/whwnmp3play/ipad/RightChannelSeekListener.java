/*
 * Drives the second bar of the volume panel, which acts only in gain mode and sets the segment's
 * trebleGain. Dragging updates the value and the label. Releasing stores the final value again and
 * sets outputModified.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class RightChannelSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Mp3MakeActivity activity;

	RightChannelSeekListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		if ((fromUser) && (this.activity.editingVolMix)) {
			// Uses editMaxScale with the same minus-20 offset as the left bar. With editMaxScale
			// 40, progress 25 gives -10 dB.
			int trebleGain = this.activity.editMaxScale
					* seekBar.getProgress() / 100 - 20;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).trebleGain = trebleGain;
			// Zero, negative and positive gains each get their own message, and negative values
			// are shown as their absolute value.
			if (trebleGain == 0){
				this.activity.volPara2Text.setText("右声道不进行音量调整");
			}else if (trebleGain < 0) {
				this.activity.volPara2Text.setText("右声道减少音量" + -1 * trebleGain
						+ "dB");
			} else {
				this.activity.volPara2Text.setText("右声道增加音量" + trebleGain + "dB");
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// fromUser is not checked here, because release only follows a touch.
		if (this.activity.editingVolMix) {
			int trebleGain = this.activity.editMaxScale * seekBar.getProgress()
					/ 100 - 20;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).trebleGain = trebleGain;
			// Only release marks the output modified, so a drag alone leaves outputModified
			// unchanged.
			this.activity.outputModified = true;
			if (trebleGain == 0){
				this.activity.volPara2Text.setText("右声道不进行音量调整");
			}else if (trebleGain < 0) {
				this.activity.volPara2Text.setText("右声道减少音量" + -1 * trebleGain
						+ "dB");
			} else {
				this.activity.volPara2Text.setText("右声道增加音量" + trebleGain + "dB");
			}
		}
	}
}
