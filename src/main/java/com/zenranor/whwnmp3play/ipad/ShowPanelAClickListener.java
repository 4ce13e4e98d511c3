/*
 * Shows controlPanel and hides rfftPanel and paraScroll, so just one of the three panels is
 * visible after the click.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ShowPanelAClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;

	ShowPanelAClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onClick(View v)
	{
		activity.controlPanel.setVisibility(View.VISIBLE);
		activity.rfftPanel.setVisibility(View.INVISIBLE);
		activity.paraScroll.setVisibility(View.INVISIBLE);
	}
}
