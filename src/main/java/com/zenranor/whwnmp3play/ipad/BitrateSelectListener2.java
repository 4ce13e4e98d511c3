/*
 * Applies the bitrate chosen in the picker dialog: it looks the value up for the current record
 * mode, shows it on the speed button, saves the record preferences and refreshes the activity's
 * cached sample rate and channel count.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

final class BitrateSelectListener2 implements DialogInterface.OnClickListener {
	final BitratePickerClickListener owner;

	BitrateSelectListener2(BitratePickerClickListener listener) {
		this.owner = listener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Dialog index i maps to table column i + 1, so the first list item reads column 1,
		// matching the columns 1 to 14 that EncodingSelectListener lists.
		this.owner.activity.app.recordSpeed = AudioTables.bitrateTable[this.owner.activity.app.recordMode][2][i + 1];
		this.owner.activity.speedButton
				.setText(new StringBuilder(String
						.valueOf(this.owner.activity.app.recordSpeed))
						.append("Kbps速率").toString());
		this.owner.activity.app.saveRecordPrefs();
		this.owner.activity.sampleRate = this.owner.activity.app.recordSample;
		this.owner.activity.channels = this.owner.activity.app.recordChannels;
	}
}
