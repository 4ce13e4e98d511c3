/*
 * Draws a horizontally scrollable level plot from a list of IntQuad samples, one vertical line per
 * list entry, with every fiftieth entry labelled along the bottom. Size is read lazily on the
 * first onDraw, and the last entry in the list sets the vertical scale. refresh widens the
 * measured width to the sample count before asking for a redraw, and refreshTask wraps refresh so
 * it can be posted to a Handler. onMeasure substitutes measuredWidth2 and measuredHeight once a
 * positive height has been set.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.telnobex.model.IntQuad;

import java.util.ArrayList;

public class AudioMakeDispScrollView extends HorizontalScrollView {
	
	/**
	 * Package-private so ScrollRefreshTask can log it; it stays zero until the first onDraw copies
	 * the real width.
	 */
	int   viewWidth;
	private int   viewHeight;
	private ArrayList points=null; 
	private Handler handler=null;
	private mp3decode decoder;
	private Paint linePaint=null;
	private Paint bgPaint=new Paint();
	private int   centerX;
	private int   drawHeight;
	private boolean  ready;
	public String  titleText;
	public String  artistText;
	public  int   measuredWidth;
	public  int   measuredWidth2;
	public  int   measuredHeight;
	private  int   textSize;
	private  int   textColor;
	
	public int  unusedTimeA;
	public int  unusedTimeB;
	
	static {
		// Runs once when the class is initialized, before any instance exists; if the library
		// cannot be found, the class fails to load with UnsatisfiedLinkError.
		System.loadLibrary("mp3DecodeJni");
	}
	public  AudioMakeDispScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	public  AudioMakeDispScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Shared by both constructors, so each instance starts with an empty sample list and the same
	 * yellow, 16px, left-aligned paint.
	 */
	private  void  initView() {
		handler=new Handler();
		decoder=new mp3decode();
		points=new ArrayList();
		viewWidth=0;
		viewHeight=0;
		centerX=0;
		drawHeight=0;
		  measuredHeight=0;
		  measuredWidth2=0;
		  ready=false;
		  titleText="";
		  artistText="";
		  measuredWidth=0;
		  unusedTimeA=0;
		  unusedTimeB=0;	
		  textSize=16;
		  textColor=0xFFFFFF00;
		  
		if (linePaint==null) {
			linePaint=new Paint();
		}
		linePaint.setColor(textColor);
		linePaint.setTextSize(textSize);
		linePaint.setTextAlign(Align.LEFT);
	}
	
	Runnable refreshTask = new ScrollRefreshTask(this);
	
	public final void refresh() {
		  System.out.println(".....refresh="+ points.size());
		  if (points.size()>1) {
			  // One pixel of width per sample plus a 10px margin, so 500 samples give a 510px
			  // measured width; with fewer than two samples the size is left alone.
			  setMeasuredDimension(points.size() + 10,measuredHeight);
		  }
		  
		  invalidate();
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int maxl;
		int maxr;
		int i;
		
     System.out.println("......onDraw="+viewWidth);
		// The view has no size until it is laid out, so dimensions are read on the first draw that
		// has a width. drawHeight is the middle line less 20px, so a 240px tall view gives 100.
		if (viewWidth<2) {
			viewWidth=this.getWidth();
			viewHeight=this.getHeight();
			drawHeight=viewHeight/2-20;
			centerX=viewWidth/2;			
		}
	
	if (points==null) return;
	if (points.size() > 1) {
		    int hhhh=16;
		    canvas.drawText("aaa",1,1,   linePaint);
			// Adding 16 keeps the divisor above the last sample's raw level. With drawHeight 100
			// and maxl 100, an entry whose level is 50 ends at 100 - 50*100*9/100/10 = 55,
			// evaluated left to right in integer math.
			maxl = ((IntQuad) points.get(points.size() - 1)).getCurrent() + hhhh;
			maxr = ((IntQuad) points.get(points.size() - 1)).getPrevious() + hhhh;
			System.out.println("显示  h"+ drawHeight +" maxl="+maxl+" maxr="+maxr+" num"+points.size());
			// One vertical line per sample: left level above the middle, right level below it
			for (i = 0; i < points.size(); i++) {
				canvas.drawLine(
						1.0f * i,
						drawHeight - ((IntQuad) points.get(i)).getCurrent()
								* drawHeight * 9 / maxl / 10,
						1.0f * 1 * i,
						drawHeight + ((IntQuad) points.get(i)).getPrevious()
								* drawHeight * 9 / maxr / 10, linePaint);
				
				// Labels every fiftieth entry at its own x position, with getLow divided by 1000
				// in integer math, so 12345 prints as 12.
				if (i % 50 == 0) {
					canvas.drawText(
							Integer.toString((((IntQuad) points.get(i))
									.getLow()) / 1000),  i, viewHeight -20,
							linePaint);
				}
			}
    } 
	}
	
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        // Until measuredHeight is set to a positive value, the size computed by
        // HorizontalScrollView is kept.
        if (measuredHeight>0)
        setMeasuredDimension(measuredWidth2, measuredHeight );
        System.out.println("......onMeasure w=" + measuredWidth2+" h="+measuredHeight);
	 }
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			
		System.out.println("......onScrollChanged");
    
	    super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) { 
				
		// Returning false without calling super means this view neither consumes touches nor runs
		// the scroll view's own drag handling.
		return false ;
		
	}
}
