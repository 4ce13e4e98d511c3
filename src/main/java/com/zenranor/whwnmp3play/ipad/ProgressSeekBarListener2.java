/*
 * Seeks within a made output file: dragging updates playPosition and posts to activityHandler,
 * touch-down pauses the audio track, and release computes a byte offset into the file, stores it
 * in pendingSeek, resets recordMode and resumes the track.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class ProgressSeekBarListener2 implements android.widget.SeekBar.OnSeekBarChangeListener
{
	final Mp3MakeActivity activity;

	ProgressSeekBarListener2(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			activity.playPosition = activity.durationMs * seekBar.getProgress();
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
		int seekOffset = -1;
		if (activity.durationMs > 0 && activity.selectedOutputIndex >= 0 && activity.selectedOutputIndex < activity.makeFileList.size())
		{
			// Progress is read as per-mille of the data after getFrameOffset, e.g. offset 100,
			// length 100100 and progress 500 give 100 + 500*100000/1000 = 50100.
			seekOffset = activity.makeFileList.get(activity.selectedOutputIndex).getFrameOffset() + (int) (seekBar.getProgress() * (activity.makeFileList.get(activity.selectedOutputIndex).getFileLength() - activity.makeFileList.get(activity.selectedOutputIndex).getFrameOffset()) / 1000L);

			// snap the offset to a whole frame
			if (activity.makeFileList.get(activity.selectedOutputIndex).getFrameSize() > 0 && activity.makeFileList.get(activity.selectedOutputIndex).getLayer() == 0)
			{
				// For layer 0 with a known frame size the offset is rounded down to a frame
				// boundary: frame size 418 in the example gives 50000/418 = 119 frames, so 100 +
				// 119*418 = 49842.
				int icount = (int) (seekBar.getProgress() * (activity.makeFileList.get(activity.selectedOutputIndex).getFileLength() - activity.makeFileList.get(activity.selectedOutputIndex).getFrameOffset()) / (1000 * activity.makeFileList.get(activity.selectedOutputIndex).getFrameSize()));
				seekOffset = activity.makeFileList.get(activity.selectedOutputIndex).getFrameOffset() + icount * activity.makeFileList.get(activity.selectedOutputIndex).getFrameSize();
			}
			if (seekOffset < activity.makeFileList.get(activity.selectedOutputIndex).getFrameOffset())
				seekOffset = activity.makeFileList.get(activity.selectedOutputIndex).getFrameOffset();
			activity.playPosition = activity.durationMs * seekBar.getProgress();
		}
		// Only a positive offset replaces pendingSeek, so with no valid file the previous pending
		// seek is kept.
		if (seekOffset > 0)
			activity.pendingSeek = seekOffset;
		activity.recordMode = 0;
		activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
		if (activity.audioTrack != null)
			activity.audioTrack.play();
	}
}
