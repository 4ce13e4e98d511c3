/*
 * Draws a static level plot from a list of IntQuad samples as one vertical line per entry, scaled
 * against the last entry and drawn on top of whatever the ImageView itself paints. Size is read
 * lazily on the first onDraw, and refresh only invalidates. refreshTask wraps refresh in a
 * DispRefreshTask so it can be posted to a Handler, and touches are never consumed.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telnobex.model.IntQuad;

import java.util.ArrayList;

public class AudioMakeDispView extends ImageView {
	
	/**
	 * Package-private so DispRefreshTask can log it; it stays zero until the first onDraw reads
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
	private  int   textSize;
	private  int   textColor;
	public int  unusedTimeA;
	public int  unusedTimeB;
	public int  unusedTimeC;
	
	static {
		// Runs once at class initialization; a missing library makes the class fail to load with
		// UnsatisfiedLinkError.
		System.loadLibrary("mp3DecodeJni");
	}
	public  AudioMakeDispView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	public  AudioMakeDispView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Sets up a blue, mostly transparent paint (alpha 96 of 255) with centred 24px text, used by
	 * every draw call in onDraw.
	 */
	private  void  initView() {
		handler=new Handler();
		decoder=new mp3decode();
		points=new ArrayList();
		viewWidth=0;
		viewHeight=0;
		centerX=0;
		drawHeight=0;
		  ready=false;
		  titleText="";
		  artistText="";
		  unusedTimeA=0;
		  unusedTimeB=0;	
		  unusedTimeC=0;	
		  textSize=24;
		  textColor=0xFF0000FF;
		  
		if (linePaint==null) {
			linePaint=new Paint();
		}
		linePaint.setColor(textColor);
		 linePaint.setAlpha(96);
		linePaint.setTextSize(textSize);
		linePaint.setTextAlign(Align.CENTER);
	}
	
	Runnable refreshTask = new DispRefreshTask(this);
	
	public final void refresh() {
		  System.out.println(".....refresh="+viewWidth);
		  invalidate();
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// The ImageView content is drawn first, so the plot overlays it.
		super.onDraw(canvas);
     int i;
     System.out.println("......onDraw="+viewWidth);
     if (viewWidth<2) {
			viewWidth=this.getWidth();
			viewHeight=this.getHeight();
			drawHeight=viewHeight/2-20;
			centerX=viewWidth/2;			
		}
     if (points==null) return;
     if (this.points.size() > 1) {
	
		 int hhhh=16;
	     canvas.drawText("aaa",1,1,   linePaint);
		 // Unlike the scroll view there is no 9/10 factor, so with drawHeight 100 and maxl 100 an
		 // entry of level 50 ends exactly at 100 - 50*100/100 = 50.
		 int maxl = ((IntQuad) this.points.get(this.points.size() - 1)).getCurrent() + hhhh;
		 int maxr = ((IntQuad) this.points.get(this.points.size() - 1)).getPrevious() + hhhh;
		 System.out.println("显示  h"+ drawHeight +" maxl="+maxl+" maxr="+maxr+" num"+this.points.size());
		 // One vertical line per sample: left level above the middle, right level below it
		 for (i = 0; i < this.points.size(); i++) {
				canvas.drawLine(
						1.0f * i,
						drawHeight - ((IntQuad) this.points.get(i)).getCurrent() * drawHeight / maxl,
						1.0f * 1 * i,
						drawHeight + ((IntQuad) this.points.get(i)).getPrevious() * drawHeight / maxr, linePaint);
		 }
	 }
}

	@Override
	public boolean onTouchEvent(MotionEvent ev) { 
				
		// Returning false leaves every touch gesture to the parent.
		return false ;
		
	}
}
