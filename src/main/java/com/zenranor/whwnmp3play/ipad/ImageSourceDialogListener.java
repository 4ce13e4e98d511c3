/*
 * Acts on the choice made in an image-source dialog: index 0 opens the gallery picker for a result
 * with request code 1, index 1 starts DownService with MSG 155, and any other index does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
	ImageSourceDialogListener(ScreenChangeActivity activity, ChoiceIndexListener choice) {
		this.activity = activity;
		this.choice = choice;
	}

	final ScreenChangeActivity activity;
	private final ChoiceIndexListener choice;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The index comes from the shared ChoiceIndexListener, not from which, so the remembered
		// choice decides rather than the button pressed.
		int selected = this.choice.getSelectedIndex();
		if (selected == 0) {
			Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.activity.startActivityForResult(intent, 1);
		} else if (selected == 1) {
			Intent intent = new Intent();
			intent.putExtra("MSG", 155);
			intent.setClass(this.activity, DownService.class);
			this.activity.startService(intent);
		}
	}
}
