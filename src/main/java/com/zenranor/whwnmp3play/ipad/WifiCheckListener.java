package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

/**
 * 仅WIFI联网复选框
 */
final class WifiCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DownSetupActivity activity;

	WifiCheckListener(DownSetupActivity downSetupActivity) {
		activity = downSetupActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.app.wifiOnly = isChecked;
		activity.saveSettings();
	}
}
