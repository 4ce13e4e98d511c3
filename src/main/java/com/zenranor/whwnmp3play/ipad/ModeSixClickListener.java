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
		if (activity.bandCount != 6)
		{
			activity.bandCount = 6;
			activity.currentPreset = 0;
			activity.applyPreset(6, 0);
			// sources below 11000 Hz fall back to 44100
			if (activity.sampleRate < 11000)
			{
				activity.buildBandSliders(44100, activity.bandCount);
			}
			else
			{
				activity.buildBandSliders(activity.sampleRate, activity.bandCount);
			}
			activity.applyPreset(6, 0);
		}
	}
}
