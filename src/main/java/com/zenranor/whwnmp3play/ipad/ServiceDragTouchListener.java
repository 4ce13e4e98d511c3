/*
 * Drags gcService's floating view with the finger. Each touch event centers the view on the raw
 * touch point, raised 25 px, and the new position is applied through windowManager only when both
 * coordinates are non-negative. Returning false leaves the event to other handlers.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.MotionEvent;
import android.view.View;

final class ServiceDragTouchListener
	implements android.view.View.OnTouchListener
{


	ServiceDragTouchListener(gcService gcService)
	{
		service = gcService;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(service.floatView != null)
		{
			// For rawX 400 and a view 200 px wide, x becomes 300.
			service.windowParams.x = (int)motionevent.getRawX() - service.floatView.getMeasuredWidth() / 2;
			service.windowParams.y = ((int)motionevent.getRawY() - service.floatView.getMeasuredHeight() / 2) - 25;
			if(service.floatView != null && service.windowParams.x >= 0 && service.windowParams.y >= 0)
			{
				service.windowManager.updateViewLayout(service.floatView, service.windowParams);
				// setRankBegin receives the origin with y moved up by the view's height; for
				// example, y 300 and height 80 give 220.
				service.app.setRankBegin(service.windowParams.x, service.windowParams.y - service.floatView.getMeasuredHeight());
			}
		}
		return false;
	}

	final gcService service;
}
