package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ApplyEffectClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;

	ApplyEffectClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	/**
	 * Copies the chosen mode and modeSub into the selected item's params, then closes the effect
	 * panel and re-enables outputWave.
	 */
	public final void onClick(View v)
	{
		activity.outputWave.items.get(activity.outputWave.selectedIndex).params.mode = activity.mode;
		activity.outputWave.items.get(activity.outputWave.selectedIndex).params.modeSub = activity.modeSub;

		activity.effectPanel.setVisibility(View.INVISIBLE);
		activity.effectEnabled = false;
		activity.outputWave.setEnabled(true);

		Mp3MakeActivity.access$8900(activity, activity.outputWave.selectedIndex);
	}
}
