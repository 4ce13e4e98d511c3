/*
 * Seeks through the whole output waveform: outSeek progress is read as per-mille of
 * outputWave.getTotalWidth, dragging previews playPosition, touch-down pauses the audio track, and
 * release sets pendingSeek and resumes.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class TimeSeekBarListener implements
		android.widget.SeekBar.OnSeekBarChangeListener
{
	final Mp3MakeActivity activity;

	TimeSeekBarListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			activity.playPosition = activity.outputWave.getTotalWidth() * activity.outSeek.getProgress() / 1000;
			activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		if (activity.audioTrack != null)
			activity.audioTrack.pause();
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Always assigned, even 0 at progress 0; e.g. total width 200000 and progress 250 give
		// 200000*250/1000 = 50000.
		activity.pendingSeek = activity.outputWave.getTotalWidth() * activity.outSeek.getProgress() / 1000;
		activity.recordMode = 0;
		activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
		if (activity.audioTrack != null)
			activity.audioTrack.play();
	}
}
