package com.zenranor.whwnmp3play.ipad;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.garmetec.systemset.WhhyPlayApp;

/**
 * Runs while the custom lock screen is wanted. It listens for screen-off only between onCreate and
 * onDestroy (or MSG 702), and it starts itself again when destroyed while the setting is on.
 */
public class LockScreenService extends Service {
	KeyguardManager keyguardManager = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	WhhyPlayApp app;
	Intent lockIntent;

	private BroadcastReceiver screenOffReceiver = new ScreenStateReceiver( this);
	private boolean receiverRegistered = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		app = (WhhyPlayApp) getApplicationContext();
		lockIntent = new Intent(this, LockScreenActivity.class);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(screenOffReceiver, filter);
		receiverRegistered = true;
		System.out.println("锁屏create");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			this.unregisterReceiver(screenOffReceiver);
			receiverRegistered = false;
		}
		// Gives the system keyguard back before the service goes away.
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("");
		keyguardLock.reenableKeyguard();
		System.out.println("自定义锁屏注销");
		// Starting itself again from onDestroy brings the service back while the lock screen is on.
		if (app.lockControl)
			startService(new Intent(this, LockScreenService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes when the system restarts the sticky service after its process was
		// killed.
		if (null == intent) {
			return super.onStartCommand(intent, flags, startId);
		} else {
			int msg = intent.getIntExtra("MSG", 0);
			// MSG 702 stops screen-off handling and restores the keyguard, but the service keeps
			// running.
			if (msg == 702) {
				if (receiverRegistered) {
					this.unregisterReceiver(screenOffReceiver);
					receiverRegistered = false;
				}
				keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				keyguardLock = keyguardManager.newKeyguardLock("");
				keyguardLock.reenableKeyguard();
			}
			return super.onStartCommand(intent, flags, startId);
		}

	}
	
	

}
