/*
 * Renders a lyric screen: an optional cover image scaled to fit, the current and next lyric lines
 * in the bottom corners, and a lyric list from an AudioEngine that scrolls with playback time.
 * Callers push state in through setLyrics, setCurrentTime, setCurrentLyric, setNextLyric,
 * setCoverPath and the public lyricCount. A vertical drag switches onDraw to a seek layout driven
 * by seekPosition. Releasing far enough from the playing time publishes the new position in
 * seekTarget for callers to read, and lockScroll stops touch handling.
 */
package com.telnobex.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.MotionEvent;
import android.view.View;

import com.garmetec.img.ImageEffects;

public final class LyricView extends View {
 private short[] samplesLeft = null;
 private short[] samplesRight = null;
 private int[] spectrumLeft = null;
 private int[] spectrumRight = null;
 private int lineStartLeft = 0;
 private int lineStartRight = 0;
 private Path linePath;
 private Paint linePaint;
 
 int[] gradientColors;
	/**
	 * Field initializers declared further down run before this body, so textSize is already 14,
	 * the colours are set and every Paint field is still null, which is why each null check
	 * creates a fresh Paint.
	 */
	public LyricView(Context context) {
		super(context);
		seekTarget=0;
		 // hasLyrics has no initializer, so setting it here keeps onDraw out of its
		 // hasLyrics==false branch for a new view.
		 hasLyrics=true;
		 
		 if (noLyricPaint == null) noLyricPaint = new Paint();
	   	 if (highlightPaint == null) highlightPaint = new Paint();
	   	 if (shadowRightPaint == null) shadowRightPaint = new Paint();
	   	 if (backgroundPaint == null) backgroundPaint = new Paint();
	   	 if (timeTextPaint == null) timeTextPaint = new Paint();
	   	 if (timeShadowPaint == null) timeShadowPaint = new Paint();
	   	 if (textLeftPaint == null) textLeftPaint = new Paint();
	   	 if (shadowLeftPaint == null) shadowLeftPaint = new Paint();
	   	 if (centerPaint == null) centerPaint = new Paint();
	   	 if (centerShadowPaint == null) centerShadowPaint = new Paint();
	   	 if (nearPaint == null) nearPaint = new Paint();
	   	 if (nearShadowPaint == null) nearShadowPaint = new Paint();
	   	 
	   	 if (activePaint == null) activePaint = new Paint();
	   	 if (activeShadowPaint == null) activeShadowPaint = new Paint();
	   	 
	   	 
	   	// Paint for the plain rows of the scrolling list: white at alpha 96, 14px, centred.
	   	noLyricPaint.setColor(highlightColor);
	   	 noLyricPaint.setAlpha(96);
	   	 noLyricPaint.setTextSize(textSize);
	   	 noLyricPaint.setTextAlign(Align.CENTER);
	   	 
	   	 
	   	// The current lyric is drawn right-aligned against the right edge, and each text paint is
	   	// paired with a black shadow paint drawn at a 2px offset beneath it.
	   	highlightPaint.setColor(textColor);
	   	 highlightPaint.setAlpha(0xef);
	   	 highlightPaint.setTextSize(smallTextSize);
	   	 highlightPaint.setTextAlign(Align.RIGHT);
	   	 
	   	shadowRightPaint.setColor(Color.BLACK);
	   	shadowRightPaint.setAlpha(0xef);
	   	shadowRightPaint.setTextSize(smallTextSize);
	   	shadowRightPaint.setTextAlign(Align.RIGHT);
	   	 
	   	 
	   	 timeTextPaint.setColor(0xFF00FF00);
	   	timeTextPaint.setAlpha(0xef);
	   	timeTextPaint.setTextSize(30);
	   	timeTextPaint.setTextAlign(Align.LEFT);
	   	 
	   	timeShadowPaint.setColor(Color.BLACK);
	   	timeShadowPaint.setAlpha(0xef);
	   	timeShadowPaint.setTextSize(30);
	   	timeShadowPaint.setTextAlign(Align.LEFT);
	   	 
	   	textLeftPaint.setColor(textColor);
	   	textLeftPaint.setAlpha(0xef);
	   	textLeftPaint.setTextSize(smallTextSize);
	   	textLeftPaint.setTextAlign(Align.LEFT);
	   	 
	   	shadowLeftPaint.setColor(Color.BLACK);
	   	shadowLeftPaint.setAlpha(0xef);
	   	shadowLeftPaint.setTextSize(smallTextSize);
	   	shadowLeftPaint.setTextAlign(Align.LEFT);
	   	 
	   	backgroundPaint.setColor(0xA0606060);
	   	backgroundPaint.setAlpha(0X7F);
	   	 
	   	// Sizes grow from textSize 14: the centre paints are 28px, the near paints 21px (14*3/2 in
	   	// integer math) and the active paints 35px (14*5/2).
	   	centerPaint.setColor(highlightColor);
	   	 centerPaint.setAlpha(0XD0);
	   	 centerPaint.setTextSize(textSize *2);
	   	 centerPaint.setTextAlign(Align.CENTER);
	   	 
	   	centerShadowPaint.setColor(Color.BLACK);
	   	centerShadowPaint.setAlpha(0XD0);
	   	centerShadowPaint.setTextSize(textSize*2);
	   	centerShadowPaint.setTextAlign(Align.CENTER);
	   	 
	   	nearPaint.setColor(highlightColor);
	   	 nearPaint.setAlpha(0XA0);
	   	 nearPaint.setTextSize(textSize *3 /2);
	   	 nearPaint.setTextAlign(Align.CENTER);
	   	 
	   	nearShadowPaint.setColor(Color.BLACK);
	   	nearShadowPaint.setAlpha(0XA0);
	   	nearShadowPaint.setTextSize(textSize*3/2);
	   	nearShadowPaint.setTextAlign(Align.CENTER);
	   	 
	   	activePaint.setColor(activeColor);
	   	 activePaint.setTextSize(textSize*5/2);
	   	 activePaint.setTextAlign(Align.CENTER);
	   	 
	   	activeShadowPaint.setColor(Color.BLACK);
	   	activeShadowPaint.setTextSize(textSize*5/2);
	   	activeShadowPaint.setTextAlign(Align.CENTER);
	   	 
	   	 
       linePath = new Path();
       linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(5f);
		linePaint.setColor(Color.WHITE);
       
        lineStartLeft = 0;
        lineStartRight = 0;
        
		// Blue shades growing brighter step by step, each channel capped at 255
		float r = 20f, g = 20f, b = 195f;
		float gradientPosition = 1f;

		gradientColors = new int[20];
		// The factor lags one step behind the index, so entries 0 and 1 are both (20,20,195) and
		// entry 2 uses 1.05 to give (21,21,204). Blue hits the 255 cap from entry 8, where the
		// factor is 1.35.
		for (int i = 0; i < 20; i++) {
			int rr = (int) (r * gradientPosition), gg = (int) (g * gradientPosition), bb = (int) (b * gradientPosition);
			rr = rr > 255 ? 255 : rr;
			gg = gg > 255 ? 255 : gg;
			bb = bb > 255 ? 255 : bb;
			gradientColors[i] = Color.rgb(rr, gg, bb);
			gradientPosition = 1 + (float) i / 20;
		}
        
	}

 
	
	/**
	 * Source of line timing and text; while it is null, onDraw skips the scrolling list and
	 * onTouchEvent ignores input.
	 */
	private  AudioEngine lyrics=null;
	
	/**
	 * Public count set from outside; below 1, the view shows the notice text and ignores touches.
	 */
	public   long lyricCount=0;
	/**
	 * Public output written on a qualifying release in onTouchEvent, for callers to read and act
	 * on.
	 */
	public   long seekTarget=0;
	private  boolean hasLyrics;
	public   int  touchMode =NONE;
    /**
     * Non-negative while a finger is down, which is what switches onDraw to the seek layout.
     */
    public   int  activePointerId =-1;
	private   int  moveX,moveY,downX,downY;
	private float  lastY;
	private float  lastX;
	private int  deltaY=0;
	/**
	 * 0 allows dragging; lockScroll sets it to 1.
	 */
	private int  lockState=0;
	private long currentTime=0;
	/**
	 * Upper bound for seekPosition, taken from the engine in setLyrics and reset to 0 by clear.
	 */
	private long duration=0;
	private long startTime=0;
	/**
	 * Candidate position moved by dragging; it restarts from currentTime on each press.
	 */
	private long seekPosition=0 ;
	/**
	 * Per-move distance in pixels that must be exceeded before lastY or lastX advances in
	 * onTouchEvent.
	 */
	private  int  touchSlop=10;
	
	private  Paint highlightPaint=null;
	private  Paint shadowRightPaint=null;
  	private  Paint shadowLeftPaint=null;
 	private  Paint textLeftPaint=null;
 	private  Paint backgroundPaint=null;
    private  Paint timeTextPaint=null;
 	private  Paint timeShadowPaint=null;
 	private  Paint noLyricPaint=null;
  	private  Paint centerPaint=null;
  	private  Paint centerShadowPaint=null;
  	
  	private  Paint nearPaint=null;
  	private  Paint nearShadowPaint=null;
  	
  	private  Paint activePaint=null;
  	private  Paint activeShadowPaint=null;
  	
  	private    int  highlightColor =Color.WHITE;
    private    int  activeColor=Color.YELLOW ;
  	private    int  textSize =14;
    private    int  smallTextSize=20;
   	private    int  textColor =Color.WHITE;
   	
 	private   String  currentLyric ="";
	private   String  nextLyric="";
	private   String  subTitle="";
	private   int     lyricIndex=0;
	private   boolean showCover=true;
	private   static final int  NONE =-1;
	private   static final int  DRAG =1;
	
	/**
	 * scaledBitmap is what onDraw paints; coverBitmap holds a newly decoded file only until the
	 * next draw scales it.
	 */
	Bitmap  scaledBitmap=null;
	Bitmap  coverBitmap=null;
	private int     bitmapWidth,bitmapHeight;
    private int     bitmapX,bitmapY;
    
	/**
	 * Drops the engine and zeroes duration and startTime, so onDraw stops drawing the list and
	 * touches are ignored until setLyrics is called again.
	 */
	public  final  void  clear() {
		lyrics=null;
		duration=0;
		startTime=duration;
	}
	
	public  final  void  setCurrentTime(long curTime) {
		 currentTime=curTime;
	}
	/**
	 * A null engine sets duration to 0, which pins any later drag at position 0.
	 */
	public  final  void  setLyrics(AudioEngine lrc) {
		lyrics=lrc;
	    if (lyrics!=null)
			duration= lyrics.getDuration();
		else  duration=0;
		startTime=duration;
	}
	public  final  void    setCurrentLyric(String lrc) {
		 currentLyric=lrc;
	}
	public  final void    lockScroll(){
		  lockState=1;
	}
	
	public  final  void    setNextLyric(String lrc) {
		 nextLyric=lrc;
	}
	public  final void setCoverPath(String  coverPath) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, leaving no new
		// cover; otherwise the next onDraw scales the bitmap and replaces the shown one.
		coverBitmap= BitmapFactory.decodeFile(coverPath);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) { 
		super.onDraw(canvas);
		
		// Scaling happens once per new cover: the source is recycled and set to null afterwards,
		// so later draws reuse scaledBitmap.
		if (coverBitmap!=null) {
		  if (scaledBitmap!=null) {
			  scaledBitmap.recycle();
			  scaledBitmap=null;
		  }
		 new ImageEffects();
		 bitmapWidth=coverBitmap.getWidth();
		 bitmapHeight=coverBitmap.getHeight();
		  // Fit the cover inside the view while keeping its aspect ratio
		  int  scaleW =this.getHeight()*bitmapWidth/bitmapHeight;
		  // scaleW is the width at full view height; if that fits across the view, height is the
		  // limit, otherwise width is. A 500x500 cover in a 480x800 view gives scaleW 800, so it
		  // is scaled to 480x480 and centred at (0, 160).
		  if (scaleW < this.getWidth())
		     scaledBitmap=Bitmap.createScaledBitmap(coverBitmap,  scaleW, this.getHeight(), true); 
		  else	
			 scaledBitmap=Bitmap.createScaledBitmap(coverBitmap, this.getWidth(), this.getWidth()*bitmapHeight/bitmapWidth, true); 
		   coverBitmap.recycle();
		   coverBitmap=null;
		   bitmapX=(this.getWidth()- scaledBitmap.getWidth())/2;
		   bitmapY=(this.getHeight()- scaledBitmap.getHeight())/2;
		}
		
		if ((scaledBitmap!=null)&&(showCover))
			canvas.drawBitmap( scaledBitmap,bitmapX,bitmapY, backgroundPaint);
    

		// Lines of one character or less are skipped. The shadow is drawn first, 2px right of and
		// 2px above the text, so the text lands on top.
		if (currentLyric.length()>1) {
		int w=this.getWidth();
		canvas.drawText(currentLyric,
				this.getWidth() - 2,
				this.getHeight() - 2, shadowRightPaint);
		
		canvas.drawText(currentLyric,
				this.getWidth() - 4,
				this.getHeight(), highlightPaint);
	  } 
		
		// The next lyric goes at the bottom left, with its shadow 2px right of and 2px below the
		// text.
		if (nextLyric.length()>1) {
		  canvas.drawText(nextLyric, 2, this.getHeight(), shadowLeftPaint);
		  canvas.drawText(nextLyric, 0, this.getHeight()-2, textLeftPaint);
		}

		// Branches are tried in order: no count, no engine, an active drag, hasLyrics false, then
		// the playback layout.
		if (lyricCount<1) {
			canvas.drawText("没有发现歌词", this.getWidth() / 2 + 2,
					this.getHeight() / 2 + textSize * 2+2, centerShadowPaint);
			canvas.drawText("没有发现歌词", this.getWidth() / 2,
					this.getHeight() / 2 + textSize * 2, centerPaint);
		}
		else 	if (lyrics == null)  {
		}
		else if ((activePointerId >= 0) &&  (lockState==0)) {
				// While dragging, scroll the lyrics to the seek position and show its time
				try {
					// Any exception from the engine ends lyric drawing for this frame, leaving the
					// rows already drawn in place.
					int currLine = lyrics.getLineIndex(seekPosition);
					int top=this.getHeight()/2-	textSize*currLine*9/4
								-(int) (textSize*9/4*((float) lyrics.getLineElapsed(seekPosition)/lyrics.getLineDuration(seekPosition)));
				Long[] set = lyrics.getLineTimes();
				int lrcX=this.getWidth() / 2;
				for (Long timekey : set) {
					String s =(lyrics.getLineText(timekey.longValue()).length()<=0)?"-~⊙ō⊙~-":lyrics.getLineText(timekey.longValue());
					if (lyrics.getLineIndex(timekey.longValue())==currLine) {
						// The line under the seek position gets a 4px green rule across the view
						// and the formatted seek time two text heights above it. It then takes
						// 15/4 of textSize (52px) before the next row.
						ShapeDrawable rect = new ShapeDrawable(new RectShape());
						rect.setBounds(2, textSize+top-2, this.getWidth()-2, 
								textSize+top+2);
						String ss=	AudioEngine.formatTime((int)seekPosition);
						canvas.drawText(ss,4,textSize+top-textSize*2+2,timeShadowPaint);
						canvas.drawText(ss,2,textSize+top-textSize*2,timeTextPaint);
						rect.getPaint().setColor(Color.GREEN);
						rect.draw(canvas);
					canvas.drawText(s, lrcX+2, textSize+top+2,activeShadowPaint);
					canvas.drawText(s, lrcX, textSize+top,activePaint);
					top+=textSize *15/4;
					}
					 else
					{
						canvas.drawText(s, lrcX+2, textSize/4+top+2,nearShadowPaint);
						canvas.drawText(s, lrcX, textSize/4+top,nearPaint);
						top+=textSize *9/4;
					} 
				}
		} catch (Exception ex) {}		
	  }   
	else if (hasLyrics==false) {
			canvas.drawText("没有发现歌词", this.getWidth() / 2 + 2,
					this.getHeight() / 2 + textSize * 2+2, activeShadowPaint);
			canvas.drawText("没有发现歌词", this.getWidth() / 2,
					this.getHeight() / 2 + textSize * 2, activePaint);
		}  else { 
				try {
					// As in the drag layout, an exception stops drawing the remaining rows for
					// this frame.
					int currLine = lyrics.getLineIndex(currentTime);
					// The scroll offset uses a 21px pitch (14*3/2), while rows then advance by
					// their own size: 52px for the current line, 42px for the next, 31px for the
					// previous and 21px for the rest.
					int top=this.getHeight()/2-textSize*currLine*3/2
							-(int) (textSize*3/2*((float) lyrics.getLineElapsed(currentTime)/lyrics.getLineDuration(currentTime)));
				Long[] set = lyrics.getLineTimes();
				int lrcX=this.getWidth() / 2;
				for (Long timekey : set) {
					String s =(lyrics.getLineText(timekey.longValue()).length()<=0)?"-~⊙ō⊙~-":lyrics.getLineText(timekey.longValue());
					if (lyrics.getLineIndex(timekey.longValue()) ==currLine) {
						canvas.drawText(s, lrcX+2, textSize+top+2,activeShadowPaint); 
						canvas.drawText(s, lrcX, textSize+top,activePaint); 
						top+=textSize *15/4;
					}
					else if (lyrics.getLineIndex(timekey.longValue()) == (currLine-1)) { 
						canvas.drawText(s, lrcX, textSize/4+top,nearPaint);
						top+=textSize *9/4;
					} 
					else if (lyrics.getLineIndex(timekey.longValue()) == (currLine+1)) { 
						canvas.drawText(s, lrcX+2, textSize/2+top+2,centerShadowPaint);
						canvas.drawText(s, lrcX, textSize/2+top,centerPaint);
						top+=textSize *3;
					}
					else { 
						canvas.drawText(s, lrcX, top,noLyricPaint);
						 top+=textSize *3/2;
					}
				} 
			} catch (Exception ex) {}			
			}
		

	}
 
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returning false on the down event means no later events of that gesture reach this view,
		// so a locked or empty view never starts a drag.
		if ((lyrics==null)||(lockState>0)) return false;
		if (lyricCount<1)  return false;
		 if (event.getAction() == MotionEvent.ACTION_MOVE) {
	                moveX = (int)  event.getX();
	                moveY = (int)  event.getY();
	                int dx=0;
	                int dy=0;
	                if (activePointerId >= 0) {
	                    // Only the pointer recorded on ACTION_DOWN is tracked; if it is missing
	                    // from this event, the move is ignored.
	                    final int pointerIndex = event.findPointerIndex(activePointerId);
	                    if (pointerIndex >= 0) {
							final float y = event.getY(pointerIndex);
							dy = (int) (y - lastY);
							// lastY and lastX advance here only when the finger has moved more
							// than touchSlop in the positive direction, so smaller moves
							// accumulate.
							if (dy>touchSlop)  lastY = y;
							final float x = event.getX(pointerIndex);
							dx =(int)( x - lastX);
							if (dx>touchSlop)   lastX = x;
							deltaY=dy;
							// Mostly vertical drag moves the seek position, 100 ms per pixel
							if ((Math.abs(deltaY)>Math.abs(dx)*2)&&(Math.abs(deltaY)>6)) {
							    touchMode =DRAG;
							    seekPosition=seekPosition-deltaY*100;
							     if (seekPosition<0) seekPosition =0;
							     if (seekPosition>duration) seekPosition =duration;
							    invalidate();
							    lastY = y;
								lastX = x;
							    return true;
							}
	                       }
	                }
	  	            System.out.println("歌词move  x="+dx+" y="+dy+ " time="+currentTime+" ctime="+seekPosition);
	           }
		 else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			   // Each press restarts seeking from the playing time and records the first pointer,
			   // which switches onDraw to the seek layout.
			   seekPosition=currentTime;
			   touchMode =3;
			   lastY = event.getY();
			   lastX = event.getX();
			   activePointerId = event.getPointerId(0);
			   System.out.println("歌词down x="+lastX+" y="+lastY);
			   downX =(int)  event.getX();
               downY =(int)  event.getY();
			   return true ;
		 } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				System.out.println("歌词up");
			    // A release more than 800 away from the playing time publishes seekTarget and
			    // jumps currentTime; a cancel, or a smaller move, only ends the drag.
			    if ((event.getAction() == MotionEvent.ACTION_UP)&&(Math.abs(seekPosition-currentTime)>800)) {
			    	seekTarget=seekPosition;
			    	currentTime=seekPosition;
			    }
				// Clearing the pointer id returns onDraw to the playback layout.
				activePointerId=-1;
				touchMode  =NONE;	
				return true;
		  }		
		return false;
	}
	
}
