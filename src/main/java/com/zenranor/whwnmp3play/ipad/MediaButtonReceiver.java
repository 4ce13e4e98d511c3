/*
 * Turns media-button key releases into handler messages. Each ACTION_UP key event becomes a
 * message with what 100 carrying the key code and the press length, and the broadcast is then
 * aborted.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 自定义的MediaButton接收器
 * 
 */
public class MediaButtonReceiver extends BroadcastReceiver {
	private Handler handler;

	public MediaButtonReceiver( Handler handler ) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive( Context context, Intent intent ) {
		if( Intent.ACTION_MEDIA_BUTTON.equals( intent.getAction() ) ) {
			// 获得KeyEvent对象
			KeyEvent keyEvent = intent.getParcelableExtra( Intent.EXTRA_KEY_EVENT );
			if( keyEvent != null && ( keyEvent.getAction() == KeyEvent.ACTION_UP ) ) {
				// 获得按键码
				int keyCode = keyEvent.getKeyCode();
				// This is the press length in milliseconds, not an absolute time: a press down at
				// 1000 and up at 1600 gives 600.
				long durationTime = keyEvent.getEventTime() - keyEvent.getDownTime();
				Message message = Message.obtain();
				message.what = 100;
				Bundle data = new Bundle();
				data.putInt( "key_code", keyCode );
				data.putLong( "event_time", durationTime );
				message.setData( data );
				handler.sendMessage( message );
				abortBroadcast();
			}
		}
	}
}
