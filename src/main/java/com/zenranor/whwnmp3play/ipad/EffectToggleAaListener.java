/*
 * Copies the switch state into playApp.mixParams.reverbEnabled, then sends play action 32, so the
 * updated flag is in place before the activity acts on it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleAaListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleAaListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.playApp.mixParams.reverbEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
