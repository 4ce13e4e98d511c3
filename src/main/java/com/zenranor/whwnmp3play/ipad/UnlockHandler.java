/*
 * Handles MSG_UNLOCK for the lock screen and ignores every other message code. It releases the
 * keyguard, then unregisters lockReceiver and sets it to null so a repeated message skips that
 * step. If fgcControl is on and playback is enabled, it starts gcService with extra MSG 302.
 * Finally it finishes the activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 *	锁屏界面的主线程消息处理器，处理解除锁屏消息；
 */
final class UnlockHandler extends Handler
{
		
		final LockScreenActivity activity;
		
		UnlockHandler(LockScreenActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg)
		{
			if(LockScreenActivity.MSG_UNLOCK == msg.what)
			{
				this.activity.releaseKeyguard();
				if(this.activity.lockReceiver != null)//解除接收器
				{
					this.activity.unregisterReceiver(this.activity.lockReceiver);
					this.activity.lockReceiver = null;
				}
				System.out.println("lock open");
				if(this.activity.app.fgcControl && this.activity.app.isPlaybackEnabled())
				{//启动 gcService
					Intent parentAct = new Intent(
							this.activity.getApplicationContext(), gcService.class);
					parentAct.putExtra("MSG", 302);
					this.activity.startService(parentAct);
				}
				this.activity.finish();
			}
		}
}
