/*
 * Collects user feedback. onCreate sets up the skinned screen, clears the suggestion and contact
 * strings, binds the two edit fields and prefills the contact field from the app's username. It
 * then attaches the back and submit listeners. The submit listener and the two runnables built at
 * field initialisation each receive this activity, so they work on its fields.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class AskmeActivity extends Activity {
    WhhyPlayApp app;
    EditText contentEdit;
    EditText contactEdit;
    int suggestionType;
    String suggestionContent;
    String contactInfo;
    String draft = "";
    /**
     * The Handler is built when the activity is constructed, which happens on the main thread, so
     * it is bound to the main looper.
     */
    Handler handler = new Handler();
    
    Runnable submitTask = new FeedbackResultRunnable(this);
   
    Runnable retryTask =  new FeedbackSubmitTask(this);
    
    /**
     * Returns true only with an active network that is connected and in state CONNECTED; any
     * exception yields false.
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
        }
        catch(Exception e){
        	
        }
        return false;
	}  

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_askme);
		
		app = (WhhyPlayApp)this.getApplicationContext(); 
		app.registerActivity(this);
		
		TextView tv_disp_name = (TextView)findViewById(R.id.setup_disp_name);
		tv_disp_name.setText("向我提意见");
		
		LinearLayout view = (LinearLayout)findViewById(R.id.VirtualLayout);
		view.setBackgroundColor(app.skinValue<<24); 
		this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
		suggestionContent = "";
		contactInfo = "";
		contentEdit = (EditText) this.findViewById(R.id.whhy_setup_link_info);
		contactEdit = (EditText) this.findViewById(R.id.whhy_setup_link_me);
		// The username must be longer than one character to be copied: "ab" fills the contact
		// field, while "a" or an empty name leaves it blank.
		if (app.username.length()>1) {
			contactEdit.setText(app.username);
		}
		
		ImageButton back_menu_bn = (ImageButton)findViewById(R.id.back_memu_bn);
		back_menu_bn.setOnClickListener(new CloseClickListener(this));
		
		Button submit_button = (Button)findViewById(R.id.back_memu_bn1);
		submit_button.setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
