/*
 * Listener for the flanger switch of Mp3PlayActivity. It writes the checked state into
 * playApp.mixParams, and the activity's dispatchPlayAction handling then applies the changed
 * effect flags.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleXListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleXListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Stores flangEnabled before dispatching the common action code 32.
		this.activity.playApp.mixParams.flangEnabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
