/*
 * Applies a choice from the item dialog: shows the chosen label on channelButton, stores which + 1
 * as the channel count (0 gives 1, 1 gives 2), saves the preferences and copies the saved rate and
 * channels into the activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class SampleRateSelectListener2 implements DialogInterface.OnClickListener {
	final ShowItemsClickListener picker;
	private final String[] items;

	SampleRateSelectListener2(ShowItemsClickListener picker, String[] items) {
		this.picker = picker;
		this.items = items;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.picker.activity.channelButton.setText(this.items[which]);
		this.picker.activity.appContext.makeChannels = which + 1;
		this.picker.activity.appContext.saveMakePrefs();
		this.picker.activity.sampleRate = this.picker.activity.appContext.makeSample;
		this.picker.activity.channelCount = this.picker.activity.appContext.makeChannels;
	}
}
