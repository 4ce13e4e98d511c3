/*
 * Shows paraScroll and hides controlPanel and rfftPanel, so just one of the three panels is
 * visible after the click.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ShowPanelCClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;

	ShowPanelCClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onClick(View v)
	{
		activity.controlPanel.setVisibility(View.INVISIBLE);
		activity.rfftPanel.setVisibility(View.INVISIBLE);
		activity.paraScroll.setVisibility(View.VISIBLE);
	}
}
