/*
 * Copies the activity's current band count and preset into the selected output segment's effect
 * parameters, then hides the mix editor, re-enables the output waveform and refreshes that
 * segment's mix checkbox.
 */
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
	public final void onClick(View v)
	{
		// Indexes segments with no range check, so selectedSegment must be valid whenever this
		// button can be pressed.
		activity.outputWave.segments.get(activity.outputWave.selectedSegment).params.bandCount = activity.bandCount;
		activity.outputWave.segments.get(activity.outputWave.selectedSegment).params.presetIndex = activity.currentPreset;

		activity.mixChangeLayout.setVisibility(View.INVISIBLE);
		activity.editingMixParams = false;
		activity.outputWave.setEnabled(true);

		activity.updateMixCheckbox( activity.outputWave.selectedSegment);
	}
}
