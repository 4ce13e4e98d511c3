/*
 * Screen opened with an MP3 file description in its intent extras. onCreate copies those extras
 * and two app settings into fields and wires the return button. Loading the class loads three
 * native libraries. onKeyDown finishes on back or home with result code 10003. Each volume key
 * changes the music stream by a tenth of the maximum. When the app's volume control flag is set,
 * it also reports the new level to FxService and arms a delayed hide task.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;

import com.garmetec.systemset.WhhyPlayApp;

public class VolChangeActivity extends Activity {
	
	WhhyPlayApp app;
	private AudioTrack audioTrack = null;
	private boolean pauseRequested;
	private int beginOffset;
	private int readLength;
	private int beginPtr;
	private int endPtr;
	private int mp3Type;
	private int sampleRate;
	private int channels;
	private Button returnButton;
	private String mp3Name;
	private String mp3Path;
	private int playBegin;
	private int playEnd;
	private int funcType;
	private boolean funcStatus;

	AudioManager audioManager = null;
	int idleCounter;
	Handler handler;
	Runnable hideTask;
	
	public VolChangeActivity() {
		super();
		pauseRequested = false;
		audioTrack = null;
		audioManager = null;
		// -1000 marks the idle state; onKeyDown only posts hideTask while the counter is below -9.
		idleCounter = -1000;
		handler = new Handler();
        hideTask = new VolChangeAutoStopTask(this);
	}
	
	 static {
			// Runs once when the class is loaded; if a library is missing, System.loadLibrary
			// throws UnsatisfiedLinkError and the class cannot be used.
			System.loadLibrary("mp3EncodeJni");
			System.loadLibrary("mp3DecodeJni");
			System.loadLibrary("pcmChangeJni");
	 }
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vol_change);
		app = (WhhyPlayApp)getApplicationContext();   
		app.registerActivity(this);
		idleCounter = -1000;
		// Settings are loaded before the two fields below read them.
		app.loadMp3MakeSettings();
		playBegin = app.makeSample;
		playEnd = app.makeChannels;
		
		// getExtras returns null when the intent has no extras, so the caller must supply them;
		// missing int keys read as 0 and the boolean as false.
		Bundle bundlePlay = this.getIntent().getExtras();
		mp3Name = bundlePlay.getString("mp3_name");
		mp3Path = bundlePlay.getString("mp3_path");
		beginOffset = bundlePlay.getInt("mp3_begin");
		readLength = bundlePlay.getInt("mp3_readlen");
		beginPtr = bundlePlay.getInt("mp3_beginptr");
		endPtr = bundlePlay.getInt("mp3_endptr");
		mp3Type = bundlePlay.getInt("mp3_type");
		sampleRate = bundlePlay.getInt("mp3_sample");
		channels = bundlePlay.getInt("mp3_ch");
		funcType = bundlePlay.getInt("func_type");
		funcStatus = bundlePlay.getBoolean("func_status");

		returnButton = (Button)findViewById(R.id.whhy_vol_change_ret);
		returnButton.setOnClickListener(new FinishWithResultClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.vol_change, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int listsize;
    	
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
        	// The flag is cleared and the UI thread waits 500 ms before finishing.
        	if(pauseRequested) {
        		pauseRequested = false;
	        	try {
	        		Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        	System.out.println("----------volchange finish begin");
    		Intent intent = new Intent();
    		intent.putExtra("status", 0);
    				// Result code 10003 with status 0 is what the calling activity receives in
    				// onActivityResult.
    				this.setResult(10003,intent);
    		    		
        	this.finish();
        	System.out.println("---------volchange finish end");
        	return true;
          }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
    		listsize = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	// Step is maxVolume / 10 with integer division: a maximum of 15 gives a step of 1, and
        	// a maximum below 10 gives 0, so the key leaves the level unchanged.
        	listsize -= (app.maxVolume / 10);
        	if(listsize < 0) listsize = 0;
        	app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,listsize,AudioManager.FLAG_PLAY_SOUND);
	    	if(app.volControl) {
	    		Intent service = new Intent(this,FxService.class);
	    		service.putExtra("MSG", 201);
	    		service.putExtra("CUR", listsize);
	    		service.putExtra("MAX", app.maxVolume);
	    		startService(service);
	    		// Posts the hide task only from the idle state; each press resets the counter to
	    		// 8, so presses while it is at or above -9 add no further post.
	    		if(idleCounter < -9) {
	    			handler.postDelayed(hideTask,500);
	    		}
	    		idleCounter = 8;
	    	}

        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
    		listsize = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	listsize += (app.maxVolume / 10);
        	// Clamped to the maximum, as volume down is clamped to 0.
        	if(listsize > app.maxVolume) listsize = app.maxVolume;
        	app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,listsize,AudioManager.FLAG_PLAY_SOUND);
	    	if(app.volControl) {
	    		Intent service = new Intent(this,FxService.class);
	    		// 200 marks volume up and 201 volume down for FxService, sent with the new and
	    		// maximum levels.
	    		service.putExtra("MSG", 200);
	    		service.putExtra("CUR", listsize);
	    		service.putExtra("MAX", app.maxVolume);
	    		startService(service);
	    		if(idleCounter < -9) {
	    			handler.postDelayed(hideTask,500);
	    		}
	    		idleCounter = 8;
	    	}
        }else {
        	// Other keys go to the default handling; handled keys return true so the system does
        	// not act on them again.
        	return super.onKeyDown(keyCode, event);
        }
    	
        return true;
	}
}
