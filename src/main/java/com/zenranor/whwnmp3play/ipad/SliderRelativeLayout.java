package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 滑动解锁条：手指拖动滑块，松开后 SliderScrollTask 把滑块逐步滑回起点。
 */
public class SliderRelativeLayout extends RelativeLayout {

	static float slideSpeed = 0.6F;
	static int frameDelay = 20;
	int sliderPosition;
	final Handler handler = new Handler();
	final Runnable scrollTask = new SliderScrollTask(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(0xFF90CAF9);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handler.post(scrollTask);
		} else {
			handler.removeCallbacks(scrollTask);
			sliderPosition = (int) Math.max(0, Math.min(event.getX(), getWidth() - getHeight()));
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2.0F;
		canvas.drawCircle(Math.max(0, sliderPosition) + radius, radius, radius, paint);
	}
}
