/*
 * Tears down the skin screen on click: unregisters the activity's receiver, stops and drops every
 * skin button, saves skin preferences and the skin list, then finishes with result code 100022 and
 * an empty intent.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

import com.garmetec.ui.buttonwin.WhhyUseButton;

final class ExitClickListener2 implements View.OnClickListener {
	ExitClickListener2(ScreenChangeActivity activity)	{
		this.activity = activity;
	}

	final ScreenChangeActivity activity;

	@Override
	public final void onClick(View view) {
		// unregisterReceiver throws if the receiver is not registered, so this click relies on it
		// still being registered.
		this.activity.unregisterReceiver(this.activity.receiver);
		for (int i = 0; i < this.activity.skinButtons.size(); i++) {
			WhhyUseButton button = (WhhyUseButton) this.activity.skinButtons.get(i);
			button.stopCycle();
		}
		this.activity.skinButtons.clear();
		this.activity.listLayout.removeAllViews();
		this.activity.app.saveSkinPrefs();
		this.activity.app.saveSkins();
		Intent intent = new Intent();
		this.activity.setResult(100022, intent);
		this.activity.finish();
	}
}
