package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectToggleAJListener implements CompoundButton.OnCheckedChangeListener {
	final Mp3PlayActivity activity;

	EffectToggleAJListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.activity.playApp.effects.effect14Enabled = isChecked;
		this.activity.dispatchPlayAction(32);
	}
}
