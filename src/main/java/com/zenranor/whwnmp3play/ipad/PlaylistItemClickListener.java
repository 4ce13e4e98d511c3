/*
 * Starts playback of a made file chosen from the playlist. The clicked row position is matched
 * against each file's getLastResult value rather than used as a list index, then any running
 * playback is stopped and the match becomes selectedFileIndex.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class PlaylistItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final Mp3MakeActivity activity;

	PlaylistItemClickListener(Mp3MakeActivity activity)
	{
		super();
		this.activity = activity;
	}
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		if (activity.makeFileList != null && activity.makeFileList.size() > 0) {
			int index = -1;
			// Linear search takes the first file whose getLastResult equals position; if none
			// matches, index stays -1 and the click is ignored.
			for (int i = 0; i < activity.makeFileList.size(); i++)
			{
				if (activity.makeFileList.get(i).getLastResult() == position)
				{
					index = i;
					break;
				}
			}
			if (index >= 0 && index < activity.makeFileList.size()) {
				// While encodingActive is set, the selection stays unchanged and a centered toast
				// is shown instead.
				if (activity.encodingActive == false) {
					if (activity.playbackRunning) {
						activity.playbackRunning = false;
						// give the running playback time to stop
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					activity.selectedFileIndex = index;
					activity.fileMakeFooterName.setText(activity.makeFileList.get(activity.selectedFileIndex).getFileName());
					activity.fileMakeFooterDesc.setText("制作播放" + activity.makeFileList.get(activity.selectedFileIndex).getDurationSeconds() + "秒");
					activity.startPlayback();
					activity.fileMakePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
					// The other two play buttons are reset to their idle images so only the
					// file-make button shows pause.
					activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
					activity.outChoicePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chocie_play));
				}
				else {
					Toast mToast = Toast.makeText(activity.getApplicationContext(), "输出正在播放或转换 无法播放", Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
			}
		}
	}
}
