/*
 * Records the index of the last item clicked in a dialog, starting at 0, so the activity can read
 * it later through getSelected.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
	private int selected;
	final Mp3MakeActivity activity;

	private ChoiceClickListener(Mp3MakeActivity activity) {
		this.activity = activity;
		this.selected = 0;
	}

	ChoiceClickListener(Mp3MakeActivity parent, byte dummy) {
		this(parent);
	}

	public final int getSelected() {
		return this.selected;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.selected = which;
	}
}
