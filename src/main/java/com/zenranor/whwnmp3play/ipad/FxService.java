/*
 * Shows a floating volume panel over other apps. onCreate builds the window parameters, inflates
 * the panel, adds it to the window manager near the top-left corner and attaches a touch listener.
 * onStartCommand updates the panel's seek bar and label from volume intents, and onDestroy removes
 * the panel. onBind returns null, so the service is driven only through startService.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmetec.tool.DisplayUtil;

public class FxService extends Service {
    LinearLayout floatView; 
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    private SeekBar volumeSeekBar;
	private TextView volumeText;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("oncreat");
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager)getApplication().getSystemService(getApplication().WINDOW_SERVICE); 
        Log.i("FxService", "mWindowManager--->" + windowManager );
        // TYPE_PHONE with FLAG_NOT_FOCUSABLE places the panel above normal app windows without
        // taking key focus, so keys still reach the window underneath.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;   
        layoutParams.format = 1;   
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;   
        DisplayUtil displayUtil = new DisplayUtil();
        // The offsets are converted from dp, so the panel sits the same physical distance from the
        // corner at any screen density; with LEFT|TOP gravity, x and y count from the top-left.
        layoutParams.x = displayUtil.dpToPx(this, 20);
        layoutParams.y = displayUtil.dpToPx(this, 60);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT; 
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView = (LinearLayout)LayoutInflater.from(getApplication()).inflate(R.layout.float_win_layout, null);
        windowManager.addView(floatView, layoutParams);
        volumeSeekBar = (SeekBar)floatView.findViewById(R.id.skOpera);
		volumeText = (TextView)floatView.findViewById(R.id.float_vol_play_text);
		System.out.println("create w="+floatView.getWidth()+" h="+floatView.getHeight());
        // Measuring with UNSPECIFIED specs computes the panel's natural size. The width and height
        // logged just above are still 0 because no layout pass has run yet.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec  
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
        floatView.setOnTouchListener(new FloatingTouchListener(this));
    }
    
    @Override  
    public void onDestroy() { 
        super.onDestroy();  
        if (floatView != null) {  
        	windowManager.removeView(floatView); 
        }  
    }  
    

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A null intent, which the system passes when it restarts the service, goes to the default
    	// handling without touching the views.
    	if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
    	}
    	int nMsg = intent.getIntExtra("MSG", 0);
    	if(nMsg == 200) {	//增加声音
    		int cur = intent.getIntExtra("CUR", 1);
    		int max = intent.getIntExtra("MAX", 100);
    		System.out.println("add vol" + cur + " max="+max);
    		if(max > 0)	{
    			// Integer division scales the level to 0–100: CUR 7 with MAX 15 gives 700/15 = 46.
    			// The max > 0 check avoids division by zero, and missing extras default to 1 of
    			// 100.
    			int progress = cur * 100 / max;
    			volumeSeekBar.setProgress(progress);
    			volumeText.setText("音量大小 "+progress+"/100");
    		}
    	} else if(nMsg == 201) { //减小声音
    		int cur = intent.getIntExtra("CUR", 1);
    		int max = intent.getIntExtra("MAX", 100);
    		if(max > 0)	{
    			int progress = cur * 100 / max;
    			volumeSeekBar.setProgress(progress);
    			volumeText.setText("音量大小 "+progress+"/100");
    		}
			System.out.println("dec vol" + cur + " max="+max);
    	}
        return super.onStartCommand(intent, flags, startId);
    }
}
