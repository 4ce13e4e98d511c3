/*
 * Sends MSG 2 to PlayerService when the headset is unplugged while playback isn't paused, and
 * again on plug-in while it is paused, tracking its state in flags on the application object. Only
 * "state" values 0 and 1 are handled; any other value, or no extra, does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmetec.systemset.WhhyPlayApp;

public class HeadsetPlugReceiver extends BroadcastReceiver {
	
	private WhhyPlayApp app;
	@Override
	public void onReceive(Context context, Intent intent) {
		app = (WhhyPlayApp)context.getApplicationContext();
        // Nothing is sent unless PCM playback is running, headphoneOut is set, and either
        // headsetInitReceived or flagAh is true. The first broadcast seen while both flags are
        // false only sets headsetInitReceived.
        if (intent.hasExtra("state")){
            if (intent.getIntExtra("state", 0) == 0){
            	if(app.isPcmRunning()) {
        			if (app.headphoneOut && (app.headsetInitReceived||app.flagAh)) {
    					// pausedByHeadset stops repeated unplug broadcasts from sending MSG 2
    					// twice. Plugging back in sends the same MSG 2 only when isPlaybackPaused is
    					// true.
    					if(!app.isPlaybackPaused() && !app.paused) {
		        			Intent intenst = new Intent();
							intenst.putExtra("MSG",2);
							intenst.setClass(context, PlayerService.class);
							context.startService(intenst);
    					}
	        			if(!app.paused){
	        				app.paused = true;
	        			}
        			}
            	}
        		if(!app.headsetInitReceived){
        			if(!app.flagAh) {
            			app.headsetInitReceived = true;
        			}
        		}
            } else if (intent.getIntExtra("state", 0) == 1){
            	if(app.isPcmRunning()) {
        			if (app.headphoneOut && (app.headsetInitReceived||app.flagAh)) {
    					// Sends MSG 2 only while isPlaybackPaused is true, then clears app.paused
    					// so a later unplug can send it again.
    					if(app.isPlaybackPaused()) {
    						Intent intenst = new Intent();
    						intenst.putExtra("MSG",2);
    						intenst.setClass(context, PlayerService.class);
    						context.startService(intenst);
    					}
	        			if(app.paused){
	        				app.paused = false;
	        			}
        			}
            	}
        		if(!app.headsetInitReceived){
        			if(!app.flagAh){
            			app.headsetInitReceived = true;
        			}
        		}
            }
        }
	}
}
