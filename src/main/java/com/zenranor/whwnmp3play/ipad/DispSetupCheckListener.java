/*
 * Copies a checkbox state into the app's volControl flag, saving settings only when the new state
 * differs from the stored one.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class DispSetupCheckListener implements CompoundButton.OnCheckedChangeListener{
	final DispSetupActivity activity;
	
	DispSetupCheckListener(DispSetupActivity a) {
		activity = a;
	}
	@Override
	public void onCheckedChanged(CompoundButton btnView, boolean isOn) {
		if(isOn != activity.app.volControl){
			activity.app.volControl = isOn;	
			activity.saveSettings();
		}
	}
}
