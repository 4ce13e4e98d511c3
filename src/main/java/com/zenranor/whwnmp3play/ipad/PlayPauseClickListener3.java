package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

/**
 * 锁屏界面暂停/播放按钮点击时调用，暂停或者播放音频文件；
 */
final class PlayPauseClickListener3 implements View.OnClickListener
{

	final LockScreenActivity activity;
	
	PlayPauseClickListener3(LockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Starting playback takes the same playerAction(5) then playerAction(1) path as the track
		// buttons.
		if(!this.activity.app.isPcmRunning())
		{//播放当前选定
			this.activity.playerAction(5);
			this.activity.playerAction(1);
			this.activity.lockReceiver.userOperated = true;
			this.activity.playPauseButton.setText("暂停");
			if(this.activity.app.visible)
			{//停止 gcService
				Intent parentAct = new Intent(
						this.activity, gcService.class);
				this.activity.stopService(parentAct);
			}
		}
		else
		{
			this.activity.playerAction(2);
			// playerAction(2) reaches PlayerService later, so this reads the state before the
			// toggle: a paused track is about to play and gets the pause label.
			if(this.activity.app.isPlaybackPaused())
				this.activity.playPauseButton.setText("暂停");
			else this.activity.playPauseButton.setText("播放");
		}
	}
}
