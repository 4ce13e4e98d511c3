/*
 * Click handler that hides infoLayout and shows fileLayout, the reverse of ShowPanelClickListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener{
	final Mp3RecordActivity activity;
	HidePanelClickListener(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void onClick(View v) {
		activity.infoLayout.setVisibility(View.GONE);
		activity.fileLayout.setVisibility(View.VISIBLE);

	}
}
