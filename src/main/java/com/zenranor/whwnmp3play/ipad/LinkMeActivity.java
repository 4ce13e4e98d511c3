package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;

public class LinkMeActivity extends Activity {
	WhhyPlayApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_link_me);

		app = (WhhyPlayApp)this.getApplicationContext();
		app.registerActivity(this);

		TextView tv_disp_name = (TextView)findViewById(R.id.setup_disp_name);
		tv_disp_name.setText("联系我们");

		LinearLayout view = (LinearLayout)findViewById(R.id.VirtualLayout);
		view.setBackgroundColor(app.skinValue<<24);
		this.getWindow().setBackgroundDrawable(app.skinDrawable);

		ImageButton back_menu_bn = (ImageButton)findViewById(R.id.back_memu_bn);
		back_menu_bn.setOnClickListener(new FinishClickListener2(this));

		Button feedback_button = (Button)findViewById(R.id.whhy_link_feedback_bt);
		feedback_button.setOnClickListener(new FeedbackClickListener(this));

		Button business_button = (Button)findViewById(R.id.whhy_link_business_bt);
		business_button.setOnClickListener(new AdBusinessClickListener(this));
	}
}
