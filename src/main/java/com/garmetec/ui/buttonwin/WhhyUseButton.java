/*
 * Custom button built on RelativeLayout that inflates a layout holding an icon ImageView and title
 * and subtitle TextViews, then paints its own background and optional text in onDraw. Touch events
 * call updatePressState, which swaps fillColor and the text colors and invalidates, and onDraw
 * reads the pressed flag to shrink the shape and dim bitmaps. The first onDraw after setSize gives
 * at least 10 px per side places the three children once from the height, alignment and margin
 * fields, so setters for those must run before that draw. Each draw then paints a shaded shape
 * (draw modes 0 and 99) or the current bitmap frame (mode 1), then any text. setImageResources and
 * setImagePaths post frameRunnable on the handler, and advanceImage steps frameIndex and redraws.
 */
package com.garmetec.ui.buttonwin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetec.img.ImageEffects;
import com.garmetec.tool.DisplayUtil;

public class WhhyUseButton extends RelativeLayout 
{
	/**
	 * Size used for all layout and painting; only setSize writes these, and onDraw returns at once
	 * while either is under 10, so nothing is painted until setSize has been called.
	 */
	int viewWidth=0;
	int viewHeight=0;
	
    /**
     * Unpressed fill color; the pressed fill and the pressed text color are both derived from it.
     */
    private int baseColor = 0xff1414c3;
    /**
     * Color actually painted: baseColor when released, a half-intensity copy while pressed;
     * setBaseColor resets it to baseColor.
     */
    private int fillColor = baseColor;
    /**
     * In onDraw, 0 and 99 paint a shape (99 draws its shadow rings at alpha 5), 1 draws a bitmap;
     * any other value draws only the text.
     */
    private int drawMode = 0; // 绘制模式：0和99正常 1 图片模式
    private int shadowEnabled = 1;//是否阴影
    private int shapeType = 1; //形状 1圆角 2 圆形 3正方形
    /**
     * Picks the fill shader in onDraw: 1 linear, 2 radial, 3 linear composed with radial, 4 sweep;
     * 0 or any other value leaves the fill flat.
     */
    private int gradientType = 3;
    /**
     * Applied to the shape paint and the bitmap paint; setBgAlpha caps it at 255.
     */
    private int alpha = 255;
    
    /**
     * onDraw draws this directly on the canvas only when it is longer than one character.
     */
    private String text = "";
    
    private int textColor;
    private int textSize;
    private int verticalAlign;
    private int horizontalAlign;
    private int gradientDirection;
    
    private ImageView iconView;
    private TextView titleView;
    TextView      subtitleView;
    /**
     * Text paints are center-aligned, so the x passed to drawText is the middle of the string;
     * shadowPaint is drawn first, 2 px right and down.
     */
    private Paint textPaint= null;
    private Paint shadowPaint = null;
    /**
     * Besides its stroke settings, onDraw and configureSubtitle measure title and subtitle widths
     * with this paint, so its text size, not the TextViews', sets those widths.
     */
    private Paint strokePaint;
    

    /**
     * Set on the first full draw; once true, onDraw skips child placement, and no method here
     * clears it, so later changes to heights, alignments or margins do not move the children.
     */
    private boolean laidOut = false;
    
    /**
     * Per-draw working size, copied from viewWidth/viewHeight at each draw and cut by 4 while
     * pressed.
     */
    private int cachedWidth = 1;
    private int cachedHeight = 1;

    private int iconAlign = 0; // 0 center, 1 left, 2 right
    private int iconLeftMargin = 0;
    private int iconTopMargin= 0;
    /**
     * Zero means no icon: onDraw then puts the title at the top instead of below the icon.
     */
    private int iconHeight = 0;


    private int titleColor;
    private int titleAlign = 0; // 2 right, otherwise center
    private int titleLeftMargin= 0;
    private int titleTopMargin= 0;
    /**
     * Set by setTitle and resetTitleStyle; if still under 6 at the first draw, onDraw uses the
     * text size plus 6.
     */
    private int titleHeight= 0;
    private int titleTextWidth= 1;

     

    private int subtitleColor;
    private int subtitleAlign = 1; // 0 center, 1 left, 2 right
    private int subtitleLeftMargin= 0;
    private int subtitleTopMargin= 0;
    /**
     * Compared with half the width in onDraw to decide whether to switch to quickMode.
     */
    int subtitleTextWidth=1;
    
    /**
     * Subtracted from the width when both subtitle margins are -1, to place the subtitle from the
     * right edge.
     */
    private int subtitleRightOffset = 0;

 	private int subtitleHeight= 0;
    int extraOffset = 0;
    /**
     * Once true, newly started image cycles are scheduled with quickInterval; onDraw sets it,
     * configureSubtitle clears it.
     */
    boolean quickMode = false;
    private boolean pressed = false;
    
    /**
     * In draw mode 1 a non-empty imageResIds is tried first and imagePaths only after it;
     * frameIndex indexes whichever is used.
     */
    int[] imageResIds = null;
    private String[] imagePaths = null; 
    int	cycleInterval = 1000;// 单位毫秒
    int	quickInterval = 200;//快限
	int spareCounter = 0;
	/**
	 * onDraw starts quick mode only while this is 0; configureSubtitle resets it.
	 */
	int pendingCount = 0;
	int frameLimit	=	2;
	/**
	 * Recomputed by setImageResources and setImagePaths as cycleInterval / quickInterval rounded
	 * up: 1000 / 200 gives 5.
	 */
	int frameCount	=	2;
	int spareIndex	=	0;
	int frameIndex	=	0;
	
	private int extraTop = 0;
	private int extraLeft = 0;
	
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so frameRunnable runs on
     * that thread; frameRunnable receives this button, is posted by onDraw and the image setters,
     * and is removed by stopCycle.
     */
    Handler handler = new Handler();
    Runnable frameRunnable = new ButtonScrollTask(this);
    
    public WhhyUseButton(Context context)
    {
    	this(context,null);
    }
    
    /**
     * All setup lives here; the one-argument constructor passes a null AttributeSet to it.
     */
    public WhhyUseButton(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
    
		// Attaching the inflated layout to this view must happen before the findViewById calls
		// below, which would otherwise return null.
		LayoutInflater.from(context).inflate(com.zenranor.whwnmp3play.ipad.R.layout.whhyusrbutton, this,true);

		extraLeft = 0;
		extraTop = 0;

		text="";
		
		// 16777215 is 0x00FFFFFF, white with zero alpha bits; the setAlpha(255) below makes the
		// painted text opaque.
		textColor=16777215;
		verticalAlign=0;
		horizontalAlign=0;
		
		textSize = 32;
   
		gradientDirection=0;
       
       iconView  = (ImageView)findViewById(com.zenranor.whwnmp3play.ipad.R.id.iv );
       
       titleView = (TextView)findViewById(com.zenranor.whwnmp3play.ipad.R.id.tv);
       subtitleView = (TextView)findViewById(com.zenranor.whwnmp3play.ipad.R.id.tv_s);
       
       titleColor = 0xffffffff;
       subtitleColor = 0xffffffff;
       
       // Both TextViews start with state lists whose fallback color is white.
       titleView.setTextColor(createTextColors(titleColor));
       subtitleView.setTextColor(createTextColors(subtitleColor));
               
       quickMode = false;
       
       strokePaint = new Paint();
       strokePaint.setAntiAlias(true);
       strokePaint.setDither(true);
       strokePaint.setColor(0xffff0000);
       strokePaint.setStyle(Paint.Style.STROKE);
       strokePaint.setStrokeJoin(Paint.Join.ROUND);
       strokePaint.setStrokeCap(Paint.Cap.ROUND);
       strokePaint.setStrokeWidth(3); 
        
        // ViewGroups skip onDraw by default; without this call neither the background nor the text
        // would be painted.
        setWillNotDraw(false);
        
        if(textPaint == null)
        	textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAlpha(255);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        if(shadowPaint == null)
        	shadowPaint = new Paint();
        
        shadowPaint.setColor(0xff000000);
        shadowPaint.setAlpha(255);
        // Same size and alignment as textPaint so the offset shadow lines up with the text.
        shadowPaint.setTextSize(textSize);
        shadowPaint.setTextAlign(Paint.Align.CENTER);
        
    }
 
    /**
     * Multiplies each RGB channel by factor, truncates, caps at 255 and returns an opaque color,
     * dropping the input alpha. Example: 0x1414c3 with 1.5 gives red 20 to 30, green 20 to 30,
     * blue 195 to 292, capped at 255.
     */
    private static int scaleColor( int color, float factor )
    {
        int r = (int ) (((color & 0x00ff0000) >> 16) * factor);
        int g = (int ) (((color & 0x0000ff00) >> 8) * factor);
        int b = (int ) ((color & 0x000000ff) * factor);

        if(r > 255)
        	r = 255;
        if(g > 255)
        	g = 255;
        if(b > 255)
        	b = 255;
        	
        int newColor = Color.rgb(r, g, b);
        return newColor;
    }
    
   
    /**
     * Pressed halves each channel of baseColor (0xff1414c3 becomes rgb 10, 10, 97) and gives both
     * TextViews the contrast color; released restores baseColor and the stored title and subtitle
     * colors. invalidate makes onDraw repaint with the new fill and pressed flag. A null Boolean
     * throws on unboxing.
     */
    public final void updatePressState(Boolean isPressed)
    {
    		
    	if(isPressed)
    	{
    		fillColor = Color.rgb(((baseColor & 0x00ff0000) >> 16)/2
        			, ((baseColor & 0x0000ff00) >> 8)/2
        			, ((baseColor & 0x000000ff))/2
    			);
    		
    		pressed = true;
    		
            titleView.setTextColor(createTextColors(getContrastColor()));
            subtitleView.setTextColor(createTextColors(getContrastColor()));
    	}
    	else
    	{
    		pressed = false;
    		
    		fillColor = baseColor;
    		
    		titleView.setTextColor(createTextColors(titleColor));
            subtitleView.setTextColor(createTextColors(subtitleColor));
    	}
    	
    	invalidate();
    }
 
    /**
     * Subtracts shade from each channel and raises any result of 32 or less to 32, returning an
     * opaque color. Example: 0x1414c3 with shade 8 gives red 12 raised to 32, green 32, blue 187.
     */
    private static int darkenColor( int color, int shade )
    {
        int r = ((color & 0x00ff0000) >> 16) - shade;
        int g = ((color & 0x0000ff00) >> 8) - shade;
        int b = (color & 0x000000ff) - shade;

        if(r <= 32)
        	r = 32;
        if(g <= 32)
        	g = 32;
        if(b <= 32)
        	b = 32;
        
        int newColor = Color.rgb(r, g, b);
        return newColor;
    }
    
    /**
     * ColorStateList returns the color of the first state set the view matches, in list order, and
     * the empty last set matches anything. An enabled view therefore shows textColor unless it is
     * also pressed or focused, where the first two fixed colors apply.
     */
    private static ColorStateList createTextColors(int textColor)
    {
        int color[] = {0xffffff00, 0xff0000ff, textColor, 0xff0000ff, 0xffff0000, textColor};
        int[][] states=
         {
            {android.R.attr.state_pressed,android.R.attr.state_enabled}, { android.R.attr.state_enabled, android.R.attr.state_focused }, { android.R.attr.state_enabled }, { android.R.attr.state_focused }, { android.R.attr.state_window_focused }, {}
        };
        ColorStateList csl=new ColorStateList(states,color);

        return csl;
    }
    
    
    /**
     * Inverts and halves each channel of baseColor: 0x1414c3 gives rgb 117, 117, 30.
     */
    private int getContrastColor()
    {
    	int r = (baseColor & 0x00ff0000)>>16;
    	int g = (baseColor & 0x0000ff00)>>8;
    	int b = (baseColor & 0x000000ff);
    	int contrastColor = Color.rgb((255-r)/2, (255-g)/2, (255-b)/2);
    	return contrastColor;
    }

	/**
	 * onTouchEvent handles only down and up, so a cancelled gesture would otherwise leave the
	 * button drawn pressed; every event is also printed to standard output.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		System.out.println("TouchDemoActivity dispatchTouchEvent getAction:" + ev.getAction());
		if (ev.getAction() == MotionEvent.ACTION_CANCEL) 
		{
            updatePressState(false);
        }
		
		return super.dispatchTouchEvent(ev);
	}
	 
	/**
	 * Only logs the action and passes the event on.
	 */
	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) 
	{
		System.out.println("TouchDemoActivity  dispatchTrackballEvent getAction:" + ev.getAction());
		
		return super.dispatchTrackballEvent(ev);
	}
	
	/**
	 * The literal 1 is overwritten: the final left margin is dpToPx(1), and top -1 anchors the
	 * subtitle to the bottom edge when the first draw places children.
	 */
	public final void resetSubtitleMargin()
	{
		this.subtitleLeftMargin=1;
		subtitleTopMargin=-1;
		subtitleLeftMargin = new DisplayUtil().dpToPx(this.getContext(), 1);
	}
   
    /**
     * Clamps only the upper end, so negative values pass through; nothing is invalidated, so the
     * new alpha shows on the next draw.
     */
    public final void setBgAlpha(int a)
    {
       alpha= a>255?255:a;
    }
	
	/**
	 * As with the subtitle, the final left margin is dpToPx(16) and top -1 anchors the title to
	 * the bottom on the first layout pass.
	 */
	public final void resetTitleMargin()
	{
		this.titleLeftMargin=16;
		this.titleTopMargin=-1;
		titleLeftMargin = new DisplayUtil().dpToPx(this.getContext(), 16);
	}

    public final void setIconAlignCenter()
    {
    	iconAlign= 0;
    }
    
	/**
	 * A zero iconHeight makes the first layout pass put the title 8 px from the top.
	 */
	public final void clearIcon()
	{
		iconView.setImageBitmap(null);	
		iconHeight = 0;
	}

	/**
	 * The resource is decoded a second time only to read its pixel height, which sizes the icon's
	 * layout params on the first draw.
	 */
	public final void setIconRes(int icon)
	{
		iconView.setImageResource(icon);
	    
	    Bitmap bitmap1=BitmapFactory.decodeResource(getResources(), icon);
        
        iconHeight=bitmap1.getHeight();
	}
 
    /**
     * Must give at least 10 px per side before onDraw paints or lays out anything.
     */
    public final void setSize(int w, int h)
    {
    	viewWidth = w;
    	viewHeight = h;
    }
    

	/**
	 * 设置显示文本
	 * @param text
	 */
	public final void setTitle(String text)
	{			
		DisplayUtil utl = new DisplayUtil();
		titleView.setText(text);
		
		// The title box is twice the text size plus dpToPx(8); a 20 px text gives 40 px plus that
		// margin. titleHeight must match, because onDraw rebuilds the params from it.
		int sizeV = (int)titleView.getTextSize();
		titleView.setHeight(sizeV);
	 
		 RelativeLayout.LayoutParams lp
		 =new RelativeLayout.LayoutParams(
				 		RelativeLayout.LayoutParams.MATCH_PARENT,
				 		sizeV*2+utl.dpToPx(this.getContext(),8 )
				 		);
		titleView.setLayoutParams(lp);
		 
		this.titleHeight=sizeV*2+utl.dpToPx(this.getContext(),8);
		
	}
  
	/**
	 * Sets a 12 sp subtitle, a box dpToPx(12) + 8 px tall, and remeasures its width with
	 * strokePaint, then passes that width through dpToPx. Clearing quickMode and pendingCount lets
	 * the next onDraw decide afresh whether the subtitle is wide enough for quick mode.
	 */
	public final void configureSubtitle()
	{		  
		subtitleView.setTextSize(12);
		DisplayUtil utl = new DisplayUtil();
		int sizeV = utl.dpToPx(this.getContext(),12 );
		subtitleView.setHeight(12);
		 
		RelativeLayout.LayoutParams lp
		=new RelativeLayout.LayoutParams(
				 		RelativeLayout.LayoutParams.MATCH_PARENT,
				 		sizeV+8
				 		);
		subtitleView.setLayoutParams(lp);
		 
		this.subtitleHeight=sizeV+8;
		  
		int subWidth = (int) strokePaint.measureText(subtitleView.getText().toString());
		subtitleTextWidth=utl.dpToPx(this.getContext(),subWidth);
		this.quickMode = false;
		this.pendingCount = 0;
	}
	
	/**
	 * Drops any pending frame post; frameIndex keeps its value.
	 */
	public final void stopCycle()
	{
		handler.removeCallbacks(frameRunnable);
	}
	
    @Override
	protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
        // Reset each draw; this paint only measures text in this method.
        strokePaint.setColor(0xffffffff);
        strokePaint.setAntiAlias(true);

        if(this.viewWidth<10 || this.viewHeight<10)
        	return;
        
        DisplayUtil utl = new DisplayUtil();

        if(!laidOut)
    	{
    		cachedWidth = this.viewWidth;
    		cachedHeight = this.viewHeight;
    		laidOut = true;
    	  	 
    		// Fallback when neither setTitle nor resetTitleStyle has set a height.
    		if(titleHeight<6)
    		{
    			int sizeV = (int)titleView.getTextSize();
    			
		  		RelativeLayout.LayoutParams lp
		  				 =new RelativeLayout.LayoutParams(
		  						 		RelativeLayout.LayoutParams.MATCH_PARENT,
		  						 	    sizeV+6
		  						 		);
	 
		  		titleView.setLayoutParams(lp);
	  
		  		titleHeight=sizeV+6;
    		}
	  		
    		if(subtitleHeight<6)
    		{
    			int sizeV = (int)subtitleView.getTextSize();
	  	    	RelativeLayout.LayoutParams lp
	  				=new RelativeLayout.LayoutParams(
	  						 		RelativeLayout.LayoutParams.MATCH_PARENT,
	  						 		sizeV+8
	  						 		);
	  	    	
	  			subtitleView.setLayoutParams(lp);
	  			 
	  			subtitleHeight=sizeV+8;
    		}
	  		
	  		// Widths are measured after the fallbacks so they are known before tSY and quick mode
	  		// use them.
	  		String strSub = subtitleView.getText().toString();
	  		float stringWidth = strokePaint.measureText(strSub);
	  		subtitleTextWidth=utl.dpToPx(this.getContext(),stringWidth);
	  		
	  		strSub = titleView.getText().toString();
	  		stringWidth = strokePaint.measureText(strSub);
	  		titleTextWidth=utl.dpToPx(this.getContext(),stringWidth);

    		int kw=this.viewWidth;
    		int kh=this.viewHeight;
    		// top of the subtitle below the icon and title
    		int tSY;
    		
		  		 // With an icon, the title sits at top margin iconHeight + 2 and tSY ends at
		  		 // iconHeight + 4 + titleHeight. Example: a 48 px icon and 40 px title give title
		  		 // top 50 and tSY 92.
		  		 if(iconHeight >0)
		  		 {
		  			 RelativeLayout.LayoutParams lpi
			  			= new RelativeLayout.LayoutParams(kw, iconHeight);
		  			 if(iconAlign == 1)
		  			 {
		  				 lpi.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		  			 }
		  			 else if(iconAlign == 2 )
		  			 {
		  				 lpi.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		  			 }
		  			 else
		  			 {
		  				 lpi.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		  			 }
		  			 lpi.rightMargin=8;
		  			 lpi.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		  			 iconView.setLayoutParams(lpi);
		  			 
		  			 tSY=iconHeight+2;
					 RelativeLayout.LayoutParams lp
		  				=new RelativeLayout.LayoutParams(kw, this.titleHeight);
					 if(titleAlign == 2 )
					 {
						 lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					 }
					 else
					 {
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					 }
   
					 lp.topMargin=iconHeight+2;
					 titleView.setLayoutParams(lp);
			  			  	 
					 tSY+=2;
					 tSY+=titleHeight;
					 
		  		 }
		  		 else
		  		 {
		  			 // Without an icon the title starts 8 px down and tSY is 10 + titleHeight, 50
		  			 // for a 40 px title.
		  			 tSY=10;
		  			 
		  			 RelativeLayout.LayoutParams lp
		  				=new RelativeLayout.LayoutParams(kw, this.titleHeight);
					 if(titleAlign == 2 )
					 {
						 lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					 }
					 else
					 {
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					 }

					 lp.topMargin=8;
					 titleView.setLayoutParams(lp);
			  			  
					 tSY+=titleHeight;
		  		 } 
		  			
		  		RelativeLayout.LayoutParams lps
		  			= new RelativeLayout.LayoutParams(kw, this.subtitleHeight);
	   	  		// Default subtitleAlign 1 falls to the last branch, aligning left.
	   	  		if (subtitleAlign == 0)
	  			{
			  		lps.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	  			} 
	 			else if (subtitleAlign == 2)
	 			{
			  		lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	 			}
				else
				{
			  		lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				}
	   	  		// keep the subtitle above the bottom edge
	   	  		if(tSY > kh - subtitleHeight - utl.dpToPx(this.getContext(), 8))
	   	  		{
	   	  			// Example: view height 100, subtitleHeight 20 and dpToPx(8) of 8 give a limit
	   	  			// of 72, so a tSY of 92 is pulled up to 72.
	   	  			lps.topMargin = kh - subtitleHeight - utl.dpToPx(this.getContext(), 8);
	   	  		}
	   	  		else
	   	  		{
	   	  			lps.topMargin = tSY;
	   	  		}
	   	  		subtitleView.setLayoutParams(lps);
		  			  
		  	// Explicit margins override the placement above. A top margin inside the view is used
		  	// as given, -1 anchors to the bottom minus dpToPx(8), and the default 0 keeps the
		  	// rule-based placement.
		  	if(iconTopMargin > 0 && iconTopMargin < kh - iconHeight && iconLeftMargin >= 0)
		  	{		
			  		RelativeLayout.LayoutParams lpi
			  			= new RelativeLayout.LayoutParams(kw, iconHeight);
			  		lpi.topMargin = iconTopMargin;
			  		lpi.leftMargin = iconLeftMargin;
			  		iconView.setLayoutParams(lpi);
		  	}
	  		else if(iconTopMargin == -1 && iconLeftMargin >= 0)
	  		{
		  		RelativeLayout.LayoutParams lpi
		  			= new RelativeLayout.LayoutParams(kw, iconHeight);
		  		lpi.topMargin = kh -iconHeight-utl.dpToPx(this.getContext(), 8);
		  		lpi.leftMargin = iconLeftMargin;
		  		iconView.setLayoutParams(lpi);
	  		}
   	  			  
	  		 if(titleTopMargin > 0 && titleTopMargin < kh - this.titleHeight && titleLeftMargin >= 0)
	  		 {
			  		RelativeLayout.LayoutParams lp
			  			=new RelativeLayout.LayoutParams(kw, this.titleHeight);
		  		    lp.topMargin=titleTopMargin;
			  		lp.leftMargin=titleLeftMargin;
			  		
			  		titleView.setLayoutParams(lp);
	  		 }
	  		 else if(titleTopMargin == -1 && titleLeftMargin >= 0)
	  		 {
			  		RelativeLayout.LayoutParams lp
			  			= new RelativeLayout.LayoutParams(kw, titleHeight);
		  		    lp.topMargin=kh -titleHeight-utl.dpToPx(this.getContext(), 8);
			  		lp.leftMargin=titleLeftMargin;
			  		
			  		titleView.setLayoutParams(lp);
	  		 }
		  		 
	  		 if(subtitleTopMargin > 0 && subtitleTopMargin < kh - this.subtitleHeight && subtitleLeftMargin >= 0)
	  		 {
			  		RelativeLayout.LayoutParams lp
			  			=new RelativeLayout.LayoutParams(kw, this.subtitleHeight);
		  		    lp.topMargin=subtitleTopMargin;
			  		lp.leftMargin=subtitleLeftMargin;
			  		subtitleView.setLayoutParams(lp);
	  		 }
	  		 else if(subtitleTopMargin == -1 && subtitleLeftMargin >= 0)
	  		 {
			  		RelativeLayout.LayoutParams lp
			  			= new RelativeLayout.LayoutParams(kw, subtitleHeight);
			  		lp.topMargin= kh-
			  				  subtitleHeight
			  				-  utl.dpToPx(this.getContext(),8);
			  		lp.leftMargin=subtitleLeftMargin;
			  		if(lp.topMargin < 10)
			  		{
			  			lp.topMargin = viewHeight -subtitleHeight
			  			-  utl.dpToPx(this.getContext(),8);
			  		}
			  		subtitleView.setLayoutParams(lp);
	  		 } 
	  		 else if(subtitleTopMargin == -1 && subtitleLeftMargin == -1)
	  		 {
			  		RelativeLayout.LayoutParams lp
			  			= new RelativeLayout.LayoutParams(kw, subtitleHeight);
			  		lp.topMargin= kh-
			  				subtitleHeight
			  				-  utl.dpToPx(this.getContext(),8);
			  		lp.leftMargin=kw-subtitleRightOffset-
			  		        utl.dpToPx(this.getContext(),8);
	  	   
			  		System.out.println("-1 -1   top"+lp.topMargin+"  left"+lp.leftMargin  +"  kw="+kw);
			  		subtitleView.setLayoutParams(lp);
	  		 }
    	}// if(!laidOut)
    	
		// Refreshed every draw because the pressed branch below subtracts from these; without the
		// reset each pressed frame would shrink the shape further.
		this.cachedWidth = this.viewWidth;
		this.cachedHeight = this.viewHeight;
		
    	// Example: width 200 and a 120 px subtitle width exceed 100, so any pending frame is
    	// cancelled and frameRunnable runs after quickInterval (200 ms).
    	if(!quickMode && pendingCount == 0 && subtitleTextWidth  > (cachedWidth/2))
    	{
    		handler.removeCallbacks(frameRunnable);
    		handler.postDelayed(frameRunnable, quickInterval);
    		quickMode = true;
    	}
    	 
    	// Pulling the right and bottom edges in by 4 px is what makes the shape look pressed.
    	if(this.pressed)
        {
        	 cachedWidth -=4;
        	 cachedHeight -=4;
        }
        
        if(drawMode == 0)
        {
	        int large = cachedWidth;
	        if(cachedHeight > cachedWidth)
	        	large = cachedHeight;
	        // Coarser steps on larger views keep the shade arrays short. A 300 px side uses step 4
	        // and 75 entries, plus dpToPx(2) more.
	        int step = 1;
	        if(large > 512)
	        	step = 8;
	        else if(large > 255)
	        	step = 4;
	        else if(large > 128)
	        	step = 2;
	        else
	        	step = 1;
	        
	        int numberOfSteps = large / step;
	        
	        numberOfSteps +=  utl.dpToPx(this.getContext(), 2);
	        
	        // Each entry darkens fillColor by step more than the last, so later entries sit at the
	        // 32 floor.
	        int[] shades = new int[numberOfSteps];
	        int shade = 0;
	        for( int i=0; i<numberOfSteps; i++ )
	        {
	            shades[i] = darkenColor( fillColor, shade );
	            shade += step;
	        }
	        
	        // cc is updated after use, so entries 0 and 1 both use factor 1.0 and entry i uses 1 +
	        // (i-1)/n. With n = 4 the factors are 1.0, 1.0, 1.25, 1.5; brighter channels cap at
	        // 255.
	        int[] bShades = new int[numberOfSteps];
	        float cc = 1.0f;
	        for( int i=0; i<numberOfSteps; i++)
	        {
	        	bShades[i] = scaleColor( fillColor, cc );
	        	cc = 1.0f + i*1.0f/numberOfSteps;
	        }
	        
	        // RoundRectShape takes x and y radii for each of four corners, hence eight values;
	        // only shapeType 1 uses them.
	        int r=utl.dpToPx(this.getContext(), 12);
	        
	        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
	        ShapeDrawable shape_d = null;
	        
	        if(this.shapeType==1)
	        	shape_d = new ShapeDrawable(new RoundRectShape(outerR,  null, null));
	        else if(this.shapeType ==2)
	        		shape_d = new ShapeDrawable(new OvalShape());
	        else
	        	shape_d = new ShapeDrawable(new RectShape());
	        
	        int drawRight = cachedWidth - 1;
	        int drawBottom = cachedHeight - 1;
	        
	        // Number of shadow rings, at most 8; the fill below is shrunk by this many pixels on
	        // the right and bottom.
	        int strokeStep = 8;
	         
	        if(numberOfSteps < 8)
	        	strokeStep = numberOfSteps;
	        
	        shape_d.getPaint().setAlpha(alpha);
	        	
	        if(this.shadowEnabled >0)
	        {
		        // Each ring moves its top-left edge in by one more pixel, starting at 3, and its
		        // right and bottom edges in by one pixel. Arrays longer than 9 take colors from
		        // the middle: with 77 entries, indices 38 to 45.
		        for( int i=0; i<strokeStep; i++ )
		        {
		        	//边框
		            if(numberOfSteps > 9)
		            	shape_d.getPaint().setColor(shades[Math.min((numberOfSteps / 2) + i, numberOfSteps - 1)]);
		            else
		            	shape_d.getPaint().setColor(shades[i]);
		            	
		            shape_d.setBounds(1 + i+2, 1 + i+2, drawRight - i, drawBottom - i);
		            shape_d.getPaint().setAlpha(alpha);
		            shape_d.draw(canvas);
		        }
	        }
	        else
	        	strokeStep = 1;
	         
	        //变色
        	shape_d.getPaint().setColor(fillColor);
        	shape_d.getPaint().setAlpha(alpha);
        	
	        // Example: width 200 gives drawRight 199, and with 8 rings the fill ends at 192,
	        // leaving the outer ring edges showing as a shadow on the right and bottom.
	        shape_d.setBounds(1, 1, drawRight - strokeStep + 1, drawBottom - strokeStep + 1);
	         
	        if(this.gradientType >0)
	        {
		        SweepGradient sg = null;
		        RadialGradient rg = null;
		        LinearGradient lg = null;
		        ComposeShader sh = null;
		        
		        // gradientDirection sets the linear gradient's path: 2 top-left to bottom-right, 0
		        // the reverse, 1 top-right to bottom-left, 3 bottom-left to top-right. The radial
		        // gradient always grows from (1,1) with radius large; DARKEN keeps the darker of
		        // the linear and radial colors per pixel.
		        if(this.gradientDirection == 2)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(1, 1, drawRight + 1, drawBottom + 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
		        else if(this.gradientDirection == 0)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(drawRight + 1, drawBottom + 1, 1, 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
		        else if(this.gradientDirection == 1)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(drawRight + 1, 1, 1, drawBottom + 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
		        else if(this.gradientDirection == 3)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(1, drawBottom + 1, drawRight + 1, 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
	        	
		        // For any other direction the shaders stay null, and setShader(null) leaves the
		        // plain fillColor.
		        if(this.gradientType == 1)
		        {
		        	//使用渐变渲染
		        	shape_d.getPaint().setShader(lg);
		        }
		        else if(this.gradientType == 2)
		        {
		        	//使用渐变渲染
		        	shape_d.getPaint().setShader(rg);
		        	
		        }
		        else if(this.gradientType == 4)
		        {
		        	shape_d.getPaint().setShader(sg);
		        }
		        else if(this.gradientType == 3)
		        {
		        	shape_d.getPaint().setShader(sh);
		        }
	        }
	         
	        shape_d.draw(canvas);
        }
        else if(this.drawMode == 99)
        {
	        // Same as mode 0 except that shadow rings are drawn at alpha 5 and direction 0 builds
	        // its sweep gradient from shades instead of bShades.
	        int large = cachedWidth;
	        if(cachedHeight > cachedWidth)
	        	large = cachedHeight;
	        int step = 1;
	        if(large > 512)
	        	step = 8;
	        else if(large > 255)
	        	step = 4;
	        else if(large > 128)
	        	step = 2;
	        else
	        	step = 1;
	        
	        int numberOfSteps = large / step;
	        
	        numberOfSteps +=utl.dpToPx(this.getContext(), 2);
	        
	        int[] shades = new int[numberOfSteps];
	        int shade = 0;
	        for( int i=0; i<numberOfSteps; i++ )
	        {
	            shades[i] = darkenColor( fillColor, shade );
	            shade += step;
	        }
	        
	        int[] bShades = new int[numberOfSteps];
	        float cc = 1.0f;
	        for( int i=0; i<numberOfSteps; i++)
	        {
	        	bShades[i] = scaleColor( fillColor, cc );
	        	cc = 1.0f + i*1.0f/numberOfSteps;
	        }
	        
	        int r=utl.dpToPx(this.getContext(), 12);
	        
	        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
	        ShapeDrawable shape_d = null;
	        
	        if(this.shapeType==1)
	        	shape_d = new ShapeDrawable(new RoundRectShape(outerR,  null, null));
	        else if(this.shapeType ==2)
	        		shape_d = new ShapeDrawable(new OvalShape());
	        else
	        	shape_d = new ShapeDrawable(new RectShape());
	        
	        int drawRight = cachedWidth - 1;
	        int drawBottom = cachedHeight - 1;
	        
	        int strokeStep = 8;
	         
	        if(numberOfSteps < 8)
	        	strokeStep = numberOfSteps;
	        
	        shape_d.getPaint().setAlpha(alpha);
	        	
	        if(this.shadowEnabled >0)
	        {
		        for( int i=0; i<strokeStep; i++ )
		        {
		        	//边框
		            if(numberOfSteps > 9)
		            	shape_d.getPaint().setColor(shades[Math.min((numberOfSteps / 2) + i, numberOfSteps - 1)]);
		            else
		            	shape_d.getPaint().setColor(shades[i]);
		            	
		            shape_d.setBounds(1 + i+2, 1 + i+2, drawRight - i, drawBottom - i);
		            shape_d.getPaint().setAlpha(5);
		            shape_d.draw(canvas);
		        }
	        }
	        else
	        	strokeStep = 1;
	         
	        //变色
        	shape_d.getPaint().setColor(fillColor);
        	shape_d.getPaint().setAlpha(alpha);
        	
	        shape_d.setBounds(1, 1, drawRight - strokeStep + 1, drawBottom - strokeStep + 1);
	         
	        if(this.gradientType >0)
	        {
		        SweepGradient sg = null;
		        RadialGradient rg = null;
		        LinearGradient lg = null;
		        ComposeShader sh = null;
		        
		        if(this.gradientDirection == 2)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(1, 1, drawRight + 1, drawBottom + 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
		        else if(this.gradientDirection == 0)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, shades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(drawRight + 1, drawBottom + 1, 1, 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
		        else if(this.gradientDirection == 1)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(drawRight + 1, 1, 1, drawBottom + 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
		        else if(this.gradientDirection == 3)
		        {
			        sg = new SweepGradient(drawRight / 2, drawBottom / 2, bShades, null);
			        rg = new RadialGradient(1, 1,large, bShades, null, Shader.TileMode.CLAMP );
			        lg = new LinearGradient(1, drawBottom + 1, drawRight + 1, 1, bShades, null, Shader.TileMode.CLAMP );
			        sh = new ComposeShader(lg, rg, PorterDuff.Mode.DARKEN);
		        }
	        	
		        if(this.gradientType == 1)
		        {
		        	//使用渐变渲染
		        	shape_d.getPaint().setShader(lg);
		        }
		        else if(this.gradientType == 2)
		        {
		        	//使用渐变渲染
		        	shape_d.getPaint().setShader(rg);
		        	
		        }
		        else if(this.gradientType == 4)
		        {
		        	shape_d.getPaint().setShader(sg);
		        }
		        else if(this.gradientType == 3)
		        {
		        	shape_d.getPaint().setShader(sh);
		        }
	        }
	         
	        shape_d.draw(canvas);
	        
        }
        else if(drawMode == 1)
        {
        	// A fresh bitmap is decoded on every draw; if frameIndex is past the end of both
        	// arrays, only the text is drawn.
        	Bitmap mB = null;
        	Paint paint = new Paint();
        	
            if(imageResIds!=null && imageResIds .length > 0 && this.frameIndex < imageResIds .length )
    		{
    			// drawBitmap uses only the paint's alpha here, not its color.
    			paint.setColor(fillColor);
    	        paint.setAlpha(alpha);
    			
    			mB = BitmapFactory.decodeResource(getResources(), imageResIds[this.frameIndex]);
    		}
    		else if(this.imagePaths!=null	&& imagePaths.length > 0 && this.frameIndex < imagePaths.length)
    		{
    			paint.setColor(fillColor);
    	        paint.setAlpha(alpha);
    	        
    			mB = BitmapFactory.decodeFile(imagePaths[this.frameIndex]);
    		}
    		
    		// Skips failed decodes and bitmaps 1 px tall or less.
    		if(mB!=null && mB.getHeight()>1)
    		{

	        	int shade = 0;
	        	int offset = 0;
	        	
    			if(this.shadowEnabled>0)
    			{
    		        // Unlike modes 0 and 99, this radius is a raw 12 px.
    		        float r=12;
    		        
    		        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
    		        ShapeDrawable shape_d = null;
    		        
    		        if(this.shapeType==1)
    		        	shape_d = new ShapeDrawable(new RoundRectShape(outerR,  null, null));
    		        else if(this.shapeType ==2)
    		        		shape_d = new ShapeDrawable(new OvalShape());
    		        else
    		        	shape_d = new ShapeDrawable(new RectShape());
		    	     
    				// Grey 0x88 (136) minus 0, 32, 64, 96, 128 and 160 per channel gives 136, 104,
    				// 72, 40, then 32 twice from the floor.
    				int shades[] = new int[6];
    				 
    				shade = 0;
    				 
		            for( int i=0; i<6; i++ )
		            {
		                shades[i] = darkenColor( 0xff888888, shade );
		                shade +=32;
		            }
		       
		            int shapeRight = cachedWidth - 3;
		            int shapeBottom = cachedHeight - 3;
		        
		            for( int i=0; i<6; i++ )
		            {
		            	//边框
		            		shape_d.getPaint().setColor(shades[i]);
		            	 
		            	shape_d.setBounds(4 + i+2, 4 + i+2, shapeRight - i, shapeBottom - i);
		            	shape_d.getPaint().setAlpha(alpha);
		            	shape_d.draw(canvas);
		            }
		        
		            // The bitmap is then scaled 4 px smaller in each direction, so the rings show
		            // past its right and bottom edges.
		            offset = 4;
    			}
            	
	            int right = cachedWidth - offset;
	            int bottom = cachedHeight - offset;
	
				new ImageEffects();
				// Scaled to fill from (0,0) to the offset edges: width 200 with shadows gives a
				// 196 px wide bitmap.
				Bitmap b3 = Bitmap.createScaledBitmap(mB, right, bottom, true);
				Bitmap b = b3;
				// For shapeType 1 the scaled bitmap goes through ImageEffects.roundCorners; when
				// pressed it then goes through ImageEffects.dim and roundCorners again before
				// drawing.
				if(shapeType == 1)
				{
					Bitmap b2 = ImageEffects.roundCorners(b3);
				
					if(!this.pressed)
						canvas.drawBitmap(b2, 0, 0, paint);
					else
					{
					   //调暗
					   b3 =ImageEffects.dim(b2);
					   b = ImageEffects.roundCorners(b3);
					   canvas.drawBitmap(b, 0, 0, paint);
					}
				}
				else
				{
				   if(this.pressed)
				   {
				   //调暗
				   Bitmap b2= ImageEffects.dim(b3);
				    canvas.drawBitmap(b2, 0, 0, paint);
				   }
				   else
					   canvas.drawBitmap(b3, 0, 0, paint);
				 
				}
			}
    			
    	}	
    
    	if (text.length()>1)
    	{
        	int centerX=0,centerY=0;
        	
    		// drawText's y is the baseline: 0 puts it at the middle of the view, 2 at the bottom
    		// edge, anything else at the top edge.
    		if (this.verticalAlign == 0)
    		{
    			centerY = this.viewHeight / 2;// 文字竖向居中
    		} else if (verticalAlign == 2) {
    			centerY = this.viewHeight;// 文字底对齐
    		} else {
    			centerY = 0;
    		}

    		if (this.horizontalAlign == 0) {
    			centerX = this.viewWidth / 2;
    		} else if (horizontalAlign == 2)
    			centerX = this.viewWidth - textSize;
    		else 
    			centerX = 0;
        		
    		// The shadow is drawn first so the main text covers it.
    		canvas.drawText(text,
    				centerX + 2,
    				centerY + 2,
    				shadowPaint);
        	
    		canvas.drawText(text, 
        		 centerX, 
        		 centerY, textPaint);
    	}
        
    }

	@Override
	protected void onFocusChanged(	boolean gainFocus,	int direction,    Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		 
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// MOVE leaves ret true, so the rest of the gesture keeps arriving; DOWN and UP also return
		// true and any other action returns false.
		boolean ret = true;
		if (event.getAction() != MotionEvent.ACTION_MOVE)
		{
			if (event.getAction() == MotionEvent.ACTION_UP) 
			{
		        updatePressState(false);
		        
		        // performClick fires only when the finger is lifted inside the view.
		        if (event.getX() >= 0 && event.getX() < getWidth()
		        		&& event.getY() >= 0 && event.getY() < getHeight())
		        	performClick();   
			}  
			else if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
		        updatePressState(true);
			}
			else
			{
		        ret = false;
			}
		}
		
		return ret;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

    public final void setImageResources(int[] icons) 
    {
        // An empty array is ignored and a null one throws. Otherwise the pending frame is
        // cancelled, the ids are copied into a new array, frameIndex restarts at 0, and a cycle
        // starts only for two or more frames. frameCount is cycleInterval / quickInterval rounded
        // up: 1000 and 300 give 3 plus 1, so 4.
        if(icons.length > 0)
        {
        	this.handler.removeCallbacks(frameRunnable);	// 清除定时器
			if(imageResIds == null)
			{
				imageResIds = new int[icons.length];
			}
			else
			{
				imageResIds.clone();
				imageResIds = new int[icons.length];
			}
			
			for(int i=0; i<icons.length; i++)
			{
				imageResIds[i] = icons[i];
			}
			
			this.frameIndex = 0;
			
			// Start the animation
			if(icons.length>1)
			{
				if(this.quickMode)
					handler.postDelayed(frameRunnable, quickInterval);
				else
					handler.postDelayed(frameRunnable, cycleInterval);
				
				frameCount = cycleInterval / quickInterval;
				
				if(cycleInterval % quickInterval > 0)
					frameCount += 1;
			}
        }
        
    }
    
    
    public final void setImagePaths(String[] icons)
    {
        
        if(icons.length > 0)
        {
        	// Same steps as setImageResources for file paths; in mode 1 these are drawn only when
        	// imageResIds is null, empty or shorter than frameIndex.
        	this.handler.removeCallbacks(frameRunnable);	// 清除定时器
			if(imagePaths == null)
			{
				imagePaths = new String[icons.length];
			}
			else
			{
				imagePaths.clone();
				imagePaths = new String[icons.length];
			}
			
			for(int i=0; i<icons.length; i++)
			{
				imagePaths[i] = icons[i];
			}
			
			this.frameIndex = 0;
			
			// Start the animation
			if(icons.length>1)
			{
				if(this.quickMode)
					handler.postDelayed(frameRunnable, quickInterval);
				else
					handler.postDelayed(frameRunnable, cycleInterval);
				
				frameCount = cycleInterval / quickInterval;
				
				if(cycleInterval % quickInterval > 0)
					frameCount += 1;
			}
        }
    }
    
    /**
     * draw插值变色
     */
    public final void setGradientOn( )
    {
		    	// Selects only the linear gradient; onDraw still picks its orientation from
		    	// gradientDirection.
		    	this.gradientType = 1;
    }
    
	public final void setBaseColor(int bColor)
	{
		// fillColor follows at once, even mid-press; text colors and the screen change only on the
		// next press change or draw.
		baseColor = bColor;
		this.fillColor = baseColor;
	}
	
	public final void resetTitleStyle() 
	{
		    DisplayUtil utl = new DisplayUtil();
			// Sizing works as in setTitle with a fixed 16 sp text: the box is 2*dpToPx(16) +
			// dpToPx(8). setHeight(16) is in pixels.
			titleView.setTextSize(16);
			// The title box height uses dpToPx(16) while the TextView's own setHeight below is 16
			// px.
			int sizeV = utl.dpToPx(this.getContext(),16 );
			titleView.setHeight(16);
			 
			RelativeLayout.LayoutParams lp
			=new RelativeLayout.LayoutParams(
					 		RelativeLayout.LayoutParams.MATCH_PARENT,
					 		sizeV*2+utl.dpToPx(this.getContext(),8 )
					 		);
			titleView.setLayoutParams(lp);
			 
			this.titleHeight=sizeV*2+utl.dpToPx(this.getContext(),8);
	}
    
    public final void setDrawMode(int mode)
    {
    	// No invalidate; the new mode is painted on the next draw.
    	this.drawMode = mode;
    }
    
    public final void setTitleShadow()
    {
    	// Black shadow of radius 2 offset 2 px down, on the title TextView only.
    	titleView.setShadowLayer(2f, 0, 2, 0xff000000);
    }
    
    /**
     * Shows the next image frame, as ButtonScrollTask does between its scroll passes.
     */
    final void advanceImage()
    {
    	// Wraps by the length of imageResIds: with 3 frames the index runs 0, 1, 2, 0.
    	frameIndex = (frameIndex + 1) % imageResIds.length;
    	invalidate();
    }
    
    public final void setShapeType(int type) {
    	// 1 gives a rounded rectangle, 2 an oval, any other value a plain rectangle, on the next
    	// draw.
    	this.shapeType = type;
    }
}
