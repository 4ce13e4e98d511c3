/*
 * Relays drags on the main seek bar as player commands: 8 on touch start, 9 on each user-made
 * change, and 10 on release. Progress changes not made by the user are ignored.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class MainSeekBarListener
	implements android.widget.SeekBar.OnSeekBarChangeListener
{
	MainSeekBarListener(WhwnMainActivity activity)
	{
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
	{
		if(flag)
		{
			activity.sendPlayerCommand(9);
			// Elapsed seconds are progress × totalSeconds / 1000 in integer math, which assumes a
			// 0–1000 bar. For example, progress 250 on a 200 s track shows 50/200.
			activity.footerInfoText.setText((new StringBuilder(String.valueOf(activity.myReceiver.currentTitle))).append(" ").append((seekbar.getProgress() * activity.myReceiver.totalSeconds) / 1000).append("/").append(activity.myReceiver.totalSeconds).append("\u79D2").toString());
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
		activity.sendPlayerCommand(8);
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
		activity.sendPlayerCommand(10);
	}

	final WhwnMainActivity activity;
}
