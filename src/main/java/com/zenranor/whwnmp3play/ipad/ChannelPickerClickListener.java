/*
 * Opens a list dialog of channel labels on click; the same items array goes to
 * ChannelSelectListener, so the chosen index can be shown as its own label.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

final class ChannelPickerClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;
	private final String[] items;

	ChannelPickerClickListener(Mp3RecordActivity act, String[] items) {
		this.activity = act;
		this.items = items;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(this.activity).setItems(this.items,
				new ChannelSelectListener(this, this.items)).show();
	}
}
