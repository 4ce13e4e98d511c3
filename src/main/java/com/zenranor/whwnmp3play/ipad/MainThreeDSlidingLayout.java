/*
 * Slides a content panel sideways to reveal a menu behind it, driven by touches on a view bound
 * through bindTouchView. onLayout must run first: it finds the menu, content and Image3dView
 * children and sets minRightMargin to minus the menu width, while maxRightMargin stays 0. Each
 * ACTION_MOVE during a drag writes contentParams.rightMargin and calls layoutContent, which clamps
 * it, lays the content out again and sizes the image view to the revealed width. On release, the
 * drag distance or fling speed picks openMenu or closeMenu, each of which starts a
 * SlideAnimationTask.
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

public class MainThreeDSlidingLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * 菜单是否处于打开状态
     */
    boolean opened;

    /**
     * 菜单完全打开时正文菜单的缓存的 rightMargin 值
     */
    int maxRightMargin = 0;

    /**
     * 菜单完全关闭时正文菜单的缓存的 rightMargin 值
     */
    int minRightMargin = 0;

    /**
     * 屏幕宽度值
     */
    private int screenWidth = 0;

     

    /**
     * 按下时的横坐标
     */
    private float downX;

    /**
     * 按下时的纵坐标
     */
    private float downY;

    /**
     * 手指移动时的横坐标
     */
    private float moveX;

    /**
     * 手指移动时的纵坐标
     */
    private float moveY;

    /**
     * 手指抬起时的横坐标
     */
    private float upX;

    /**
     * 系统认为触发滑动的最小距离
     */
    private int touchSlop;

    /**
     * 是否正在滑动
     */
    boolean dragging;

    /**
     * 当前滑动的类型
     */
    private int slideState;

    /**
     * 绑定了手势拖动事件的 view
     */
    private View touchedView;

    /**
     * 用于获取手指滑动的速度
     */
    private VelocityTracker velocityTracker;

    /**
     * 菜单布局
     */
    View menuView;

    /**
     * 正文布局
     */
    View contentView;

    /**
     * 菜单和正文的 LayoutParams
     */
    private ViewGroup.MarginLayoutParams menuParams;
    ViewGroup.MarginLayoutParams contentParams;

    /**
     * 布局是否加载过
     */
    private boolean laidOut;

    /**
     * Screen width and touch slop are read once here, so later display changes are not picked up.
     */
    public MainThreeDSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 短暂休眠 5 毫秒
     */
    static void sleepBriefly() {
        // An interrupt ends the 5 ms sleep early; the exception is printed and not rethrown.
        try {
            Thread.sleep(5L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    static void stopDragging(MainThreeDSlidingLayout layout) {
        // With dragging false, a new drag needs another move past touchSlop, and onTouch stops
        // consuming events for dragging.
        layout.dragging = false;
    }
     
    
    
    Image3dView image3dView;
    ViewGroup.LayoutParams imageParams;

    /**
     * Clamps the margin to the range minRightMargin to 0. For example, with a 300 px menu a value
     * of -350 becomes -300 and a value of 40 becomes 0.
     */
    private void layoutContent(){
		if (contentParams.rightMargin > maxRightMargin) {
			contentParams.rightMargin = maxRightMargin;
		}
		else if (contentParams.rightMargin < minRightMargin) {
			contentParams.rightMargin = minRightMargin;
		}
		//relay out 正文内容
		contentView.setLayoutParams(contentParams);
		
		image3dView.resetBitmap();
		imageParams = image3dView.getLayoutParams();
		// Since rightMargin is 0 or negative, the image width equals the revealed width: a margin
		// of -120 gives 120 px.
		imageParams.width = - contentParams.rightMargin;
		
		showImageHideMenu();
    }
    
	public final void closeMenu() {
		image3dView.resetBitmap();
		// Closing passes +10 and opening passes -10. Closed content sits at rightMargin 0 and open
		// content sits at minRightMargin.
		new SlideAnimationTask(this).execute(Integer.valueOf(AMINATION_VELOCITY));
	}
	public final void openMenu() {
		image3dView.resetBitmap();
		new SlideAnimationTask(this).execute(Integer.valueOf(-AMINATION_VELOCITY));
	}
	
	public final boolean isMenuOpen(){
		return opened;
	}
  
 
	final void showImageHideMenu(){
		// setVisibility is called only when the state differs, because this runs on every drag
		// move.
		if (image3dView.getVisibility() != VISIBLE) {
			image3dView.setVisibility(VISIBLE);
		}
		if (menuView.getVisibility() != INVISIBLE) {
			menuView.setVisibility(INVISIBLE);
		}
	}


	
    /**
     * 绑定手势拖动事件的view. 要求onTouch里没有做其他事情, 且事件onTouch始终会被调用到.
     * @param gestureView
     */
	public final void bindTouchView(View  gestureView){
		touchedView = gestureView;
		// Touches reach onTouch only through this binding, and it replaces any listener already
		// set on that view.
		touchedView.setOnTouchListener(this);
	}
    
    

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first changed layout. menuView, contentParams and image3dView stay
		// null until then, so touches and layoutContent need this to have run.
		if (changed && !laidOut) {
			menuView = findViewById(R.id.menu);
			menuParams = (ViewGroup.MarginLayoutParams) menuView.getLayoutParams();
			minRightMargin = - menuParams.width;
			contentView = findViewById(R.id.content);
			contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
			// Fixing the content width to the screen width makes changing the margin move the
			// panel instead of resizing it.
			contentParams.width = screenWidth;
			contentView.setLayoutParams(contentParams);
			
			image3dView = (Image3dView) findViewById(R.id.image_3d_view);
			image3dView.setSourceView(menuView);
			laidOut = true;
		}
	}
    

    
    /**
     * Step value handed to SlideAnimationTask, negated for opening.
     */
    private static final int AMINATION_VELOCITY = 10;
    
    /**
     * 手指抬起时的滑动速度大于此值时才触发缓动.
     */
    private static final int AMINATION_MIN_POSX = 200;
    

	@Override
	public  boolean onTouch(View v, MotionEvent event ) {
		  // The tracker is created per gesture and recycled on ACTION_UP or ACTION_CANCEL, so velocity covers only
		  // the current gesture.
		  if (velocityTracker == null) {
			  velocityTracker = VelocityTracker.obtain();
		  }
		  velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Reset on every press, so a move scrolls only after a new drag crosses the
                // threshold.
                slideState = EVENT_TYPE_DO_NOTHING; // 只有滑动的时候才判断
                break;

            case MotionEvent.ACTION_MOVE:
                // 手指在移动
                moveX = event.getRawX();
                moveY = event.getRawY();
                int moveDistanceX = (int) (moveX - downX);
                int moveDistanceY = (int) (moveY - downY);
                // When the menu is open, only a leftward move past touchSlop starts a drag. When
                // it is closed, the move must go right past touchSlop and stay under touchSlop
                // vertically.
                if (opened) {
                    if (!dragging && Math.abs(moveDistanceX) >= touchSlop && moveDistanceX < 0) {
                        // 向左边滑动并且 x 轴滑动距离大于 touchSlop 时才算是开始滑动, 否则忽略
                        dragging = true;
                        slideState = EVENT_TYPE_SCROLL_RIGHT_MARGIN;
                    }
                } else {
                    if (!dragging
                    		&& Math.abs(moveDistanceX) >= touchSlop
                    		&& moveDistanceX > 0
                    		&& Math.abs(moveDistanceY) < touchSlop) {
                        // 向右边滑动并且 x 轴滑动距离大于 touchSlop 时才算是开始滑动
                        dragging = true;
                        slideState = EVENT_TYPE_SCROLL_LEFT_MARGIN;
                    }
                }

                switch (slideState) {
                    case EVENT_TYPE_SCROLL_RIGHT_MARGIN:
                        // Moving left makes moveDistanceX negative, so the margin rises from
                        // minRightMargin toward 0. With a 300 px menu, a 100 px leftward move
                        // gives -300 + 100 = -200.
                        contentParams.rightMargin = minRightMargin - moveDistanceX;
                        layoutContent();
                        break;

                    case EVENT_TYPE_SCROLL_LEFT_MARGIN:
                        // Moving right 120 px from the closed state gives a margin of -120.
                        contentParams.rightMargin = 0 - moveDistanceX;
                        layoutContent();
                        break;

                    default:
                        break;
                }
                break;

            // Cancel and up share the release logic; only the tap-to-close branch below checks for
            // ACTION_UP alone.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指已抬起
                upX = event.getRawX();
                int distanceX = (int) (upX - downX);
                if (dragging) {
                    switch (slideState) {
                        case EVENT_TYPE_SCROLL_LEFT_MARGIN:
                            // 开始滑动但未滑动完全
                            if (upX - downX > menuParams.width / 2 || (getAbsXVelocity() > AMINATION_MIN_POSX && velocityTracker.getXVelocity() > 0)) {
                                // 如果手指抬起时的 x 轴坐标与按下时的 x 轴坐标差大于菜单宽度的一半，或者 x 轴滑动速度大于 AMINATION_MIN_POSX，开始滑出菜单
                            	openMenu();
                            } else {
                                // 开始滑入菜单
                            	closeMenu();
                            }
                            break;

                        case EVENT_TYPE_SCROLL_RIGHT_MARGIN:
                            // 开始滑动但未滑动完全
                        	if (downX - upX > menuParams.width / 2 || (getAbsXVelocity() > AMINATION_MIN_POSX && velocityTracker.getXVelocity() < 0)) {
                                // 开始滑入菜单
                            	closeMenu();
                            } else {
                                // 开始滑出菜单
                            	openMenu();
                            }
                            break;

                        default:
                            break;
                    }
                }  else if (event.getAction() == MotionEvent.ACTION_UP) {
                	// 没有拖动, 则是在手指点中contentView的情况下点到.
                	// 如果此时菜单打开, 则收起菜单.
                	if (distanceX < touchSlop && opened)
                    	closeMenu();
                }


                // 回收并重置VelocityTracker对象
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Returning true consumes the event, so the bound view's own click or long press does not
        // fire. This happens while dragging, while the menu is open, or when the view is disabled.
        if (v.isEnabled()) {
            if (dragging) {
                // 手指在移动，将控件的 onTouch 事件取消掉，以免在滑动时触发控件的点击或长按事件
                resetTouchedView();
                return true;
            }
            if (opened)
                return true;
            return false;
        }
        return true;
    }
    
    /**
     * 菜单打开时向左滑动
     */
    private static final int EVENT_TYPE_SCROLL_RIGHT_MARGIN = 2;
    
    /**
     * 菜单关闭时向右滑动
     */
    private static final int EVENT_TYPE_SCROLL_LEFT_MARGIN = 1;
    
    private static final int EVENT_TYPE_DO_NOTHING = 0;
    
    
    /**
     * 获取手指在内容界面滑动的速度
     * 
     * @return 滑动速度，以每秒钟移动了多少像素值为单位
     */
    private int getAbsXVelocity() {
        // The unit of 1000 gives pixels per second; the value is cut to an int before taking its
        // absolute value.
        velocityTracker.computeCurrentVelocity(1000);
        int xVelocity = (int) velocityTracker.getXVelocity();
        return Math.abs(xVelocity);
    }
    

    /**
     * 重置触摸控件的状态：让按钮抬起，让触摸的view失去焦点并且不可触摸
     */
    final void resetTouchedView() {
        if(null != touchedView){
	        touchedView.setPressed(false);
	        touchedView.setFocusable(false);
	        touchedView.setFocusableInTouchMode(false);
        }
    }
    
}
