package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Player broadcasts for the my-list screen: -4 / -33333 a new track, -3 a state change, a value of
 * 0 or more the position in ms.
 */
public class ListPlayActivity$MyReceiver extends BroadcastReceiver
{
	public boolean playing = false;
	public String trackName = "";
	public int durationSeconds = 0;

	final ListPlayActivity activity;

	public ListPlayActivity$MyReceiver(ListPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		int playpos = bundle.getInt("playtime");
		if (playpos == -4 || playpos == -33333)
		{
			if (playpos == -4)
			{
				trackName = bundle.getString("playname");
				durationSeconds = bundle.getInt("alltime");
				activity.currentMp3Name = bundle.getString("playfile");
				activity.statusText.setText(trackName + "  " + bundle.getString("playdesc"));
			}
			else
			{
				trackName = activity.app.sessionKey;
				durationSeconds = activity.app.trackTime;
				activity.currentMp3Name = activity.app.email;
				activity.statusText.setText("开始播放 " + durationSeconds + "秒");
			}
			activity.listAdapter.setExpanded(true);
			activity.syncSelection(false);
		}
		else if (playpos >= 0 && durationSeconds > 0)
		{
			activity.playPosition = playpos;
			activity.seekBar.setProgress(playpos / durationSeconds);
			activity.statusText.setText(trackName + " " + playpos / 1000 + "/" + durationSeconds + "秒");
			activity.tickHandler.sendEmptyMessage(0);
		}
		if (playpos == -4 || playpos == -33333 || playpos == -3)
		{
			playing = activity.app.isPcmRunning();
			activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(
					playing && !activity.app.isPlaybackPaused() ? R.drawable.pause_video_bn : R.drawable.play_video_bn));
		}
	}
}
