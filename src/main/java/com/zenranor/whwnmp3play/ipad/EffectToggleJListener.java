/*
 * Listener for the phaser switch of Mp3PlayActivity. It writes the checked state into
 * playApp.mixParams and leaves applying it to the activity's dispatchPlayAction handling.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleJListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleJListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Writes phaserEnabled, then dispatches action 32 like every effect switch.
		this.activity.playApp.mixParams.phaserEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
