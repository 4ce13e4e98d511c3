/*
 * Copies the switch state into playApp.mixParams.moloEnabled, then sends play action 32, so the
 * new flag is in place when the activity handles it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleAGListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleAGListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.playApp.mixParams.moloEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
