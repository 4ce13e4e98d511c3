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
		// Dialog position i is table column i + 1, because column 0 is never offered. For example,
		// item 0 reads column 1.
		this.owner.activity.settings.bitrate = AudioTables.bitrateTable[this.owner.activity.settings.encodeIndex][2][i + 1];
		this.owner.activity.bitrateText
				.setText(new StringBuilder(String
						.valueOf(this.owner.activity.settings.bitrate))
						.append("Kbps速率").toString());
		// This settles the new bitrate, then resyncs the activity's copies of sample rate and
		// channels.
		this.owner.activity.settings.applySettings();
		this.owner.activity.sampleRate = this.owner.activity.settings.sampleRate;
		this.owner.activity.channels = this.owner.activity.settings.channelCount;
	}
}
