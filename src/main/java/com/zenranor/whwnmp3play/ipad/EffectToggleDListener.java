/*
 * Listener for the chorus switch of Mp3PlayActivity. The checked state is stored in
 * playApp.mixParams, and the activity's dispatchPlayAction path applies it from there.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleDListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleDListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// chorusEnabled is updated before action 32 is sent.
		this.activity.playApp.mixParams.chorusEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
