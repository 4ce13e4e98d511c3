/*
 * Shows rfftPanel and hides controlPanel and paraScroll, so just one of the three panels is
 * visible after the click.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ShowPanelBClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;

	ShowPanelBClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onClick(View v)
	{
		activity.controlPanel.setVisibility(View.INVISIBLE);
		activity.rfftPanel.setVisibility(View.VISIBLE);
		activity.paraScroll.setVisibility(View.INVISIBLE);
	}
}
