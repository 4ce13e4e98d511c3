/*
 * Seeks within the channel view picked by playbackMode, reading playSeek rather than the passed
 * seek bar: dragging sets playPosition from that view's durationSeconds, touch-down pauses the
 * audio track, and release turns progress times durationMs into a value from findEndIndexAfter,
 * stored as pendingSeek before playback resumes.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
	final Mp3MakeActivity activity;
	VolumeSeekBarListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			// Position scales the progress of activity.playSeek by lastTime of the channel view for
			// playbackMode.
			int icount = activity.channelViews[activity.playbackMode].durationSeconds * activity.playSeek.getProgress();
			activity.playPosition = icount;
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
		int seekTime = -1;
		if (activity.durationMs > 0)
		{
			int icount = activity.playSeek.getProgress() * activity.durationMs;
			seekTime = activity.channelViews[activity.playbackMode].findEndIndexAfter(icount);
		}
		// Only a positive result replaces pendingSeek, so a durationMs of 0 or a zero result
		// leaves the previous seek in place.
		if (seekTime > 0)
			activity.pendingSeek = seekTime;
		activity.recordMode = 0;
		activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
		if (activity.audioTrack != null)
			activity.audioTrack.play();
	}
}
