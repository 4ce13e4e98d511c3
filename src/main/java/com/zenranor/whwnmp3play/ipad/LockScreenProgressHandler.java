/*
 * Refreshes the lock screen progress view each time a message arrives. It does nothing unless PCM
 * playback is running and leaves the view untouched while paused. Otherwise it sets an "elapsed /
 * total" time string and the current position, then requests a redraw.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

import com.telnobex.audio.AudioEngine;

/**
 *	锁屏播放界面的播放进度消息处理器；
 */
final class LockScreenProgressHandler extends Handler
{
	
	final LockScreenActivity activity;
	
	LockScreenProgressHandler(LockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if(this.activity.app.isPcmRunning())
		{
			String str1 = AudioEngine.formatTime(this.activity.playPosition) + " / " + 
					AudioEngine.formatTime((int)this.activity.player.getDuration());
			if(!this.activity.app.isPlaybackPaused())
			{
				this.activity.progressView.setCurrentLyric(str1);
				this.activity.progressView.setCurrentTime(this.activity.playPosition);
				this.activity.progressView.postInvalidate();
			}
		}
	}
}
