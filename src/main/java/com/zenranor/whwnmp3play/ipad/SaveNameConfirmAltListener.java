/*
 * Confirm handler for the prompt shown when saving an output that has no name yet. It reads the
 * typed name, stops playback and calls saveOutputFile with true, and shows a toast for an empty
 * name or a negative result.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

final class SaveNameConfirmAltListener implements DialogInterface.OnClickListener {

	final OutputMenuClickListener menu;
	private final EditText nameInput;

	SaveNameConfirmAltListener(OutputMenuClickListener menu, EditText nameInput) {
		this.menu = menu;
		this.nameInput = nameInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String inputName = this.nameInput.getText().toString();
		// Playback stops before the name is checked, so it stops even when the name is empty.
		this.menu.activity.stopPlayback();
		if (inputName.length() > 0) {
			if (this.menu.activity.saveOutputFile(inputName, true) < 0) {
				Toast toast = Toast.makeText(this.menu.activity.getApplicationContext(), "保存输出文件出错，请重新 " + inputName, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(this.menu.activity.getApplicationContext(), "保存输出文件名称不得空，请重新 " + inputName, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
