/*
 * Copies the switch state into app.talkControl and calls saveSettings only when the state changed,
 * so setting the same value again triggers no save.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class SetupToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DispSetupActivity activity;

	SetupToggleListener(DispSetupActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		if (isChecked != activity.app.talkControl) {
			activity.app.talkControl = isChecked;
			this.activity.saveSettings();
		}
	}
}
