/*
 * Shows and edits the player's timed-playback settings: two start/end time slots with on/off
 * flags, and a sleep timer of a chosen length. onCreate reads every value from the shared
 * WhhyPlayApp object and shows it in buttons, check boxes and a status text. It then gives each
 * widget a listener that holds this activity. Times are kept as minutes since midnight.
 * savePreferences copies the app fields into the private "timesetup" preferences, and
 * showTimePicker opens a 24-hour picker whose result goes to a PlayTimeSetListener tagged with the
 * caller's id.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;

import java.util.Calendar;

public class TimesetActivity extends Activity {
	Button beginTime1Button;
	Button endTime1Button;
	Button beginTime2Button;
	Button endTime2Button;
	CheckBox play1CheckBox;
	CheckBox play2CheckBox;
	CheckBox endLongCheckBox;
	Button endLongButton;
	TextView endTimeText;
	
	/**
	 * Set by showTimePicker to today's date at the time being edited, with seconds and
	 * milliseconds zeroed.
	 */
	Calendar calendar;
	WhhyPlayApp app;
	Handler handler = new Handler();
	/**
	 * Bound to this activity; posted one second after onCreate when the sleep timer is on.
	 */
	Runnable tickTask = new SleepCountdownTask(this);
	
	/**
	 * Each key maps to one WhhyPlayApp field, and commit writes synchronously, so the values are
	 * stored when this returns.
	 */
	public final void savePreferences() {
		SharedPreferences preferences = getSharedPreferences("timesetup", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("time1_flag",app.time1Flag);
		editor.putBoolean("time2_flag",app.time2Flag);
		editor.putBoolean("endtime_flag",app.endTimeFlag);
		editor.putInt("begin1_time",app.begin1Time);
		editor.putInt("begin2_time",app.begin2Time);
		editor.putInt("end1_time",app.end1Time);
		editor.putInt("end2_time",app.end2Time);
		editor.putInt("end_longtime",app.endLongTime);
		editor.commit();
	}

	/**
	 * curtime is minutes since midnight and is split by integer division, so 510 gives hour 8 and
	 * minute 30; id is passed unchanged to the listener.
	 */
	public final void showTimePicker(int curtime,int id) {
		int htime = curtime / 60;
		int mtime = curtime % 60;
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, htime);
		calendar.set(Calendar.MINUTE, mtime);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		TimePickerDialog timePicker = new TimePickerDialog(this,
				new PlayTimeSetListener(this,id), htime, mtime, true);
		timePicker.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_timeset);
		app = (WhhyPlayApp)getApplicationContext();   
		app.registerActivity(this);

        TextView txt = (TextView)findViewById(R.id.setup_disp_name);
        txt.setText("定时参数设置");

		ImageButton finishbutton = (ImageButton)findViewById(R.id.back_memu_bn);
		finishbutton.setOnClickListener(new CloseClickListener3(this));
		
		LinearLayout xll = (LinearLayout)findViewById(R.id.VirtualLayout);
        // Shifting puts the low byte of skinValue into the alpha channel with zero RGB, so 0x80
        // gives 0x80000000, a half-transparent black.
        xll.setBackgroundColor(app.skinValue << 24);
        this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
        play1CheckBox = (CheckBox)findViewById(R.id.whhy_timeplay1_controlflag_ck);
        play2CheckBox = (CheckBox)findViewById(R.id.whhy_timeplay2_controlflag_ck);
        endLongCheckBox = (CheckBox)findViewById(R.id.whhy_endlong_controlflag_ck);
        
        // Each time button label is the stored minute count as HH:MM, so 1290 gives 21:30.
        String begintime1 = String.format("%02d:%02d", app.begin1Time/60,app.begin1Time%60);
        beginTime1Button = (Button)findViewById(R.id.whhy_timeplay1_begintime_bt);
        beginTime1Button.setText(begintime1);
        beginTime1Button.setOnClickListener(new Slot1StartClickListener(this));

        begintime1 = String.format("%02d:%02d", app.end1Time/60,app.end1Time%60);
        endTime1Button = (Button)findViewById(R.id.whhy_timeplay1_endtime_bt);
        endTime1Button.setText(begintime1);
        endTime1Button.setOnClickListener(new Slot1EndClickListener(this));

        begintime1 = String.format("%02d:%02d", app.begin2Time/60,app.begin2Time%60);
        beginTime2Button = (Button)findViewById(R.id.whhy_timeplay2_begintime_bt);
        beginTime2Button.setText(begintime1);
        beginTime2Button.setOnClickListener(new Slot2StartClickListener(this));

        begintime1 = String.format("%02d:%02d", app.end2Time/60,app.end2Time%60);
        endTime2Button = (Button)findViewById(R.id.whhy_timeplay2_endtime_bt);
        endTime2Button.setText(begintime1);
        endTime2Button.setOnClickListener(new Slot2EndClickListener(this));
        
        play1CheckBox.setChecked(app.time1Flag);
        play1CheckBox.setOnCheckedChangeListener(new ScheduleOneCheckListener(this));
        play2CheckBox.setChecked(app.time2Flag);
        play2CheckBox.setOnCheckedChangeListener(new ScheduleTwoCheckListener(this));
        endLongCheckBox.setChecked(app.endTimeFlag);
        endLongCheckBox.setOnCheckedChangeListener(new SleepTimerCheckListener(this));
        
        endLongButton = (Button)findViewById(R.id.whhy_endlong_bt);
        // Labels cover 5, 10, 20, 30, 60 and 90 minutes; any other stored value is shown as the
        // two-hour choice.
        if(app.endLongTime == 5)
        	endLongButton.setText("5分钟后停止播放");
        else if(app.endLongTime == 10)
        	endLongButton.setText("10分钟后停止播放");
        else if(app.endLongTime == 20)
        	endLongButton.setText("20分钟后停止播放");
        else if(app.endLongTime == 60)
        	endLongButton.setText("1小时后停止播放");
        else if(app.endLongTime == 30)
        	endLongButton.setText("30分钟后停止播放");
        else if(app.endLongTime == 90)
        	endLongButton.setText("1小时30分钟后停止播放");
        else
        	endLongButton.setText("2小时后停止播放");
	    
        // Options run from shortest to longest, an order the if chain above does not follow;
        // TimeOptionClickListener receives this array.
        final String[] cachetimeList = { "5分钟后停止播放", "10分钟后停止播放", "20分钟后停止播放","30分钟后停止播放",
		        "1小时后停止播放","1小时30分钟后停止播放","2小时后停止播放" };
		endLongButton.setOnClickListener(new TimeOptionClickListener(this,cachetimeList));
		
		endTimeText = (TextView)findViewById(R.id.whhy_endtime_txt);
		if(app.endTimeFlag == false){
			endTimeText.setText("睡眠定时关闭");
		}else{
			// endLongTime is shown as hours:minutes:00, so 90 gives 01:30:00.
			String begintime = String.format("%02d:%02d:00", app.endLongTime/60,app.endLongTime%60);
			endTimeText.setText(begintime + "开启");
		}
		// The countdown only starts here when the sleep timer is already on.
		if(app.endTimeFlag) {
			handler.postDelayed(tickTask, 1000);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
}
