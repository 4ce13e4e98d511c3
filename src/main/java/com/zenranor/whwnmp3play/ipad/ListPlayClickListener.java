/*
 * Toggles playback of made files from the file-make play button. It acts only when
 * currentChannelIndex is 6 or more, and refuses with a centered toast while encodingActive is set.
 * When playbackMode already equals the current channel and playback is running, the track is
 * paused or resumed in place and the footer shows the position in seconds. Otherwise any running
 * playback is stopped, the thread waits, and the file at selectedFileIndex is started through
 * startPlayback.
 */
package com.zenranor.whwnmp3play.ipad;

import android.media.AudioTrack;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class ListPlayClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;
	ListPlayClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onClick(View v)
	{
		System.out.println("listplay_bt.setOnClickListener");
		// Channel indices below 6 make the click do nothing at all.
		if (activity.currentChannelIndex >= 6)
		{
			if (activity.encodingActive == true)
			{
				Toast mToast = Toast.makeText(activity.getApplicationContext(), "输出正在播放或转换 无法播放", Toast.LENGTH_LONG);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
			else
			{
				if (activity.playbackMode == activity.currentChannelIndex)
				{
					if (activity.playbackRunning)
					{
						if (activity.audioTrack != null)
						{
							// Resumes only from PLAYSTATE_PAUSED; any other state, including
							// playing, takes the pause branch.
							if (activity.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
							{
								activity.audioTrack.play();
								// playPosition is divided by 1000 for display, e.g. 65000 shows as
								// 65.
								activity.fileMakeFooterDesc.setText("播放  " + (activity.playPosition / 1000) + "秒");
								// The name here comes from selectedOutputIndex, while a fresh
								// start uses selectedFileIndex; an out-of-range index leaves the
								// previous name shown.
								if (activity.selectedOutputIndex >= 0 && activity.selectedOutputIndex < activity.makeFileList.size())
									activity.fileMakeFooterName.setText(activity.makeFileList.get(activity.selectedOutputIndex).getFileName());
								activity.fileMakePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
							}
							else
							{
								activity.fileMakeFooterDesc.setText("播放暂停  " + (activity.playPosition / 1000) + "秒");
								activity.audioTrack.pause();
								activity.fileMakePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
							}
						}
					}
					else
					{
						// With playback stopped, a start needs a valid selectedFileIndex;
						// otherwise the click is ignored.
						if (activity.selectedFileIndex >= 0 && activity.selectedFileIndex < activity.makeFileList.size()) {
							activity.fileMakeFooterName.setText(activity.makeFileList.get(activity.selectedFileIndex).getFileName());
							activity.fileMakeFooterDesc.setText("制作播放" + activity.makeFileList.get(activity.selectedFileIndex).getDurationSeconds() + "秒");
							activity.startPlayback();
							activity.fileMakePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
						}
					}
				}
				else
				{
					if (activity.playbackRunning)
					{
						activity.playbackRunning = false;
						// give the running playback time to stop
						try
						{
							// The sleep runs on the UI thread and blocks it for a full second
							// before the restart.
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					if (activity.selectedFileIndex >= 0 && activity.selectedFileIndex < activity.makeFileList.size()) {
						activity.fileMakeFooterName.setText(activity.makeFileList.get(activity.selectedFileIndex).getFileName());
						activity.fileMakeFooterDesc.setText("制作播放" + activity.makeFileList.get(activity.selectedFileIndex).getDurationSeconds() + "秒");
						activity.startPlayback();
						activity.fileMakePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
					}
				}
			}
		}
	}
}
