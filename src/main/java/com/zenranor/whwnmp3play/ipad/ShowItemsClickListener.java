/*
 * Opens a list dialog of the given items on click; the same array goes to
 * SampleRateSelectListener2, so the clicked index maps back to its label.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

final class ShowItemsClickListener implements View.OnClickListener {
	final Mp3MakeActivity activity;
	private final String[] items;

	ShowItemsClickListener(Mp3MakeActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	public final void onClick(View view) {
		new AlertDialog.Builder(this.activity).setItems(this.items, new SampleRateSelectListener2(this, this.items)).show();
	}
}
