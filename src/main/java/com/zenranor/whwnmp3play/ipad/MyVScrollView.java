/*
 * ScrollView that passes each touch event to an optional GestureDetector before normal dispatch
 * and reports every event as handled.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyVScrollView extends ScrollView {
	/**
	 * When null, touches go only to the ScrollView, because dispatchTouchEvent checks for it.
	 */
	GestureDetector gestureDetector;

	public MyVScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyVScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVScrollView(Context context) {
		super(context);
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		super.dispatchTouchEvent(ev);
		// Returning true whatever super returned keeps this view as the target for the rest of
		// each gesture.
		return true;
	}

    /**
     * Scrolling still runs through super; the detector is already fed in dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
    }

}
