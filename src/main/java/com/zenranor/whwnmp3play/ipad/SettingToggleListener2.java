/*
 * Copies a switch's checked state into app.makeLongDisplay and calls saveSettings only when the
 * value changes, so a callback with an unchanged state saves nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class SettingToggleListener2 implements android.widget.CompoundButton.OnCheckedChangeListener {
	final DispSetupActivity activity;

	SettingToggleListener2(DispSetupActivity dispSetupActivity) {
		activity = dispSetupActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked != activity.app.makeLongDisplay) {
			activity.app.makeLongDisplay = checked;
			activity.saveSettings();
		}
	}
}
