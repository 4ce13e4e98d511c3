/*
 * Applies a new encoding mode chosen in the dialog and brings the dependent settings in line with
 * it. It labels the mode button, stores the index as recordMode, and refills the shared
 * sample-rate and bitrate lists from that mode's table rows. It then keeps the current sample rate
 * and bitrate if the new mode offers them, or falls back to the mode's first entry. Finally it
 * rewrites the label arrays, saves the preferences and refreshes the activity's cached sample rate
 * and channel count.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.util.ArrayList;

final class EncodingSelectListener implements DialogInterface.OnClickListener {
	final EncodingPickerClickListener owner;
	private final String[] items;
	private final ArrayList sampleRates;
	private final String[] sampleRateLabels;
	private final ArrayList bitrates;
	private final String[] bitrateLabels;

	EncodingSelectListener(EncodingPickerClickListener listener,
			String[] items, ArrayList sampleRates, ArrayList bitrates,
			String[] bitrateLabels, String[] sampleRateLabels) {
		this.owner = listener;
		this.items = items;
		this.sampleRates = sampleRates;
		this.bitrates = bitrates;
		this.bitrateLabels = bitrateLabels;
		this.sampleRateLabels = sampleRateLabels;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		this.owner.activity.modeButton.setText(new StringBuilder(
				String.valueOf(this.items[i])).append("编码").toString());
		// recordMode must be set before the table lookups below, since each of them indexes by it.
		this.owner.activity.app.recordMode = i;
		// Clearing first keeps the lists at exactly 3 sample rates and 14 bitrates after each call
		// instead of growing with every selection.
		this.sampleRates.clear();
		this.bitrates.clear();
		for (i = 0; i < 3; i++) {
			this.sampleRates
					.add(Integer.valueOf(AudioTables.sampleRateTable[this.owner.activity.app.recordMode][i]));
		}
		// Bitrates come from columns 1 to 14 of row 2, giving 14 entries; column 0 is skipped, in
		// line with BitrateSelectListener2's i + 1 mapping.
		for (i = 1; i < 15; i++) {
			this.bitrates
					.add(Integer.valueOf(AudioTables.bitrateTable[this.owner.activity.app.recordMode][2][i]));
		}
		// Searches the mode's three sample rates for the current one; if recordSample is not among
		// them, the loop ends with foundSampleRate still false and the rate resets to column 0
		// below.
		boolean foundSampleRate = false;
		i = 0;
		while (i < 3) {
			if (this.owner.activity.app.recordSample == AudioTables.sampleRateTable[this.owner.activity.app.recordMode][i]) {
				foundSampleRate = true;
				break;
			}
			i++;
		}
		if (foundSampleRate) {
			this.owner.activity.sampleButton
					.setText(new StringBuilder(
							String.valueOf(this.owner.activity.app.recordSample))
							.append("Hz采样率").toString());
		} else {
			// Falls back to the mode's first sample rate, so the stored value is one that the new
			// mode's table offers.
			this.owner.activity.app.recordSample = AudioTables.sampleRateTable[this.owner.activity.app.recordMode][0];
			this.owner.activity.sampleButton
					.setText(new StringBuilder(
							String.valueOf(this.owner.activity.app.recordSample))
							.append("Hz采样率").toString());
		}
		// Same check for the bitrate over columns 1 to 14; a miss resets recordSpeed to column 1,
		// the first entry the bitrate picker offers.
		boolean foundBitrate = false;
		i = 1;
		while (i < 15) {
			if (this.owner.activity.app.recordSpeed == AudioTables.bitrateTable[this.owner.activity.app.recordMode][2][i]) {
				foundBitrate = true;
				break;
			}
			i++;
		}
		if (foundBitrate) {
			this.owner.activity.speedButton
					.setText(new StringBuilder(
							String.valueOf(this.owner.activity.app.recordSpeed))
							.append("Kbps速率").toString());
		} else {
			this.owner.activity.app.recordSpeed = AudioTables.bitrateTable[this.owner.activity.app.recordMode][2][1];
			this.owner.activity.speedButton
					.setText(new StringBuilder(
							String.valueOf(this.owner.activity.app.recordSpeed))
							.append("Kbps速率").toString());
		}
		int j;
		// Label arrays are rewritten in place from the refilled lists, so they need at least 14
		// and 3 slots; any extra slots keep their old text.
		for (j = 0; j < this.bitrates.size(); j++) {
			this.bitrateLabels[j] = new StringBuilder(
					String.valueOf(Integer.toString(((Integer) this.bitrates
							.get(j)).intValue()))).append("Kbps速率").toString();
		}
		for (i = 0; i < this.sampleRates.size(); i++) {
			this.sampleRateLabels[i] = new StringBuilder(
					String.valueOf(Integer.toString(((Integer) this.sampleRates
							.get(i)).intValue()))).append("Hz采样率").toString();
		}
		// Saving comes after recordSample and recordSpeed are reconciled, so the stored
		// preferences hold values from the new mode's tables.
		this.owner.activity.app.saveRecordPrefs();
		this.owner.activity.sampleRate = this.owner.activity.app.recordSample;
		this.owner.activity.channels = this.owner.activity.app.recordChannels;
	}
}
