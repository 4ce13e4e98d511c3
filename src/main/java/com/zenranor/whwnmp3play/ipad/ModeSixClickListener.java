package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ModeSixClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;

	ModeSixClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onClick(View v)
	{
		// Clicking while mode is already 6 does nothing. Otherwise access$2900 runs both before
		// and after access$8200.
		if (activity.mode != 6)
		{
			activity.mode = 6;
			activity.modeSub = 0;
			Mp3MakeActivity.access$2900(activity, 6, 0);
			// sources below 11000 Hz fall back to 44100
			if (activity.sourceRate < 11000)
			{
				Mp3MakeActivity.access$8200(activity, 44100, activity.mode);
			}
			else
			{
				Mp3MakeActivity.access$8200(activity, activity.sourceRate, activity.mode);
			}
			Mp3MakeActivity.access$2900(activity, 6, 0);
		}
	}
}
