/*
 * Copies the checkbox state into the pitchEnabled flag of the currently selected output segment's
 * effect parameters.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class EffectTToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Mp3MakeActivity activity;

	EffectTToggleListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Skips the write when the segment list is null or empty or selectedSegment lies outside 0
		// to size-1, such as -1.
		if (activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
			activity.outputWave.segments.get(activity.outputWave.selectedSegment).params.pitchEnabled = isChecked;
		}
	}
}
