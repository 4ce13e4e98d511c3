/*
 * Handles screen-on and screen-off broadcasts for LockScreenService. It disables the system
 * keyguard and starts the service's lockIntent. When fgcControl is set, it first stops gcService
 * and cancels the app's notification. Any other action is only logged.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 *	屏幕开关状态发生变化时的预定义广播接收器；
 */
final class ScreenStateReceiver extends BroadcastReceiver
{

	final LockScreenService service;//所属的后台服务类对象引用
	
	ScreenStateReceiver(LockScreenService service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Log.i("LockScreenService", intent.getAction());
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
				|| intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{
			this.service.keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			// A new keyguard lock is created on every matching broadcast and stored on the
			// service, replacing the earlier reference.
			this.service.keyguardLock = this.service.keyguardManager.newKeyguardLock("");
			this.service.keyguardLock.disableKeyguard();
			if(this.service.app.fgcControl)
			{
				//关闭 gcService
				Intent parentAct = new Intent(context, gcService.class);
				this.service.stopService(parentAct);
				this.service.app.notificationManager.cancel(this.service.app.appCode);
			}
			this.service.startActivity(this.service.lockIntent);
		}
	}
	
}
