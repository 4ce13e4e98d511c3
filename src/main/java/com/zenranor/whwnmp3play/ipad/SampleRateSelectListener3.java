/*
 * Applies the sample rate chosen in the dialog: it stores the value from the current mode's table,
 * shows it on the sample button, saves the preferences and refreshes the activity's cached rate
 * and channels.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

final class SampleRateSelectListener3 implements DialogInterface.OnClickListener {
	final SampleRatePickerClickListener owner;

	SampleRateSelectListener3(SampleRatePickerClickListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Unlike the bitrate picker, the index is used directly: item 0 reads column 0, within the
		// same three columns EncodingSelectListener lists.
		this.owner.activity.app.recordSample = AudioTables.sampleRateTable[this.owner.activity.app.recordMode][i];
		this.owner.activity.sampleButton
				.setText(new StringBuilder(
						String.valueOf(this.owner.activity.app.recordSample))
						.append("Hz采样率").toString());
		this.owner.activity.app.saveRecordPrefs();
		this.owner.activity.sampleRate = this.owner.activity.app.recordSample;
		this.owner.activity.channels = this.owner.activity.app.recordChannels;
	}
}
