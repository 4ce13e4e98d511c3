/*
 * Makes rfftWin the only visible panel. controlWin and paraScroll are set INVISIBLE rather than
 * GONE, so they keep their layout space.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ShowPanelTwoClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	ShowPanelTwoClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.controlWin.setVisibility(View.INVISIBLE);
		this.activity.rfftWin.setVisibility(View.VISIBLE);
		this.activity.paraScroll.setVisibility(View.INVISIBLE);
	}
}
