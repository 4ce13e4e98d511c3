/*
 * Mirrors the check box state into the app's listLongDisplay flag and saves the settings, but only
 * when the value actually changes, so a repeated identical event causes no save.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class ListCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DispSetupActivity activity;

	ListCheckListener(DispSetupActivity setupActivity) {
		this.activity = setupActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked != this.activity.app.listLongDisplay) {
			this.activity.app.listLongDisplay = isChecked;
			this.activity.saveSettings();
		}
	}
}
