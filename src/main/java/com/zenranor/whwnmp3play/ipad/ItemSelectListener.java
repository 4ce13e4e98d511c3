/*
 * Toggles the mix parameter panel for the selected output segment. With no valid selection it only
 * clears mixCheck. While encoding or a volume edit is active, it only resyncs the mix checkbox.
 * Opening copies the segment's params into the panel and then shows mixChangeLayout, disables
 * outputWave and sets editingMixParams. The values copied are the effect checkboxes, preamp,
 * equalizer bands and preset name, and the echo and bass bars. Closing writes bandCount and
 * currentPreset back into the segment, hides the panel and re-enables the wave.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class ItemSelectListener implements View.OnClickListener {
	final Mp3MakeActivity activity;

	ItemSelectListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Null, empty and both bounds of selectedSegment are checked before any get call, so the
		// later reads stay inside the list.
		if ((this.activity.outputWave.segments == null)
				|| (this.activity.outputWave.segments.size() <= 0)
				|| (this.activity.outputWave.selectedSegment < 0)
				|| (this.activity.outputWave.selectedSegment >= this.activity.outputWave.segments
						.size())) {
			this.activity.mixCheck.setChecked(false);
			return;
		}
		// The panel may not open while encoding or while a volume panel is in use.
		if (this.activity.encodingActive || this.activity.editingVolIn || this.activity.editingVolMix || this.activity.editingVolOut) {
			this.activity.updateMixCheckbox(this.activity.outputWave.selectedSegment);
			return;
		}
		// editingMixParams sets the direction: false opens the panel, and true closes it and saves
		// the equalizer choice.
		if (!this.activity.editingMixParams) {
			// bandCount and currentPreset are copied to the activity first, because
			// buildBandSliders, the preset lookup and the band loop below read them from there.
			this.activity.bandCount = ((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.bandCount;
			this.activity.currentPreset = ((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.presetIndex;
			this.activity.iirCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.iirEnabled);
			this.activity.echoCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.enableReservoir);
			this.activity.pitchCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.pitchEnabled);
			this.activity.flangCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.flangEnabled);
			this.activity.chorusCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.chorusEnabled);
			this.activity.phaserCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.phaserEnabled);
			this.activity.moduCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.moduEnabled);
			this.activity.compressCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.compressEnabled);
			this.activity.reverbCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.reverbEnabled);
			this.activity.distort2Check.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.distort2Enabled);
			this.activity.distortCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.distortEnabled);
			this.activity.noiseGateCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.noiseGateEnabled);
			this.activity.wawaCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.wawaEnabled);
			this.activity.bassCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.enableBass);
			this.activity.moloCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.moloEnabled);
			this.activity.reverCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.reverEnabled);
			this.activity.preampSeek
					.setProgress(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.preamp);
			// The label is progress minus 12 dB, so progress 12 reads "0 db" and progress 0 reads
			// "-12 db".
			this.activity.preampText.setText(new StringBuilder(
					String.valueOf(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.preamp - 12))
							.append(" db").toString());
			// Rates below 11000 fall back to 44100 for the band layout.
			if (this.activity.sampleRate < 11000) {
				this.activity.buildBandSliders(44100, this.activity.bandCount);
			} else {
				this.activity.buildBandSliders(this.activity.sampleRate, this.activity.bandCount);
			}
			// For the recognised counts, currentPreset is used as an index into the matching name
			// list, so it has to lie within that list's size.
			String presetName;
			// Only 6, 10, 15, 25 and 31 bands look up presetIndex. Any other count shows the first
			// 31-band name.
			if (this.activity.bandCount == 6)
				presetName = (String) this.activity.presetNames6.get(this.activity.currentPreset);
			else if (this.activity.bandCount == 10)
				presetName = (String) this.activity.presetNames10.get(this.activity.currentPreset);
			else if (this.activity.bandCount == 15)
				presetName = (String) this.activity.presetNames15.get(this.activity.currentPreset);
			else if (this.activity.bandCount == 25)
				presetName = (String) this.activity.presetNames25
						.get(this.activity.currentPreset);
			else if (this.activity.bandCount == 31)
				presetName = (String) this.activity.presetNames31.get(this.activity.currentPreset);
			else
				presetName = (String) this.activity.presetNames31.get(0);
			
			this.activity.rfftChoiceButton.setText(presetName);
			// bandCount sets how many band controls are filled.
			for (int j = 0; j < this.activity.bandCount; j++) {
				// Progress is 10 plus half the band gain, so -20 dB maps to 0, 0 dB to 10 and 20
				// dB to 20. The int cast truncates toward zero, so 3 dB gives 11 and -3 dB gives
				// 9.
				this.activity.bandSeekBars[j]
						.setProgress(10
								+ (int) (((Mp3VolumeInfo) this.activity.outputWave.segments
										.get(this.activity.outputWave.selectedSegment)).params.windowBuffer[j] / 2.0F));
				// The text shows the stored gain truncated to whole dB, so 3.7 shows "3 db".
				int k = (int) (((Mp3VolumeInfo) this.activity.outputWave.segments
						.get(this.activity.outputWave.selectedSegment)).params.windowBuffer[j]);
				this.activity.bandDbTexts[j].setText(new StringBuilder(String
						.valueOf(k)).append(" db").toString());
			}

			// Echo values are stored in tenths of the bar, so 0.6 gives progress 6.
			this.activity.echoTimeSeek
					.setProgress((int) (10.0F * ((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.attackThreshold));
			// releaseThreshold uses the same times-ten scale, and truncation turns 1.25 into 12.
			this.activity.echoPreSeek
					.setProgress((int) (10.0F * ((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.releaseThreshold));
			// The bass bars take bassBoost and bassGain as progress with no scaling.
			this.activity.bassFreqSeek
					.setProgress(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.bassBoost);
			this.activity.bassValueSeek
					.setProgress(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.bassGain);
			this.activity.mixChangeLayout.setVisibility(View.VISIBLE);
			this.activity.mixChangeLayout.bringToFront();
			// outputWave stays disabled while the panel is open. It is re-enabled on close here or
			// by EditConfirmListener.
			this.activity.outputWave.setEnabled(false);
			this.activity.editingMixParams = true;
		} else {
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.bandCount = this.activity.bandCount;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.presetIndex = this.activity.currentPreset;
			// Only bandCount and presetIndex are written back here; the other panel controls are
			// not read on close.
			this.activity.mixChangeLayout.setVisibility(View.INVISIBLE);
			this.activity.editingMixParams = false;
			this.activity.outputWave.setEnabled(true);
		}
		// Both the open and close branches reach this refresh; the early returns above do not.
		this.activity.updateMixCheckbox(this.activity.outputWave.selectedSegment);
	}
}
