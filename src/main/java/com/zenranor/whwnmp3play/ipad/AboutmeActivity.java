/*
 * Shows the about screen. onCreate inflates the layout, registers with the application object and
 * applies its skin to the root layout and the window. It then fills in the title, version and
 * feature-description text and wires the back button and the update-check button to listeners.
 * isNetworkConnected is a static check that uses no activity state.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.AppUpdater;

public class AboutmeActivity extends Activity {
	
	WhhyPlayApp app;
	AppUpdater toolHelper;
	
	/**
	 * Returns true only when a connectivity manager exists, there is an active network, and that
	 * network reports connected with state CONNECTED. A missing manager, no active network or any
	 * exception gives false.
	 */
	public static boolean isNetworkConnected(Context context) {  
        try {
        	ConnectivityManager cm = (ConnectivityManager) context
        			.getSystemService(Context.CONNECTIVITY_SERVICE);  
        	if (cm != null) {  
		        NetworkInfo info = cm.getActiveNetworkInfo();  
		        if (info != null && info.isConnected()) {
		        	if (info.getState() == NetworkInfo.State.CONNECTED) {  
		        		return true;  
		        	}
		        }
        	} 
		}catch(Exception e){  
	    }
        return false;
	}  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because window features can't be
		// changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_aboutme);
		
		app = (WhhyPlayApp)this.getApplicationContext(); 
		app.registerActivity(this);
		
		TextView tv_disp_name = (TextView)findViewById(R.id.setup_disp_name);
		tv_disp_name.setText("关于我");
		
		TextView tv_soft_ver = (TextView)findViewById(R.id.whhy_soft_version_txt);
		tv_soft_ver.setText("2.1.1.2015012018");
		
		LinearLayout view = (LinearLayout)findViewById(R.id.VirtualLayout);
		// The shift puts skinValue in the alpha byte with zero RGB, so the layout gets a black
		// tint. For example, skinValue 0x80 gives 0x80000000, which is half-transparent black; any
		// bits above the low byte are shifted out.
		view.setBackgroundColor(app.skinValue<<24); 
		this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
		ImageButton back_menu_bn = (ImageButton)findViewById(R.id.back_memu_bn);
		back_menu_bn.setOnClickListener(new FinishOnClickListener(this));
		
		View aboutview = this.findViewById(R.id.whhy_soft_d);
		
		String strTemp = "";
		strTemp += "MP3音乐宝 大众版  ";
		
		TextView detail = (TextView)findViewById(R.id.whhy_soft_desc);
		String disp2 = "";
		disp2 += "        提供免费的本地及网络音乐播放，同时提供MP3录音及MP3制作等功能。";
		disp2 += "\n";
		disp2 += "        录音功能限制：在立体声 44100Khz采样下128K编码速率下录音时长不限制，其他情况下MP3录音最大时长10分钟 ";
		disp2 += "\n";
		disp2 += "        制作功能限制：最大制作单元2个，在立体声 44100Khz采样下128K编码速率下制作的MP3最大时长2分钟，其他最大时长1分钟 ";
		detail.setText(disp2);
		
		Button chkupdate = (Button)findViewById(R.id.whhy_soft_version_bt);
		chkupdate.setOnClickListener(new UpdateCheckClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
}
