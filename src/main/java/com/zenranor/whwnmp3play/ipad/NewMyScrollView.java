package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NewMyScrollView extends ScrollView {
	GestureDetector gestureDetector;

	public NewMyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewMyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewMyScrollView(Context context) {
		super(context);
	}

    /**
     * Must be called before the first touch event, because dispatchTouchEvent uses the detector
     * without a null check.
     */
    public final void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector=gestureDetector;
    }
    
	/**
	 * The detector sees each event before normal dispatch, and returning true keeps the whole
	 * gesture here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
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
