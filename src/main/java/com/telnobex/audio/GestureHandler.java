/*
 * Gesture callbacks that only print a tag for each event. onDown returns true so the
 * GestureDetector keeps reporting the rest of the gesture, and onFling, onScroll and onSingleTapUp
 * also report the event as consumed, so nothing passes to other handlers.
 */
package com.telnobex.audio;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final WaveformView2 owner;
	GestureHandler(WaveformView2 o) {
		super();
		this.owner = o;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		System.out.println("onDownd");
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		System.out.println("onFling");
		
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		System.out.println("onLongPress------------");
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		System.out.println("onScroll");
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		System.out.println("onShowPress");
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		System.out.println("onSingleTapUp -------");
		return true;
	}

}
