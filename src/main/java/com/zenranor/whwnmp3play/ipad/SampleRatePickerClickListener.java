/*
 * Opens a list dialog of sample-rate labels on click and routes the chosen index to
 * SampleRateSelectListener3, which reaches the activity through this listener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

final class SampleRatePickerClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;
	private final String[] items;

	SampleRatePickerClickListener(Mp3RecordActivity act, String[] items) {
		this.activity = act;
		this.items = items;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(this.activity).setItems(this.items,
				new SampleRateSelectListener3(this)).show();
	}
}
