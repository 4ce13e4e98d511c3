/*
 * Copies the bass switch state into playApp.mixParams.enableBass, then sends play action 32, so
 * the flag is already set when that action is handled.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleADListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleADListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.playApp.mixParams.enableBass = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
