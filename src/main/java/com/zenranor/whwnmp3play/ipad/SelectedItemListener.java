/*
 * Remembers the index of the last item clicked in a choice dialog and returns it through
 * getSelectedIndex. The index starts at 0, so without a click the first item counts as chosen.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class SelectedItemListener
    implements android.content.DialogInterface.OnClickListener
{
	private int selectedIndex;
	final NetMp3Activity activity;

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	private SelectedItemListener(NetMp3Activity netMp3Activity)
	{
		activity = netMp3Activity;
		selectedIndex = 0;
	}

	SelectedItemListener(NetMp3Activity netMp3Activity, byte unused)
	{
		this(netMp3Activity);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		selectedIndex = which;
	}

}
