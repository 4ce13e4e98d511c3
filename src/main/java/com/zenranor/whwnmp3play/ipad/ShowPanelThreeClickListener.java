/*
 * Makes paraScroll the only visible panel. controlWin and rfftWin are set INVISIBLE rather than
 * GONE, so they keep their layout space.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ShowPanelThreeClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	ShowPanelThreeClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.controlWin.setVisibility(View.INVISIBLE);
		this.activity.rfftWin.setVisibility(View.INVISIBLE);
		this.activity.paraScroll.setVisibility(View.VISIBLE);
	}
}
