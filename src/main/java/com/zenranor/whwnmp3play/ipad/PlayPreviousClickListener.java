/*
 * When the play list has entries, marks the action as user-made and moves currentIndex to
 * previousIndex. For a valid index, it labels the button with the pause text and calls
 * playerAction with 5, then 1. While the app is visible, it also stops gcService.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

/**
 *	锁屏界面上一曲按钮点击时调用，播放前一个音频文件；
 */
final class PlayPreviousClickListener implements View.OnClickListener
{

	final LockScreenActivity activity;
	
	PlayPreviousClickListener(LockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(this.activity.app.getPlayListSize() > 0)
		{//播放列表非空
			this.activity.lockReceiver.userOperated = true;
			// A negative index from previousIndex leaves playback as it is.
			this.activity.currentIndex = this.activity.app.previousIndex();
			if(this.activity.currentIndex >= 0)
			{//播放前一文件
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
