/*
 * Draws a grid and a yellow curve through integer levels given as a comma-separated string.
 * setLevels parses into a 32-slot array and invalidates, so the next onDraw repaints from it.
 * onDraw measures the view lazily, while the stored width is below MINIMUM_WIDTH. The constructor
 * precomputes colour ramps from a grey base with scaleColor; the background draws with the
 * fade-out ramp.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.AudioManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A view that draws level curves over a grid
 */
public final class VisualizerView extends View {

	public int currentIndex=-1;
	
	AudioManager audioManager=null;
	
	/////////////////////
	private int viewWidth=0;
	private int viewHeight=0;
	private int halfWidth=0;
	private int halfHeight=0;
	////////////////////
	/////////////////////
	private int defaultColor=0xff404040;
	private int baseColor=defaultColor;
	private int scaleValue=90;
	private int gridSpacing=10;
	private int padding=10;
	////////////////////////////
	private boolean active=false;
	int mode=0;
	int dataLength=0;
	int bytesAccumulated=0;
	////////////////////////////
	private int[] levels=null;
	private int levelCount=0;
	private int gradientSteps=32;
	private int [] fadeOutColors=null;
	private int [] darkColors=null;
	private int [] fadeInColors=null;
	private float brightnessFactor=1.0f;
	////////////////////////////
	private Paint curvePaint;
	private Paint outlinePaint;
	private Paint textPaint;
	private Path curvePath;
	private Paint gridPaint;
	////////////////////////////
	public int lastIndex=0;
	Bitmap bufferBitmap=null;
	Bitmap cacheBitmap=null;
	
	/**
	 * Constructor
	 */
	public VisualizerView(Context context) {
		super(context);
		gradientSteps=64;
		// Create the paints that will be used to draw the equalizer curve, frame, and text.
		curvePaint=new Paint();
		curvePaint.setAntiAlias(true);
		curvePaint.setDither(true);
		curvePath=new Path();
		curvePaint.setColor(0XFFFFFF00);
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setStrokeJoin(Paint.Join.ROUND);
		curvePaint.setStrokeCap(Paint.Cap.ROUND);
		curvePaint.setAntiAlias(true);
		curvePaint.setStrokeWidth(3f);
		
		outlinePaint=new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
		outlinePaint.setColor(0XFF000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint.setStrokeWidth(3f);
		
		textPaint=new Paint();
		
		textPaint.setColor(0XFFFFFFFF);
		
		textPaint.setAlpha(239);
		
		textPaint.setTextSize(24);
		
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		gridPaint=new Paint();
		
		gridPaint.setColor(0X0000009F);
		
		gridPaint.setAlpha(175);
		
		gridPaint.setStrokeWidth(1f);
		
		gridPaint.setTextSize(24);
		
		gridPaint.setTextAlign(Paint.Align.CENTER);
		////////////////////
		levels=new int[32];
		levelCount=0;
		fadeOutColors=new int[gradientSteps];
		darkColors=new int[gradientSteps];
		fadeInColors=new int[gradientSteps];
		////////////////////
		int pop=baseColor;
		float kpop=1;
		// With 64 steps the fade-out factor falls from 1.1 toward about 0.116 and the fade-in
		// factor rises from 0.1. darkColors uses the kpop set on the previous pass, so entry 0
		// gets factor 0.6.
		for(int i=0;i<gradientSteps;i++)
		{
			fadeOutColors[i]=scaleColor(pop,(1.0f-1.0f*i/gradientSteps)+0.1f);
			darkColors[i]=scaleColor(baseColor, (kpop*0.6f));
			fadeInColors[i]=scaleColor(pop,(1.0f*i/gradientSteps)+0.1f);
			kpop=1.0f+0.8f*i/gradientSteps;
		}
	}
		
	/**
	 * Splits out the red, green and blue bytes, scales each and clamps only at 255; alpha is
	 * dropped, since Color.rgb returns an opaque colour. Example: 0x40 times 1.1 gives 70.4,
	 * truncated to 70.
	 */
	private static int scaleColor(int color,float kpop)
	{
		int r1=color&0x00ff0000;
		r1>>=16;
		int g1=color&0x0000FF00;
		g1>>=8;
		int b1=color&0x000000ff;
		//
		int r2=(int) (r1*kpop);
		int g2=(int) (g1*kpop);
		int b2=(int) (b1*kpop);
		if(r2>255)
			r2=255;
		if(g2>255)
			g2=255;
		if(b2>255)
			b2=255;
		return Color.rgb(r2, g2, b2);
	}
	
	/**
	 * Sets the current levels
	 */
	public final void setLevels(String sx)
	{
		// An empty string gives levelCount 0, so onDraw draws no curve. A non-integer token makes
		// parseInt throw before invalidate, after levelCount and the earlier slots are already
		// updated.
		StringTokenizer st=new StringTokenizer(sx, ",");
		List<String> lm=new ArrayList<String>();
		while(st.hasMoreTokens())
		{
			lm.add(st.nextToken());
		}
		levelCount=lm.size();
		for(int i=0;i<lm.size();i++)
		{
			int v=Integer.parseInt(lm.get(i).trim());
			levels[i]=v;
		}
		//
		this.invalidate();
	}

	/**
	 * Called to draw the view. This method is called by Android.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Sizes are read here rather than in the constructor, where the view has no size yet; once
		// the width reaches 90 they stay fixed.
		if(this.viewWidth<MINIMUM_WIDTH)
		{
			this.viewHeight=this.getHeight();
			this.viewWidth=this.getWidth();
			this.halfHeight=this.getHeight()/2;
			this.halfWidth=this.getWidth()/2;
			this.gridSpacing=40;
			this.padding=this.halfWidth/2;
		}
		if(mode==1&&this.dataLength>0&&this.bytesAccumulated>0)
		{
			// Maps bytesAccumulated/dataLength onto 90..330, then adds 60; half the data gives
			// 210+60=270. The accumulator is cleared so each batch counts once.
			scaleValue=bytesAccumulated*(330-90)/dataLength+90;
			scaleValue+=60;
			this.bytesAccumulated=0;
		}
		int r=(baseColor&0x00FF0000)>>16;
		int g=(baseColor&0x0000FF00)>>8;
		int b=(baseColor&0x000000FF);
		int fore=Color.rgb(r-20>32?r-20:32, g-20>32?g-20:32, b-20>32?b-20:32);
		
		//next line draw the background
		Shader blackshader=new LinearGradient(0, 0, this.viewWidth, viewHeight,fadeOutColors, null, Shader.TileMode.CLAMP);
 		Shader anotherone=new RadialGradient(0, 0, this.halfWidth, fadeOutColors, null, Shader.TileMode.CLAMP);
 		// Background: a radial gradient centred on the top-left corner with radius half the width,
 		// drawn at alpha 159.
 		ShapeDrawable drb=new ShapeDrawable(new RectShape());
		drb.setBounds(0,0, this.getWidth(), viewHeight);
		Paint paintback=drb.getPaint();
		paintback.setShader(anotherone);
		paintback.setAlpha(159);
		drb.draw(canvas);
		//
		int xgd,ygd;
		int xle,xsp;
		int xcol=25;
		// Columns are levelCount+1, so each level lands on an interior vertical line; with 0 or 1
		// level there are 25. A 606-px width with 4 levels gives xcol 5, xgd 120 and xsp 0, with a
		// 3-px margin each side.
		if(levelCount>1)
			xcol=levelCount+1;
		xgd=(viewWidth-6)/xcol;
		xsp=(viewWidth-6)-xgd*xcol;
		xsp/=2;
		// Eleven rows; xle is half the leftover height, which centres the grid vertically.
		ygd=(viewHeight-6)/11;
		xle=(viewHeight-6)-ygd*11;
		xle/=2;
		for(int i=0;i<11;i++)
		{
			//draw x axis
			canvas.drawLine((float)3+xsp, ygd*11-3-ygd*i+xle, 3+xsp+xgd*xcol, ygd*11-3-ygd*i+xle, gridPaint);
		}
		canvas.drawLine((float)3, ygd*11-3-ygd*11, (float)(xgd*xcol), ygd*11-3-ygd*11, gridPaint);
		 for(int i=0;i<xcol;i++)
		{
		    // Vertical lines run from the first row line down to the bottom line.
		    canvas.drawLine((float)(3+(i)*xgd+xsp), (float)xle+ygd-3 , 3.0f+(float)(xgd*i+xsp), (float)ygd*11+xle-3, gridPaint);
		}
		//draw levels
		
		if(levelCount>1)
		{
			
			// Level k is plotted at x=xgd*(k+1), with height (level/2+5) rows above the bottom;
			// level 3 gives 6 rows. Each triple k, k+1, k+2 is a quadratic curve with the middle
			// point as control. Five levels give largepair 2 (triples 0-1-2 and 2-3-4). Four
			// levels give 1, and the last pair is drawn below.
			int largepair=levelCount/2;
			if(levelCount%2==0)
				largepair--;
			int pair=0;
			for(pair=0;pair<largepair;pair++)
			{
				int cjk,cjx,cjn;
				cjk=levels[pair*2];
				cjx=levels[pair*2+1];
				cjk=cjk/2+5;
				cjx=cjx/2+5;
				cjn=levels[pair*2+2]/2+5;
				cjk*=ygd;
				cjx*=ygd;
				cjn*=ygd;
				//
				curvePath.reset();
				//
				float ln=(float)(xgd*(pair*2+1))+3+xsp,ll=ygd*11+xle-3-cjk;
				curvePath.moveTo(ln,ll);
				float gn=(float)(xgd*(pair*2+2))+3+xsp,gg=ygd*11+xle-3-cjx;
				curvePath.quadTo(gn, gg, (float)(xgd*(pair*2+3))+3+xsp, ygd*11+xle-3-cjn);
				canvas.drawPath(curvePath, curvePaint);
						
			}
			// pair now equals largepair, so this joins the final two levels, e.g. indices 2 and 3
			// of four.
			if(levelCount%2==0)
			{
				int cjk,cjx;
				cjk=levels[pair*2];
				cjx=levels[pair*2+1];
				cjk=cjk/2+5;
				cjx=cjx/2+5;
				cjk*=ygd;
				cjx*=ygd;
				//
				curvePath.reset();
				//
				float ln=(float)(xgd*(pair*2+1))+3+xsp,ll=ygd*11+xle-3-cjk;
				curvePath.moveTo(ln,ll);
				float gn=(float)(xgd*(pair*2+2))+3+xsp,gg=ygd*11+xle-3-cjx;
				// Putting the control point at the midpoint makes this last segment a straight
				// line.
				ln+=(gn-ln)/2.0f;
				ll+=(gg-ll)/2.0f;
				curvePath.quadTo(ln, ll, gn, gg);
				canvas.drawPath(curvePath, curvePaint);
			}
		}
		
	} //End of onDraw

	/**
	 * Minimum Width.
	 */
	private final int MINIMUM_WIDTH = 90;

} //End of class Visualizer View
