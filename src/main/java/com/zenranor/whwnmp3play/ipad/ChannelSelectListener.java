/*
 * Stores the channel choice from the picker dialog, shows the chosen label on the channel button,
 * saves the preferences and refreshes the activity's cached sample rate and channel count.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class ChannelSelectListener implements DialogInterface.OnClickListener {
	final ChannelPickerClickListener owner;
	private final String[] items;

	ChannelSelectListener(ChannelPickerClickListener listener, String[] items) {
		this.owner = listener;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		this.owner.activity.channelButton.setText(this.items[i]);
		// Channel count is the list index plus one: item 0 gives 1 channel and item 1 gives 2;
		// RecordingTask treats any count above 1 as stereo.
		this.owner.activity.app.recordChannels = i + 1;
		this.owner.activity.app.saveRecordPrefs();
		this.owner.activity.sampleRate = this.owner.activity.app.recordSample;
		this.owner.activity.channels = this.owner.activity.app.recordChannels;
	}
}
