/*
 * Sets the activity's loaded flag on finger down and clears it on finger up; other actions such as
 * cancel leave it unchanged. It returns false so the view still handles the touch.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("synthetic-access")
final class TouchFlagListener implements View.OnTouchListener {

    TouchFlagListener(ListPlayActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
           activity.loaded = true;
        if (event.getAction() == MotionEvent.ACTION_UP)
           activity.loaded = false;
        return false;
    }
	
    final ListPlayActivity activity;
	
}
