package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Each click flips the sliding menu between shown and hidden (animateClose slides the content
 * away to show the menu, animateOpen slides it back).
 */
final class ToggleClickListener implements View.OnClickListener{
	final Mp3RecordActivity activity;
	ToggleClickListener(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void onClick(View v) {

        if (activity.slidingLayout.isMenuOpen() == true) {
        	activity.slidingLayout.animateOpen();
        } else {
        	activity.slidingLayout.animateClose();
        }
    }
}
