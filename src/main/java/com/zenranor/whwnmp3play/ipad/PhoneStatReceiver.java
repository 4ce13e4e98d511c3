/*
 * Reacts to call broadcasts by tracking whether the current call is incoming, and sends
 * PlayerService a MSG 2 command at ringing and at idle. An outgoing-call broadcast clears
 * app.incomingCall. Any other broadcast reads the call state: ringing sets the flag and stores the
 * caller's number in app.note, and idle acts only if the flag is set.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.garmetec.systemset.WhhyPlayApp;

public class PhoneStatReceiver extends BroadcastReceiver {
	private WhhyPlayApp app;

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (WhhyPlayApp) context.getApplicationContext();
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			//获得拨打出去的电话
			app.incomingCall = false;
			String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		} else {
			//获取系统的TelephonyManager来获得电话状态
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
			int state = manager.getCallState();
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE :
					// Sent only when output is running, phoneOut is on and playback is paused.
					// Ringing sends the same command only when phoneIn is on and playback is not
					// paused.
					if (app.incomingCall) {
						if (app.isPcmRunning() && app.phoneOut && app.isPlaybackPaused()) {
							intent = new Intent();
							intent.putExtra("MSG", 2);
							intent.setClass(context, PlayerService.class);
							context.startService(intent);
						}
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK :
					if (app.incomingCall) {
						System.out.println("接听incoming ACCEPT :" + app.note);
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING :
					app.incomingCall = true;
					app.note = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
					if (app.isPcmRunning() && app.phoneIn && !app.isPlaybackPaused()) {
						intent = new Intent();
						intent.putExtra("MSG", 2);
						intent.setClass(context, PlayerService.class);
						context.startService(intent);
					}
					break;
			}
		}
	}
}
