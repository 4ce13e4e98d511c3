/*
 * Shows a splash screen that works one of two ways, based on a saved launch flag. On a later
 * launch it hides the guide and hands off to DelayedStartTask after one second. On the first
 * launch it shows scrollable guide pages with one indicator dot per page and a start button. It
 * then saves the flag so later launches take the short path. The activity also registers itself
 * with the shared WhhyPlayApp and sets its trialFlag for other components to read.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetec.systemset.WhhyPlayApp;

/**
 * Acts as the scroll layout's page-change listener, so SplashMyScrollLayout calls setIndex when
 * the visible page changes.
 */
public class SplashActivity extends Activity implements IndexSetter {
	
	SplashMyScrollLayout scrollLayout;
	LinearLayout indicatorLayout;
	private Button startButton;
	RelativeLayout mainRLayout;
	private LinearLayout mainLLayout;
	private View.OnClickListener clickListener = new SplashStartListener(this);
	
	private int pageCount;
	private ImageView[] pageDots;
	private int currentPage;
	
	private WhhyPlayApp app;
	
	@Override
	public final void setIndex(int index) {		
		// On a later launch pageCount stays 0, so every index fails this check and the unbuilt
		// pageDots array is never touched.
		if (index < 0 || index > pageCount - 1 || currentPage == index)
			return;
		
		// The disabled dot marks the current page, so the old page's dot is re-enabled before the
		// new one is disabled.
		pageDots[currentPage].setEnabled(true);
		
		pageDots[index].setEnabled(false);
		
		currentPage = index;	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		mainRLayout = (RelativeLayout)findViewById(R.id.mainRLayout);
		mainLLayout = (LinearLayout)findViewById(R.id.mainLLayout);
		
		app = (WhhyPlayApp)getApplicationContext();
		app.registerActivity(this);	
		
		SharedPreferences setting = getSharedPreferences("whwnuser", 0);
		int firstFlag = setting.getInt("first_para", 0);
		// Any positive stored value counts as "already launched"; a missing key reads as 0 and
		// takes the first-run branch.
		if (firstFlag > 0){
			mainRLayout.setVisibility(View.GONE);
			Handler handler = new Handler();
			handler.postDelayed(new DelayedStartTask(this), 1000);			
			app.trialFlag = false;
		}
		else{			
			// first start: show the guide pages
			mainLLayout.setVisibility(View.GONE);
			
			scrollLayout = (SplashMyScrollLayout) findViewById(R.id.ScrollLayout);
			indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
			startButton = (Button) findViewById(R.id.startBtn);
			startButton.setOnClickListener(clickListener);
			
		    pageCount = scrollLayout.getChildCount();
			this.pageDots = new ImageView[pageCount];
			// Expects the indicator layout to hold at least as many ImageView children as the
			// scroll layout has pages; each dot's tag is its page index.
			for (int i = 0; i < pageCount; i++) {
				pageDots[i] = (ImageView) indicatorLayout.getChildAt(i);
				pageDots[i].setEnabled(true);
				pageDots[i].setTag(Integer.valueOf(i));
			}

			currentPage = 0;
			pageDots[currentPage].setEnabled(false);
			
			scrollLayout.setPageChangeListener(this);
			
			SharedPreferences.Editor editor = setting.edit();
			editor.putInt("first_para", 22);
			// commit() writes synchronously, so a relaunch right after this takes the short path.
			editor.commit();
			
			app.trialFlag = true;
		}		
	}
}
