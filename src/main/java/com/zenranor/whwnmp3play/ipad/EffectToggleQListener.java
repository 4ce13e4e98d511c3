/*
 * Listener for the reservoir switch of Mp3PlayActivity. It stores the checked state in
 * playApp.mixParams, where the activity's dispatchPlayAction handling reads the shared effect
 * flags.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleQListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleQListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Sets enableReservoir first, then sends the shared effect action 32.
		this.activity.playApp.mixParams.enableReservoir = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
