/*
 * Settings screen that shows the app's playback flags as checkboxes plus a play-mode button. On
 * back or home it finishes with result code 10002. The result carries phoneOutStatus and a
 * phone_status value that compares the phone flags on exit with their state at opening, held in
 * phoneStatusMode.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;

public class PlaySetupActivity extends Activity {
	CheckBox headphoneControlBox;
	CheckBox headphoneOutBox;
	CheckBox phoneInBox;
	CheckBox phoneOutBox;
	CheckBox shapeControlBox;
	CheckBox startControlBox;
	Button playControlButton;
	WhhyPlayApp app;
	int phoneOutStatus;
	int phoneStatus;
	/**
	 * 1 if phoneIn and phoneOut were both off when the screen opened, otherwise 0.
	 */
	int phoneStatusMode;
	
	public PlaySetupActivity() {
		phoneOutStatus = 0;
		phoneStatus = 0;
		phoneStatusMode = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play_setup);
		app = (WhhyPlayApp)getApplicationContext();
		app.registerActivity(this);
		TextView title = (TextView) findViewById(R.id.setup_disp_name);
		title.setText("播放参数设置");
		ImageButton back = (ImageButton) findViewById(R.id.back_memu_bn);
		LinearLayout lay = (LinearLayout) findViewById(R.id.VirtualLayout);
		lay.setBackgroundColor(app.skinValue << 24);
        getWindow().setBackgroundDrawable(app.skinDrawable);
        back.setOnClickListener(new SetupConfirmListener(this));
        
		// Loaded before the flags are read below, since phoneStatusMode and every checkbox start
		// from them.
		app.loadPlayPrefs();
		if (app.phoneIn || app.phoneOut) {
			phoneStatusMode = 0;
		} else {
			phoneStatusMode = 1;
		}
		headphoneControlBox = (CheckBox) findViewById(R.id.whhy_headphone_controlflag_ck);
		headphoneOutBox = (CheckBox) findViewById(R.id.whhy_headphone_outflag_ck);
		phoneInBox = (CheckBox) findViewById(R.id.whhy_phone_inflag_ck);
		phoneOutBox = (CheckBox) findViewById(R.id.whhy_phone_outflag_ck);
		shapeControlBox = (CheckBox) findViewById(R.id.whhy_shape_controlflag_ck);
		startControlBox = (CheckBox) findViewById(R.id.whhy_start_controlflag_ck);
		playControlButton = (Button) findViewById(R.id.whhy_play_control_bt);
		// Each box is checked before its listener is attached, so the initial setChecked does not
		// fire that listener.
		headphoneControlBox.setChecked(app.headphoneControl);
		headphoneControlBox.setOnCheckedChangeListener(new OptionXListener(this));
		headphoneOutBox.setChecked(app.headphoneOut);
		headphoneOutBox.setOnCheckedChangeListener(new OptionYListener(this));
		phoneInBox.setChecked(app.phoneIn);
		phoneInBox.setOnCheckedChangeListener(new OptionZListener(this));
		phoneOutBox.setChecked(app.phoneOut);
		phoneOutBox.setOnCheckedChangeListener(new OptionAListener(this));
		shapeControlBox.setChecked(app.shakeFlag);
		shapeControlBox.setOnCheckedChangeListener(new OptionBListener(this));
		startControlBox.setChecked(app.startPlay);
		startControlBox.setOnCheckedChangeListener(new OptionCListener(this));
		// Values 0 to 3 have their own labels, and any other value shows the last one.
		if (app.mp3Control == 0) {
			playControlButton.setText("单曲正常播放退出");
		} else if (app.mp3Control == 1) {
			playControlButton.setText("单曲循环播放");
		} else if (app.mp3Control == 2) {
			playControlButton.setText("下一曲顺序播放");
		} else if (app.mp3Control == 3) {
			playControlButton.setText("上一曲顺序播放");
		} else {
			playControlButton.setText("随机播放");
		}
		// Ordered like the labels above, so entry n is the label shown for mp3Control value n,
		// with 4 for the last.
		String[] choices = new String[] { "单曲正常播放退出", "单曲循环播放", "下一曲顺序播放", "上一曲顺序播放", "随机播放"};
		playControlButton.setOnClickListener(new ShowChoicesClickListener(this, choices));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent();
			intent.putExtra("phout_status", phoneOutStatus);
			// phone_status is 1 if both phone flags were off at opening and one is on now, 2 if
			// one was on and both are off now, and 0 otherwise. For example, opening with both
			// off, ticking phoneIn and pressing back gives mode 1 and status 1.
			phoneStatus = 0;
			if (phoneStatusMode == 1) {
				if (app.phoneIn || app.phoneOut) {
					phoneStatus = 1;
				} else {
					phoneStatus = 0;
				}
			} else {
				if (app.phoneIn || app.phoneOut) {
					phoneStatus = 0;
				} else {
					phoneStatus = 2;
				}
			}
			intent.putExtra("phone_status", phoneStatus);
			// The result is set before finish so it reaches the activity that started this screen,
			// if that activity asked for a result.
			setResult(10002, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
