/*
 * Toggles a ListChoiceDialog over the record screen. The dialog is built lazily on the first click
 * at two thirds of the display size, positioned below the anchor button, and cached in the
 * activity's choiceDialog. Later clicks reuse it and only switch it between shown and dismissed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

final class ListPopupClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;
	private final List entries;
	private final ImageButton anchorButton;

	ListPopupClickListener(Mp3RecordActivity act, List list, ImageButton imageButton) {
		this.activity = act;
		this.entries = list;
		this.anchorButton = imageButton;
	}

	@Override
	public final void onClick(View view) {
		Display defaultDisplay = this.activity.getWindowManager()
				.getDefaultDisplay();
		// For example, a 1200 x 900 display gives an 800 x 600 dialog.
		int width = (defaultDisplay.getWidth() * 2) / 3;
		int height = (defaultDisplay.getHeight() * 2) / 3;
		if (this.activity.choiceDialog == null) {
			this.activity.choiceDialog = new ListChoiceDialog(this.activity,
					this.entries, this.activity.recordOptions, width, height);
			int top = (this.anchorButton.getTop() + this.anchorButton
					.getHeight()) + 40;
			// width is reused here to pass the full display width to setPosition; the top edge
			// sits 40 pixels below the anchor's bottom edge.
			width = defaultDisplay.getWidth();
			this.activity.choiceDialog.setPosition(width, top);
		}
		if (this.activity.choiceDialog.isShowing()) {
			this.activity.choiceDialog.dismiss();
		} else {
			this.activity.choiceDialog.show();
		}
	}
}
