package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Each click flips popupPanel between shown and hidden.
 */
final class ToggleClickListener implements View.OnClickListener{
	final Mp3RecordActivity activity;
	ToggleClickListener(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	public final void onClick(View v) {

        if (activity.popupPanel.isShowing() == true) {
        	activity.popupPanel.hide();
        } else {
        	activity.popupPanel.show();
        }
    }
}
