/*
 * Makes the floating view of FxService follow the finger. Each touch event recomputes the window
 * position from raw screen coordinates and pushes it to the window manager.
 */
package com.zenranor.whwnmp3play.ipad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 悬浮控制条点击
 */
final class FloatingTouchListener implements View.OnTouchListener {
	final FxService service;

	FloatingTouchListener(FxService service) {
		this.service = service;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Subtracting half the measured width centres the view on the touch point, e.g. raw x 300
		// with width 80 gives x 260.
		service.layoutParams.x = (int) motionevent.getRawX() - service.floatView.getMeasuredWidth() / 2;
		Log.i("FxService", (new StringBuilder("RawX")).append(motionevent.getRawX()).toString());
		Log.i("FxService", (new StringBuilder("X")).append(motionevent.getX()).toString());
		service.layoutParams.y = (int) motionevent.getRawY() - service.floatView.getMeasuredHeight() / 2 - 25;
		Log.i("FxService", (new StringBuilder("RawY")).append(motionevent.getRawY()).toString());
		Log.i("FxService", (new StringBuilder("Y")).append(motionevent.getY()).toString());
		service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
		return false;
	}
}
