/*
 * Round play/pause button that inflates its layout and then paints itself: a soft halo, pie-slice
 * rings filled clockwise from the top by the progress angle, inner shading, and a play or pause
 * icon with a drop shadow. Setters store state and invalidate, and onDraw rebuilds every shape
 * from that state each time. Touch down darkens the ring and icon colours, up restores them and
 * fires a click, and a cancelled gesture restores them. Drawing uses the size given to setSize
 * rather than the laid-out size, which onSizeChanged does not copy over.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class WhwnMp3PlayButton  extends RelativeLayout  {
	/**
	 * Drawing size in pixels, set only through setSize; stays 0 until then.
	 */
	int width;
	int height;
	private Paint paint;
	private int baseColor = 0xCF333383;   //当前的控件颜色    
	private int currentColor = 0xCF333383; //与baseColor一样
	private int ringColor = 0xFF146493;	//渐变环的颜色
	private int glowColor = 0xFFFFFFFF; //光晕的颜色
	/**
	 * Unpressed icon colour; iconColor holds the colour actually drawn, halved while pressed.
	 */
	private int iconBaseColor= 0xFFFFFFFF;
	private int iconColor = 0xFFFFFFFF;
	
	/**
	 * 0 draws a play triangle, 1 two pause bars; setIconType rejects any other value.
	 */
	private int iconType = 0;
	/**
	 * Sweep of the ring slices in degrees, kept within 0..360 by the setters.
	 */
	private int progress = 0;
	/**
	 * 0 means no glow; a positive level is added to each RGB channel of currentColor to build
	 * glowGradient.
	 */
	private int glowLevel = 0;
	/**
	 * Scratch value reassigned several times inside onDraw; its value between draws has no effect.
	 */
	private int alpha =255;
	private int drawWidth=1;
	private int drawHeight=1;
	
	public WhwnMp3PlayButton(Context context) {
		this(context, null);
	}
	
	public WhwnMp3PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.whwnmp3playbutton, this, true);		
		
		pressed = false;
		
		paint   = new Paint(); 
		paint.setAntiAlias(true);  //取锯齿
		paint.setDither(true);   //防抖  
		paint.setColor(Color.RED);//设置绘制颜色 默认为黑色。此处使用的是合成色（RGB）值。
		paint.setStyle(Paint.Style.STROKE);//设置画笔风格   FILL填充内部，STROKE描边，FILL_OR_STROKE填充内部和描边
		paint.setStrokeJoin(Paint.Join.ROUND);  //设置接合方式 
		paint.setStrokeCap(Paint.Cap.ROUND);    //帽状线连接
		paint.setStrokeWidth(3); // 当前线条宽度
		// ViewGroup subclasses skip onDraw unless this flag is cleared, so without it the button
		// would paint none of its own shapes.
		setWillNotDraw(false);
		
		outerGradient = new int[36]; 
		middleGradient =new int[36]; 
		innerGradient =new int[36]; 
		glowGradient =new int[36]; 
		
		float scale = 1f;
		// Entry i uses the factor left by the previous pass, so entries 0 and 1 both use 1.0 and
		// entry 35 uses 1+0.8*34/36, about 1.76; with ringColor (20,100,147) that outer entry
		// becomes (35,175,255) after capping.
		for(int i=0;i<36;i++){
			outerGradient[i]=scale(ringColor,scale);	
			middleGradient[i]=scale(ringColor,0.6f*scale);
			innerGradient[i]=scale(ringColor,0.3f*scale);	
			scale =1+(float)0.8*i/36;
		}		
	}
	
	//通过颜色与系数相乘，得到相应颜色的着色值
	private static int scale(int color, float factor){ 
	  // Each channel is truncated toward zero and capped at 255; the source alpha is dropped, so
	  // the result is opaque.
	  int red = (int) (Color.red(color) * factor); 
	  int green = (int) (Color.green(color) * factor); 
	  int blue = (int) (Color.blue(color) * factor); 
	  
	  red    =   red>255? 255: red ;
	  green  = green>255?255:green;
	  blue   = blue>255? 255:blue;
	  return Color.rgb(red,green,blue);
	} 

	/**
	 * Field initializers run before the constructor body, so these null defaults are set first and
	 * then replaced by the arrays built there.
	 */
	int[] outerGradient =null;
	int[] middleGradient =null;
	int[] innerGradient =null;
	int[] glowGradient =null;
	
    boolean  pressed = false;
    /**
     * 根据按钮状态更新控件颜色
     * @param checked
     */
	private void updatePressedState(Boolean checked)    
	{
		// Halves each RGB channel and drops alpha: baseColor 0xCF333383, channels (51,51,131),
		// becomes opaque (25,25,65), and a white icon becomes (127,127,127).
		if (checked)  //按下
		{	
           int r = (baseColor & 0x00ff0000) >>16;
           int g = (baseColor & 0x0000ff00) >>8;
           int b = (baseColor & 0x000000ff);
           currentColor = Color.rgb(r/2, g/2, b/2);
           r = (iconBaseColor & 0x00ff0000)>>16;
           g = (iconBaseColor & 0x0000ff00)>>8;
           b = (iconBaseColor & 0x000000ff);
           iconColor = Color.rgb(r/2, g/2, b/2);
           pressed=true;
        }else{       	
           pressed=false;
        	currentColor = baseColor;
        	iconColor = iconBaseColor;
        }
		
		invalidate();         //强制重新进入draw
			
	}
	public final void resetColor(){                //设置颜色为半透明深灰色
		
        // Only the ring colours change; iconColor and iconBaseColor keep their values, and the
        // next press halves this new base.
        baseColor = 0x60303030;
        currentColor = 0x60303030;
        this.invalidate();   //强制重新进入draw
	}
	public final void setProgress(int progress){   //设置要画的扇形角度即控件的图形
		// Values outside 0..360 are ignored without error, keeping the previous sweep.
		if(progress >=0 && progress <361){
		   this.progress=progress;
		   this.invalidate(); //强制重新进入draw
		}
	}
	public final void setSize(int width, int height){
	    // No invalidate here, so a new size shows only on the next redraw.
	    this.width = width;
	    this.height = height;	    
	}
	public final void resetGlowColor() {	      //设置按钮发光由亮渐暗的颜色值
		glowColor = 0xFFFFFFFF;//白色
		this.invalidate();   //强制重新进入draw
	}	
	public final void setIconType(int iconType){
		if(iconType >= 0 && iconType <2){
			this.iconType = iconType;
			this.invalidate();   //强制重新进入draw
		}
	}
	public final void setProgressAndGlow(int progress,int glowLevel){
		// Both values must be in range or neither is applied; glowLevel 255 is rejected.
		if(progress >=0 && progress <361 &&glowLevel >= 0 && glowLevel <255){
			this.progress = progress;
			this.glowLevel = glowLevel;
			this.invalidate();   //强制重新进入draw
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        // onTouchEvent returns false for CANCEL, so the unpressed colours are restored here before
        // the event is passed on.
        if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            updatePressedState(false);
         }
		 
	    return super.dispatchTouchEvent(event);

	}



	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {		
		return super.dispatchTrackballEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas){		
		super.onDraw(canvas);
		paint.setColor(0xFFFFFFFF); 
		paint.setAntiAlias(true);
		
		drawWidth=width;
		drawHeight=height;
		// currentColor is read only here. Example: (51,51,131) with glowLevel 100 brightens to
		// (151,151,231); entry i subtracts 2*i per channel with a floor of 32, so entry 35 is
		// (81,81,161).
		if(glowLevel>0){                           //用于光晕颜色渐变
			int color = currentColor;
			int alpha=glowLevel;
			int r=(color&0xff0000)>>16;
			int g=(color&0xff00)>>8;
			int b=color&0xff;
			r=r+alpha<255?r+alpha:255;
			g=g+alpha<255?g+alpha:255;
			b=b+alpha<255?b+alpha:255;
			color = Color.rgb(r, g, b);
			int i=0;
			int scaleLevel = 0;         
			while(i<36){                     
				r=(color&0xff0000)>>16;
				g=(color&0xff00)>>8;
				b=color&0xff;
				if(r-scaleLevel>32)
					r=r-scaleLevel;
				else r=32;
				if(g-scaleLevel>32)
					g=g-scaleLevel;
				else g=32;
				if(b-scaleLevel>32)
					b=b-scaleLevel;
				else b=32;
				glowGradient[i]=Color.rgb(r, g, b);
				i++;
				scaleLevel=scaleLevel+2;
			}		
		}		                      	
////////////////画背景阴影///////////////////////////////////////
	  	ShapeDrawable oval = new ShapeDrawable(new OvalShape());		
	  	ShapeDrawable cirle = new ShapeDrawable(new OvalShape());
		int sing=1;
	    // sing is drawWidth/32, but each offset below adds and subtracts it in pairs, so it never
	    // moves a coordinate.
	    sing = drawWidth>>5;
	    alpha = 36;
		int fg = drawWidth-4;
	    int fgh = drawHeight-4;
	    oval.getPaint().setColor(0xFF000000);   //设置要画得控件颜色
	    oval.getPaint().setAlpha(alpha);
	    oval.setBounds(0+3, 0+3, fg+1+2, fgh+1+2);  //在给定的范围画图
	    //在图片周围画十二个层次的颜色
	    alpha = 24;
	    oval.getPaint().setColor(glowColor);
	    // Twelve nested ovals, each inset 2 pixels more than the last, with alpha rising from 24
	    // to 35; their overlap darkens toward the centre.
	    for(int i=0;i<12;i++){
	      oval.getPaint().setAlpha(alpha+i);
	      oval.setBounds(i*2+1, i*2+1, fg+1-i*2, fgh+1-i*2);
	      oval.draw(canvas);
	    }
////////////////画背景阴影///////////////////////////////////////	    				
		alpha = 64;
		Paint mypaint = new Paint();
	    mypaint.setColor(0xFF000000);
	    mypaint.setAlpha(alpha);
	    mypaint.setStyle(Paint.Style.FILL); 	   
	    paint.setStyle(Paint.Style.FILL);
	    paint.setColor(ringColor);
	    paint.setAlpha(alpha);
	    // The outer ring takes glowGradient whenever glowLevel is positive, replacing the ring
	    // colours; each gradient runs diagonally from top-left to bottom-right, not around the
	    // ring.
	    LinearGradient gradient=new LinearGradient(1+sing-sing, 1+sing-sing, fg+1, fgh+1,glowLevel>0?glowGradient:outerGradient,null,Shader.TileMode.CLAMP); 
	    LinearGradient gradient1=new LinearGradient(1+sing-sing+sing-sing+3, 1+sing-sing+sing-sing+3, fg+1-6, fgh+1-6,middleGradient,null,Shader.TileMode.CLAMP); 
        LinearGradient gradient2=new LinearGradient(1+sing+6-sing+sing-sing, 1+sing+6-sing+sing-sing, fg+1-12, fgh+1-12,innerGradient,null,Shader.TileMode.CLAMP);
	    RectF mRectF = new RectF(1+sing-sing, 1+sing-sing, fg+1, fgh+1);
	    RectF mRectF1 = new RectF(8+sing-sing+2-1, 8+sing-sing+2-1, fg+1-9, fgh+1-9);
	    RectF mRectF2 = new RectF(13, 13, fg+1-15, fgh+1-15);
	    paint.setShader(gradient);                     			
	    // Angle 270 is 12 o'clock and sweeps run clockwise, so progress 90 fills the top-right
	    // quarter; useCenter true makes a filled pie slice.
	    canvas.drawArc(mRectF, 270, progress, true, paint); //draw a sector   
	    paint.setShader(gradient1);
	    canvas.drawArc(mRectF1, 270, progress, true, paint);
	    paint.setShader(gradient2);    	    
	    alpha = 32;
	    oval.getPaint().setColor(0x102030);
	    // Twelve ovals from 33 pixels in, growing 2 pixels per step with alpha falling from 32 to
	    // 21; setColor here leaves alpha 0, which setAlpha replaces each step.
	    for(int i=0;i<12;i++){
	      oval.getPaint().setAlpha(alpha-i);
	      oval.setBounds(33-i*2, 33-i*2, fg+1-32+i*2, fgh+1-32+i*2);
	      oval.draw(canvas);
	    }			
		alpha = 255;  
		
		Paint mPaint = new Paint();
	    mPaint.setColor(0xff000000);
	    mPaint.setAlpha(alpha);
	    mPaint.setStyle(Paint.Style.FILL); 	
	    
	    Paint iPaint = new Paint();
	    iPaint.setStyle(Paint.Style.FILL);	
	    iPaint.setColor(iconColor);
	    iPaint.setAlpha(alpha);;
				
			alpha = 255;
			if(iconType==0){//play mode
				//画播放图标，绘制阴影
				//将实际要绘制的图形与阴影的预框绘制出来，并将填充模式设置为FILL，即填充
				Path path=new Path();
				// With setSize(100,100), fg and fgh are 96 and this shadow triangle is (39,39),
				// (63,51), (39,63); the icon copy below sits 2 pixels up and left, at (37,37),
				// (61,49), (37,61).
				path.moveTo(fg/2+sing-sing+3-fgh/8, fgh*3/8+sing-sing+3);    
				path.lineTo(fg/2+sing-sing+3+fgh/8, fgh/2+sing-sing+3);  
				path.lineTo(fg/2+sing-sing+3-fgh/8, fgh*5/8+sing-sing+3);  
				path.close();  
				canvas.drawPath(path, mPaint);
				
				Path path2=new Path();
				path2.moveTo(fg/2+sing-sing-2+3-fgh/8, fgh*3/8-2+sing-sing+3);    
				path2.lineTo(fg/2+sing-sing-2+3+fgh/8, fgh/2-2+sing-sing+3);  
				path2.lineTo(fg/2+sing-sing-2+3-fgh/8, fgh*5/8-2+sing-sing+3);  
				path2.close();  
				canvas.drawPath(path2, iPaint);				
			}
			else if(iconType==1){//pause mode
				//暂停图标，填充模式设置为FILL，即填充
                canvas.drawRect(fg/2+3-fgh/8+2, fgh*3/8+3+2, fg/2+3-fgh/20+2, fgh*5/8+3+2, mPaint);
                // Each bar's black shadow is drawn first, 2 pixels down and right; with fgh 96 the
                // icon bars span x 39..47 and 55..63, y 39..63.
                canvas.drawRect(fg/2+3-fgh/8, fgh*3/8+3, fg/2+3-fgh/20, fgh*5/8+3, iPaint);
                canvas.drawRect(fg/2+3+fgh/20+2, fgh*3/8+3+2, fg/2+3+fgh/8+2, fgh*5/8+3+2, mPaint);   
                canvas.drawRect(fg/2+3+fgh/20, fgh*3/8+3, fg/2+3+fgh/8, fgh*5/8+3, iPaint); 
			}
  }

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {	   
			super.onSizeChanged(w, h, oldw, oldh);		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {				
		// MOVE is consumed without a colour change; actions other than MOVE, DOWN and UP return
		// false.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
        {	
           
        }	
        else if (event.getAction() == MotionEvent.ACTION_DOWN)   //按下
        {
            updatePressedState(true);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Colours are restored before performClick, which runs any OnClickListener set on this
            // view.
            updatePressedState(false);
            performClick();
        }
        else return false;

        return true;	
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

}
