/*
 * A RelativeLayout that slides its content view aside to reveal a menu, which Image3dView draws
 * from the menu view while the content moves. onLayout looks up the menu, content and image views
 * once, fixes the content width to the screen width and sets the lowest margin from the menu
 * width. onTouch follows a horizontal drag, moves the content through its right margin and sizes
 * the image view to the revealed width. On release it starts a SlideAnimationTask2 with a step of
 * 10 or -10, chosen by drag distance or fling speed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Mp3MakeThreeDSlidingLayout extends RelativeLayout implements android.view.View.OnTouchListener{

	/**
	 * Never changed in this class; it is read to pick the allowed drag direction, the tap response
	 * and whether touches are consumed.
	 */
	boolean menuOpen;
	
	private boolean layoutDone;
	
	/**
	 * Set once a drag passes touchSlop and left set after release; only stopDragging clears it.
	 */
	boolean isDragging;
	
	/**
	 * 0 means no drag, 1 a rightward drag while menuOpen is false, 2 a leftward drag while it is
	 * true; reset to 0 on each ACTION_DOWN.
	 */
	private int dragState;
	
	/**
	 * Raw screen coordinates, so distances stay correct while the content view moves under the
	 * finger.
	 */
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	private float upX;
	
	View menuView;
	View contentView;
	
	Image3dView image3dView;
	
	 private View touchedView;
	        
	private VelocityTracker velocityTracker;

	private ViewGroup.MarginLayoutParams menuParams;
	
	ViewGroup.MarginLayoutParams contentParams;
    
	ViewGroup.LayoutParams imageParams;
     
	/**
     * 手机屏幕可用宽度。
     */
    private int screenWidth;
 
    /**
     * 指定手指在屏幕上移动的最短距离，如果手指移动距离小于这个值，将会被认为是手势误操作。
     */
    private int touchSlop;
 
    /**
     * 内容布局右边距的最大值。
     */
    int maxRightMargin = 0;
 
    /**
     * 内容布局右边距的最小值，为菜单宽度的负值。
     */
    int minRightMargin = 0;
	
    public Mp3MakeThreeDSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

    /**
     * 休眠5毫秒。
     */
	static void sleepStep() {
		try {
			Thread.sleep(5L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	static void stopDragging(Mp3MakeThreeDSlidingLayout layout) {
		layout.isDragging = false;
	}

	/**
	 * The right margin is clamped to the range minRightMargin to 0, and the image gets the
	 * revealed width. With a 400 px menu, a 150 px rightward drag gives margin -150 and image
	 * width 150, and a 600 px drag stops at -400.
	 */
	private void updateContentPosition() {
		if (contentParams.rightMargin > maxRightMargin) {
			contentParams.rightMargin = maxRightMargin;
		} else if (contentParams.rightMargin < minRightMargin) {
			contentParams.rightMargin = minRightMargin;
		}
		contentView.setLayoutParams(contentParams);
		
		image3dView.resetBitmap();
		imageParams = image3dView.getLayoutParams();
		imageParams.width = -contentParams.rightMargin;
		image3dView.setLayoutParams(imageParams);
		
		updateViewVisibility();
	}
	
	/**
	 * Absolute x velocity in pixels per second; callers read getXVelocity again for its sign.
	 */
	private int computeVelocity(){
		
		velocityTracker.computeCurrentVelocity(1000);
		int result  = Math.abs((int) velocityTracker.getXVelocity());
		return result;
	}
	
	final void clearTouchedState()
	{
		if (touchedView != null)
		{
			touchedView.setPressed(false);
			
			touchedView.setFocusable(false);
			touchedView.setFocusableInTouchMode(false);
		}
	}
	
	/**
	 * Only the 3D image is shown while the content moves; the real menu is hidden.
	 */
	final void updateViewVisibility()
	{
		if (image3dView.getVisibility() != VISIBLE) {
			image3dView.setVisibility(VISIBLE);
		}
		
		if (menuView.getVisibility() != INVISIBLE) {
			menuView.setVisibility(INVISIBLE);
		}
	}
	
    /**
     * Each call resets the image bitmap and starts a fresh task; the two methods differ only in
     * the step sign.
     */
    public final void animateClose() {
    	image3dView.resetBitmap();
        SlideAnimationTask2 task = new SlideAnimationTask2(this);
        task.execute(-10);
    }
    
    public final void animateOpen() {
    	image3dView.resetBitmap();
        SlideAnimationTask2 task = new SlideAnimationTask2(this);
        task.execute(10);
    }
    
    public final boolean isMenuOpen() {
        return menuOpen;
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first changed layout, because the views and menu width must be known
		// before any drag.
		if (changed && !layoutDone) {
			menuView = findViewById(R.id.menu);
			menuParams = (MarginLayoutParams) menuView.getLayoutParams();
			minRightMargin = -menuParams.width;
			contentView = findViewById(R.id.content);
			contentParams = (MarginLayoutParams) contentView.getLayoutParams();
			contentParams.width = screenWidth;
			contentView.setLayoutParams(contentParams);
			image3dView = (Image3dView) findViewById(R.id.image_3d_view);
			image3dView.setSourceView(menuView);
			layoutDone = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The tracker is obtained on the first event of a gesture and recycled on up or cancel.
		if (velocityTracker == null)
        {
			velocityTracker = VelocityTracker.obtain();  // 创建滑动速度跟踪器
        }
		
		velocityTracker.addMovement(event);  // 滑动事件添加到、速度跟踪器
		
		switch (event.getAction())
		{
		
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();  // 按下点的X坐标
            downY = event.getRawY();
            dragState = 0;			
			break;
			
		case MotionEvent.ACTION_MOVE:
					
			moveX = event.getRawX();
            moveY = event.getRawY();
            
            // 算出滑动距离X和Y
            int dx = (int) (moveX - downX);
            int dy = (int) (moveY - downY);
            
            // With menuOpen set, only a leftward move of at least touchSlop starts a drag; the
            // closed case also limits vertical movement.
            if (menuOpen)
            {
            	if (!isDragging && Math.abs(dx) >= touchSlop)
            	{
            		if (dx < 0)
                    {
            			isDragging = true;
                        dragState = 2;
                    }
            	}
            }
            else
            {
            	// 触发条件使用滑动距离最小值判断，同时另一个方向的移动不能超过该值
            	if (!isDragging && Math.abs(dx) >= touchSlop && dx > 0 && Math.abs(dy) < touchSlop)
                {
                    isDragging = true;
                    dragState = 1;
                }
            }
            
            switch (dragState)
            {
            case 1:
            	contentParams.rightMargin = -dx;
                updateContentPosition();
                break;
            case 2:
            	// The margin starts from the fully revealed value: with a 400 px menu, a 150 px
            	// leftward drag gives -400 - (-150) = -250.
            	contentParams.rightMargin = minRightMargin - dx;
                updateContentPosition();
                break;


            // 两者皆不是，表示不可滚动
            }
			
			break;			
			
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			
			upX = event.getRawX();
			int upDX = (int) (upX - downX);
            // State 1 runs animateClose when the drag passed half the menu width or was a
            // rightward fling above 200 px/s, and animateOpen otherwise. State 2 mirrors this for
            // leftward motion. With a 400 px menu, a slow 250 px rightward drag runs animateClose.
            if (isDragging)
            {
            	boolean result = false;
            	
                switch (dragState)
                {
                case 1:
                	result = (upX - downX > menuParams.width / 2) ? true : false;
                	result = (result || (computeVelocity() > 200 && velocityTracker.getXVelocity() > 0)) ? true : false;
                	
                	if (result)
                	{animateClose();}
                	else
                	{animateOpen();}
                	
                	break;

                case 2:
                	result = (downX - upX > menuParams.width / 2) ? true : false;
                	result = (result || (computeVelocity() > 200 && velocityTracker.getXVelocity() < 0)) ? true : false;
                	
                	if (result)
                	{animateOpen();}
                	else
                    {animateClose();}
                	                	
                	break;

                }
            }
            else if (upDX < touchSlop && menuOpen && event.getAction() == MotionEvent.ACTION_UP)
            {
            	animateOpen();
            }

            // 回收并清理速度跟踪器
            velocityTracker.recycle();
            velocityTracker = null;
            
			break;
			
		}
		
		// On an enabled view, the event is consumed during a drag or while menuOpen is set, and
		// ordinary touches go on to the view. A disabled view always consumes it.
		if (v.isEnabled())
        {
			
            if (isDragging)
            {
            	clearTouchedState();
            	return true;
            }  
            else if (menuOpen)
            {
                return true;
            }
            return false;
        }
		
		return true;
	}
	
}
