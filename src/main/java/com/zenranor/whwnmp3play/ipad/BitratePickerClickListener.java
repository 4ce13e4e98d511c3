/*
 * Opens a list dialog of bitrate labels when its view is clicked and hands the chosen index to
 * BitrateSelectListener2, which reaches the activity through this object's activity field.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

final class BitratePickerClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;
	private final String[] items;

	BitratePickerClickListener(Mp3RecordActivity act, String[] items) {
		this.activity = act;
		this.items = items;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(this.activity).setItems(this.items,
				new BitrateSelectListener2(this)).show();
	}
}
