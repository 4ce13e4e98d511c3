/*
 * Copies the switch state into playApp.mixParams.wawaEnabled, then sends play action 32, so the
 * updated flag is in place when the activity acts on it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleAyListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleAyListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.playApp.mixParams.wawaEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
