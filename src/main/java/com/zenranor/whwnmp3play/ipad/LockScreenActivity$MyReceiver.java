package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Player broadcasts for the lock screen: a position of 0 or more moves the lyric view, -4 / -33333
 * load the new track's lyrics, -3 relabels the play button.
 */
public class LockScreenActivity$MyReceiver extends BroadcastReceiver
{
	public boolean userOperated = false;

	final LockScreenActivity activity;

	public LockScreenActivity$MyReceiver(LockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int playpos = intent.getIntExtra("playtime", -1);
		if (playpos >= 0)
		{
			activity.playPosition = playpos;
			activity.progressHandler.sendEmptyMessage(0);
		}
		else if (playpos == -4 || playpos == -33333)
		{
			activity.loadLyrics();
			userOperated = false;
		}
		else if (playpos == -3)
		{
			activity.playPauseButton.setText(activity.app.isPcmRunning() && !activity.app.isPlaybackPaused() ? "暂停" : "播放");
		}
	}
}
