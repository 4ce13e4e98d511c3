/*
 * When the play list has entries, marks the action as user-made on the lock receiver and moves
 * currentIndex to nextIndex. If that index is valid, it labels the button with the pause text and
 * calls playerAction with 5, then 1. While the app is visible, it also stops gcService.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

/**
 * 	锁屏界面下一曲按钮点击时调用，播放下一个音频文件；
 */
final class PlayNextClickListener implements View.OnClickListener
{
	
	final LockScreenActivity activity;
	
	PlayNextClickListener(LockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(this.activity.app.getPlayListSize() > 0)
		{
			this.activity.lockReceiver.userOperated = true;
			// A negative index leaves playback as it is.
			this.activity.currentIndex = this.activity.app.nextIndex();//获得下一文件序号
			if(this.activity.currentIndex >= 0)
			{//播放下一文件
				this.activity.playPauseButton.setText("暂停");
				this.activity.playerAction(5);
				this.activity.playerAction(1);
				if(this.activity.app.visible)
				{//停止 gcService
					Intent parentAct = new Intent(
							this.activity, gcService.class);
					this.activity.stopService(parentAct);
				}
			}
		}
	}
	
}
