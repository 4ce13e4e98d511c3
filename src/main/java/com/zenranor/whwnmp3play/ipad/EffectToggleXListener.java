package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleXListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleXListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Stores effect3Enabled before dispatching the common action code 32.
		this.activity.playApp.effects.effect3Enabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
