/*
 * Edits eight display flags held on the application object. onCreate loads them, shows each one as
 * a checkbox and attaches a separate listener per box. saveSettings writes the same eight flags to
 * the "dispsetup" preferences. Back or Home closes the screen with result code 10002.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;

public class DispSetupActivity extends Activity {
	
	WhhyPlayApp app;
	CheckBox fgcCheck;
	CheckBox volCheck;
	CheckBox talkCheck;
	CheckBox lockCheck;
	CheckBox listCheck;
	CheckBox playCheck;
	CheckBox recordCheck;
	CheckBox makeCheck;
	
	/**
	 * Copies the eight app flags into the private "dispsetup" preferences under fixed keys, and
	 * commit writes them synchronously on the calling thread. Renaming a key stores the value
	 * under a new entry and leaves any value under the old key in place.
	 */
	public final void saveSettings() {
		SharedPreferences sp = this.getSharedPreferences("dispsetup", 0); 
		SharedPreferences.Editor   editor   =  sp.edit();  
		editor.putBoolean("fgc_controlflag", app.fgcControl);
		editor.putBoolean("talk_controlflag", app.talkControl);
		editor.putBoolean("lock_controlflag", app.lockControl);
		editor.putBoolean("vol_controlflag", app.volControl);
		editor.putBoolean("play_longdispflag", app.playLongDisplay);
		editor.putBoolean("list_longdispflag", app.listLongDisplay);
		editor.putBoolean("record_longdispflag", app.recordLongDisplay);
		editor.putBoolean("make_longdispflag", app.makeLongDisplay);
		editor.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_disp_setup);
		
		app = (WhhyPlayApp)DispSetupActivity.this.getApplicationContext(); 
		app.registerActivity(this);
		
		TextView tv_disp_name = (TextView)findViewById(R.id.setup_disp_name);
		tv_disp_name.setText("显示参数设置");
		
		ImageButton back_menu_bn = (ImageButton)findViewById(R.id.back_memu_bn);
		back_menu_bn.setOnClickListener(new CloseSetupClickListener(this));
		
		// Runs before the checkboxes below are filled from the app flags.
		app.loadDisplaySettings();
		
		LinearLayout view = (LinearLayout)findViewById(R.id.VirtualLayout);
		view.setBackgroundColor(app.skinValue<<24); 
		this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
		fgcCheck = (CheckBox) this.findViewById(R.id.whhy_fdc_dispflag_ck);
		volCheck = (CheckBox) this.findViewById(R.id.whhy_vol_dispflag_ck);
		talkCheck = (CheckBox) this.findViewById(R.id.whhy_talk_dispflag_ck);
		lockCheck = (CheckBox) this.findViewById(R.id.whhy_lock_dispflag_ck);
		listCheck = (CheckBox) this.findViewById(R.id.whhy_list_dispflag_ck);
		playCheck = (CheckBox) this.findViewById(R.id.whhy_play_dispflag_ck);
		recordCheck = (CheckBox) this.findViewById(R.id.whhy_record_dispflag_ck);
		makeCheck = (CheckBox) this.findViewById(R.id.whhy_make_dispflag_ck);
		
		// Each box is set before its listener is attached, so this initial setChecked does not
		// invoke the listener. Reversing the order would fire the listener of every box whose
		// state changes at startup.
		fgcCheck.setChecked(app.fgcControl);
		fgcCheck.setOnCheckedChangeListener(new DispSetupServiceToggleListener(this));
		
		volCheck.setChecked(app.volControl);
		volCheck.setOnCheckedChangeListener(new DispSetupCheckListener(this));
		
		talkCheck.setChecked(app.talkControl);
		talkCheck.setOnCheckedChangeListener(new SetupToggleListener(this));
		
		lockCheck.setChecked(app.lockControl);
		lockCheck.setOnCheckedChangeListener(new DispSetupToggleListener(this));
		
		listCheck.setChecked(app.listLongDisplay);
		listCheck.setOnCheckedChangeListener(new ListCheckListener(this));
		
		playCheck.setChecked(app.playLongDisplay);
		playCheck.setOnCheckedChangeListener(new DispSetupCheckListener2(this));
		
		recordCheck.setChecked(app.recordLongDisplay);
		recordCheck.setOnCheckedChangeListener(new SettingToggleListener(this));
		
		makeCheck.setChecked(app.makeLongDisplay);
		makeCheck.setOnCheckedChangeListener(new SettingToggleListener2(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back and Home are consumed here: an empty result intent with code 10002 is set before
		// finish, so the caller receives it. Any other key goes to the default handling, and its
		// return value is passed on.
		boolean bValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			Intent resultIntent = new Intent();
			this.setResult(10002, resultIntent);
			this.finish();
			bValue = true;
		} else {
			bValue = super.onKeyDown(keyCode, event);
		}

		return bValue;
	}
	
	
}
