/*
 * Makes controlWin the only visible panel. rfftWin and paraScroll are set INVISIBLE rather than
 * GONE, so they keep their layout space.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ShowPanelOneClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	ShowPanelOneClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.controlWin.setVisibility(View.VISIBLE);
		this.activity.rfftWin.setVisibility(View.INVISIBLE);
		this.activity.paraScroll.setVisibility(View.INVISIBLE);
	}
}
