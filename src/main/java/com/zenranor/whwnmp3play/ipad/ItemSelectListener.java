package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

/**
 * Opens the detail panel filled from the selected item, or closes it and writes the channel count
 * and preset back.
 */
final class ItemSelectListener implements View.OnClickListener {
	final Mp3MakeActivity activity;

	ItemSelectListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// With no items or an out-of-range selection, it only clears emptyCheck.
		if ((this.activity.outputWave.segments == null)
				|| (this.activity.outputWave.segments.size() <= 0)
				|| (this.activity.outputWave.selectedSegment < 0)
				|| (this.activity.outputWave.selectedSegment >= this.activity.outputWave.segments
						.size())) {
			this.activity.mixCheck.setChecked(false);
			return;
		}
		// While playing or editing, the panel stays as it is and only the mix checkbox refreshes.
		if (this.activity.encodingActive || this.activity.editingVolIn || this.activity.editingVolMix || this.activity.editingVolOut) {
			this.activity.updateMixCheckbox(this.activity.outputWave.selectedSegment);
			return;
		}
		if (!this.activity.editingMixParams) {
			this.activity.sampleRate = ((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).sampleRate;
			this.activity.channelCount = ((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.channels;
			this.activity.currentPreset = ((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.presetIndex;
			this.activity.reverbBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.reverbEnabled);
			this.activity.chorusBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.chorusEnabled);
			this.activity.flangerBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.flangerEnabled);
			this.activity.delayBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.delayEnabled);
			this.activity.distortionBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.distortionEnabled);
			this.activity.compressorBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.compressorEnabled);
			this.activity.limiterBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.limiterEnabled);
			this.activity.noiseGateBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.noiseGateEnabled);
			this.activity.stereoWidenBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.stereoWidenEnabled);
			this.activity.echoBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.echoEnabled);
			this.activity.pitchBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.pitchEnabled);
			this.activity.tempoBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.tempoEnabled);
			this.activity.eqBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.eqEnabled);
			this.activity.bassBoostBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.bassBoostEnabled);
			this.activity.trebleBoostBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.trebleBoostEnabled);
			this.activity.spatialBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.stereoWidenEnabled);
			this.activity.normalizeBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.normalizeEnabled);
			this.activity.invertBox.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.invertEnabled);
			this.activity.preampSeek
					.setProgress(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.toneOffset);
			// Tone is stored with an offset of 12. Offset 12 shows "0 db", and 0 shows "-12 db".
			this.activity.preampText.setText(new StringBuilder(
					String.valueOf(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.toneOffset - 12))
							.append(" db").toString());
			// Rates below 11000 fall back to 44100 for playback.
			if (this.activity.sampleRate < 11000) {
				this.activity.createAudioTrack(44100, this.activity.channelCount);
			} else {
				this.activity.createAudioTrack(this.activity.sampleRate, this.activity.channelCount);
			}
			String presetName;
			// Only 6, 10, 15 and 25 bands look up presetIndex. Any other count shows the first
			// 31-band name.
			if (this.activity.channelCount == 6)
				presetName = (String) this.activity.presetNames6.get(this.activity.currentPreset);
			else if (this.activity.channelCount == 10)
				presetName = (String) this.activity.presetNames10.get(this.activity.currentPreset);
			else if (this.activity.channelCount == 15)
				presetName = (String) this.activity.presetNames15.get(this.activity.currentPreset);
			else if (this.activity.channelCount == 25)
				presetName = (String) this.activity.presetNames25
						.get(this.activity.currentPreset);
			else
				presetName = (String) this.activity.presetNames31.get(0);
			
			this.activity.rfftChoiceButton.setText(presetName);
			// channelCount sets how many band controls are filled, so bandSeekBars, bandDbTexts
			// and bandGains need at least that many entries.
			for (int j = 0; j < this.activity.channelCount; j++) {
				// Maps gain to progress as 10 + gain/2. For example, -20 dB gives 0, 0 dB gives
				// 10, and +20 dB gives 20.
				this.activity.bandSeekBars[j]
						.setProgress(10
								+ (int) (((Mp3VolumeInfo) this.activity.outputWave.segments
										.get(this.activity.outputWave.selectedSegment)).params.bandGains[j] / 2.0F));
				// The label truncates the gain, so 3.9 shows as "3 db".
				int k = (int) (((Mp3VolumeInfo) this.activity.outputWave.segments
						.get(this.activity.outputWave.selectedSegment)).params.bandGains[j]);
				this.activity.bandDbTexts[j].setText(new StringBuilder(String
						.valueOf(k)).append(" db").toString());
			}

			this.activity.echoTimeSeek
					.setProgress(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.reverbLevel);
			this.activity.echoPreSeek
					.setProgress(((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.echoLevel);
			// Volume is scaled by 10, so 1.0 gives progress 10. Any fraction below 0.1 is dropped.
			this.activity.bassFreqSeek
					.setProgress((int) (10.0F * ((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.leftVolume));
			this.activity.bassValueSeek
					.setProgress((int) (10.0F * ((Mp3VolumeInfo) this.activity.outputWave.segments
							.get(this.activity.outputWave.selectedSegment)).params.rightVolume));
			this.activity.mixChangeLayout.setVisibility(View.VISIBLE);
			this.activity.mixChangeLayout.bringToFront();
			// The waveform is disabled while the panel is open, so the selection cannot change
			// under it.
			this.activity.outputWave.setEnabled(false);
			this.activity.editingMixParams = true;
		} else {
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.channels = this.activity.channelCount;
			((Mp3VolumeInfo) this.activity.outputWave.segments
					.get(this.activity.outputWave.selectedSegment)).params.presetIndex = this.activity.currentPreset;
			this.activity.mixChangeLayout.setVisibility(View.INVISIBLE);
			this.activity.editingMixParams = false;
			this.activity.outputWave.setEnabled(true);
		}
		// Runs after opening and after closing, keeping the mix checkbox in step with the selected
		// item.
		this.activity.updateMixCheckbox(this.activity.outputWave.selectedSegment);
	}
}
