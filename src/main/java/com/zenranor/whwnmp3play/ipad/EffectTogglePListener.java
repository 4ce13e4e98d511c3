/*
 * Listener for the modulation switch of Mp3PlayActivity. The checked state goes into
 * playApp.mixParams, and the activity's dispatchPlayAction handling applies it from there.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectTogglePListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectTogglePListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		// Sets moduEnabled ahead of the shared action 32 dispatch.
		this.activity.playApp.mixParams.moduEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
