/*
 * Login screen. The constructor prepares a Handler and two Runnables bound to this activity.
 * onCreate clears the stored credentials, applies the skin and fills in known account details from
 * WhhyPlayApp. It then wires the back, Weibo, QQ, login and open-registration buttons to their
 * listeners.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;

public class UserLoginActivity extends Activity {
	
	TextView titleText;
	EditText linkInfoEdit;
	EditText linkMeEdit;
	String emptyText;
	String userId;
	String password;
	WhhyPlayApp app;
	int loginState;
	Handler handler;
	Runnable loginTask;
	Runnable retryTask;
	
	public UserLoginActivity() {
		super();
        emptyText = "";
        handler = new Handler(); 
        loginTask = new LoginResultRunnable(this);
        retryTask = new UserLoginRequestTask(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_user_login);
		app = (WhhyPlayApp)getApplicationContext();   
		app.registerActivity(this);
        // Set to empty rather than left null before any listener can read them.
        userId = "";
        password = "";
        titleText = (TextView)findViewById(R.id.setup_disp_name);
        titleText.setText("欢迎登陆注册");

		ImageButton finishbutton = (ImageButton)findViewById(R.id.back_memu_bn);
		finishbutton.setOnClickListener(new UserLoginCloseListener(this));
		
		LinearLayout xll = (LinearLayout)findViewById(R.id.VirtualLayout);
        xll.setBackgroundColor(app.skinValue << 24);
        this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
		Button weibo00button = (Button)findViewById(R.id.whhy_mpegnetweibo00_bt);
		weibo00button.setOnClickListener(new WeiboLoginUnavailableListener(this));
		
		Button qqbutton = (Button)findViewById(R.id.whhy_mpegnetqq_bt);
		qqbutton.setOnClickListener(new QqLoginUnavailableListener(this));
		
		// The personalised title replaces the generic one only for a logged-in VIP user.
		if((app.loggedIn) && app.vip) {
			titleText.setText("欢迎" + app.username + "用户");
		}
        linkInfoEdit = (EditText)findViewById(R.id.whhy_setup_link_info);
        linkMeEdit = (EditText)findViewById(R.id.whhy_setup_link_me);
 
        // app.username must be non-null here; names of five characters or fewer are not prefilled.
        if(app.username.length() > 5) {
            linkInfoEdit.setText(app.username);
        }
        
		Button loginbutton = (Button)findViewById(R.id.back_memu_bn2);
		loginbutton.setOnClickListener(new UserLoginClickListener(this));
		
		Button addbutton = (Button)findViewById(R.id.back_memu_bn1);
		addbutton.setOnClickListener(new OpenUserAddClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


}
