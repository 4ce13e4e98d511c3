/*
 * Registration screen for a new user account. The constructor creates a Handler and four
 * Runnables, each given this activity. onCreate loads the layout, applies the app's skin and finds
 * the six input fields. It then attaches listeners to the back, name-check, email-check and submit
 * buttons. The temp strings and checkState are not touched in this class.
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

public class UserAddActivity extends Activity {
	EditText nameEdit;
    EditText pass1Edit;
    EditText pass2Edit;
    EditText emailEdit;
    EditText qqEdit;
    EditText mobileEdit;
	String tempPass;
	String tempQq;
	String tempEmail;
	String tempMobile;
	String tempName;
	String emptyText;
	int checkState;
	Handler handler;
	WhhyPlayApp app;
	
	Runnable nameCheckTask;
	Runnable emailCheckTask;
	Runnable submitTask;
	Runnable registerTask;
	
	/**
	 * Scans from the last character to the first and stops at the first non-digit, so an empty
	 * string returns true and a null argument throws NullPointerException. Character.isDigit
	 * accepts any Unicode digit, not only 0-9.
	 */
	public static boolean isDigitsOnly(String str) {
        int len = str.length();
        while (--len >= 0) {
            if (!Character.isDigit(str.charAt(len))) {
                return false;
            }
        }
        return true;
    }
	/**
	 * The tasks are built here rather than in onCreate, so the fields are non-null as soon as the
	 * activity object exists.
	 */
	public UserAddActivity() {
		super();
        emptyText = "";
        handler = new Handler();
        nameCheckTask = new CheckUsernameTask(this);
        emailCheckTask = new CheckEmailTask(this);
        submitTask = new UserAddRequestTask(this);
        registerTask = new RegisterResultRunnable(this);
        
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_user_add);
		app = (WhhyPlayApp)getApplicationContext();   
		app.registerActivity(this);

        TextView txt = (TextView)findViewById(R.id.setup_disp_name);
        txt.setText("欢迎登陆注册");

		ImageButton finishbutton = (ImageButton)findViewById(R.id.back_memu_bn);
		finishbutton.setOnClickListener(new UserAddCancelListener(this));

		LinearLayout xll = (LinearLayout)findViewById(R.id.VirtualLayout);
        // Same skin treatment as TimesetActivity: the low byte of skinValue becomes the alpha of a
        // black background.
        xll.setBackgroundColor(app.skinValue << 24);
        this.getWindow().setBackgroundDrawable(app.skinDrawable);
        
        nameEdit = (EditText)findViewById(R.id.whhy_setup_useradd_name);
        pass1Edit = (EditText)findViewById(R.id.whhy_setup_useradd_pass1);
        pass2Edit = (EditText)findViewById(R.id.whhy_setup_useradd_pass2);
        emailEdit = (EditText)findViewById(R.id.whhy_setup_emailadd_name);
        qqEdit = (EditText)findViewById(R.id.whhy_setup_useradd_qq);
        mobileEdit = (EditText)findViewById(R.id.whhy_setup_useradd_mobile);
        
		Button captchabutton = (Button)findViewById(R.id.whhy_setup_useradd_namecheck_bt);
		captchabutton.setOnClickListener(new UsernameCheckListener(this));
		
		Button sendbutton = (Button)findViewById(R.id.whhy_setup_useradd_emailcheck_bt);
		sendbutton.setOnClickListener(new EmailCheckListener(this));
		
		Button loginbutton = (Button)findViewById(R.id.back_memu_bn1);
		loginbutton.setOnClickListener(new UserAddSubmitListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
