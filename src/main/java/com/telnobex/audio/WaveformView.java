/*
 * Draws a row of MP3 units, each an Mp3VolumeInfo in segments, as one continuous waveform with
 * time ticks, boundary labels, unit names and a progress line, and lets the user select a unit,
 * zoom, and open a per-unit menu. Every horizontal position is kept in unscaled columns, where
 * each unit is endIndex - startIndex columns wide, and is multiplied by zoomScale only when
 * drawing or sizing the layout. onDraw records the measured size, and setZoom and updateLayoutSize
 * do nothing until it has, so sizing works only after the first draw. Touches are mapped back
 * through zoomScale to a unit index. Selection and long presses are reported as broadcast Intents
 * that carry layoutIndex.
 */
package com.telnobex.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenranor.whwnmp3play.ipad.ListFuncChoiceDialog;
import com.garmetec.tool.DisplayUtil;
import com.telnobex.model.IntQuad;
import com.telnobex.model.Mp3VolumeInfo;

import java.util.ArrayList;
import java.util.List;

public final class WaveformView extends View
{
	private int idleMode;
	private int pinchMode;
	/**
	 * idleMode and pinchMode hold 1 and 2, but touchMode is set directly: 1 after a down, 0 after
	 * an up, and one higher for each extra pointer, so 2 or more means a second finger is down.
	 */
	private int touchMode;
	private Point downPoint;
	private Point pinchCenter;
	private float pinchSpacing;
	
	/**
	 * Units in display order; the list index is the unit number used by hit testing, selection,
	 * broadcasts and the five-color cycle in onDraw.
	 */
	public ArrayList<Mp3VolumeInfo> segments;
	int measuredWidth;
	private int measuredHeight;
	private int centerX;
	private int centerY;
	public int endTime;
	public int startTime;
	/**
	 * Horizontal magnification applied to every column position; the step modes of setZoom keep it
	 * between 0.1 and 5, while fit mode 99 can set any value.
	 */
	private float zoomScale;
	public boolean inputLocked;
	private Paint yellowHairline;
	public String titleText;
	public String subtitleText;
	public int highlightCount;
	/**
	 * x of the zoom-factor label; it follows the first finger while two are down and is raised to
	 * at least 80 before drawing.
	 */
	private float legendX;
	private Paint yellowLine1;
	private Paint yellowLine2;
	private Paint yellowLine3;
	private Paint yellowLine4;
	private Paint blueLine1;
	private Paint blueLine2;
	private Paint blueLine3;
	private Paint blueLine4;
	private Paint redLine1;
	private Paint redLine2;
	private Paint redLine3;
	private Paint redLine4;
	private Paint greenLine1;
	private Paint greenLine2;
	private Paint greenLine3;
	private Paint greenLine4;
	private Paint pureYellowLine1;
	private Paint pureYellowLine2;
	private Paint pureYellowLine3;
	private Paint pureYellowLine4;
	private Paint lightPinkLine;
	private Paint redFill;
	private Paint greenFill;
	private Paint roundGreyStroke;
	private Paint roundRedStroke;
	private Paint whiteLabelPaint;
	private Paint blackLabelPaint;
	public int playState;
	ListFuncChoiceDialog popupMenu;
	public int elapsedTime;
	Context context;
	/**
	 * Time of the last down or the last menu opening; the long-press wait in onTouchEvent is
	 * measured from it.
	 */
	private Time lastTapTime;
	public int segmentCount;
	int touchX;
	int viewWidth;
	int playPosition;
	private int downX;
	private int lastTouchY;
	public int selectedX;
	int layoutIndex;
	/**
	 * Floor for the layout width, taken from getWidth() on the first draw where it is below 10 and
	 * then used by updateLayoutSize.
	 */
	private int minWidth;
	private int backgroundColor;
	private int borderColor;
	private int gridColor;
	private int barCount;
	private int accentColor;
	private int markerColor;
	private int defaultHeight;
	/**
	 * -1 means no unit is selected; otherwise onDraw shades this unit and the menu title names it.
	 */
	public int selectedSegment;
	private int labelY;
	private int quarterWidth;
	private boolean paused;
	public boolean layoutReady;
	int contentWidth;
	public boolean trackingEnabled;
	private int[] barColorsLight;
	private int[] barColorsDim;
	private int[] barColorsMid;
	private int[] barColorsDark;
	private Handler handler;
	Runnable refreshTask;
	private int offsetX;
	private int offsetY;
	private int downY;
	UnitMenuListener menuListener;
	private int moveX;
	private LinearLayout parentLayout;
	private boolean longPressed;
	private boolean moved;
	private Paint selectionFillPaint;
	private Paint blackTitlePaint;
	private Paint whiteTitlePaint;
	public int hoverIndex;
	/**
	 * Play position in unscaled columns; onDraw draws the pink line up to progress * zoomScale.
	 */
	public int progress;
	public int scrollOffset;
	private float baseScale;
	
	/**
	 * Loads the native library when the class is first initialized; if it cannot be found, class
	 * initialization fails with UnsatisfiedLinkError.
	 */
	static
	{
		System.loadLibrary("mp3DecodeJni");
	}
	
	/**
	 * Sets defaults, sets the initial layout size to viewWidth by viewHeight, and creates every
	 * Paint up front so that drawing creates none.
	 */
	public WaveformView(LinearLayout parentLayout, Context context, int viewWidth, int viewHeight, int layoutIndex)
	{
		super(context);
		
		handler = null;
		segments = null;
		hoverIndex = -1;
		trackingEnabled = false;
		layoutReady = true;
		longPressed = false;
		moved = false;
		zoomScale = 1.0F;
		minWidth = 0;
		borderColor = -12566464;
		backgroundColor = -12566464;
		gridColor = -9474193;
		accentColor = -57569;
		markerColor = -225;
		defaultHeight = 90;
		labelY = 10;
		quarterWidth = 10;
		paused = false;
		contentWidth = 0;
		selectedSegment = -1;
		barCount = 32;
		barColorsLight = null;
		barColorsDim = null;
		barColorsMid = null;
		barColorsDark = null;
		baseScale = 1.0F;
		scrollOffset = 0;
		idleMode = 1;
		pinchMode = 2;
		touchMode = idleMode;
		playPosition = 0;
		refreshTask = new PlayerRunnable(this);
		offsetX = 0;
		offsetY = 0;
		this.context = context;
		this.parentLayout = parentLayout;
		this.layoutIndex = layoutIndex;
		elapsedTime = 0;
		playState = 0;
		playPosition = 0;
		progress = 0;
		touchX = 0;
		selectedSegment = -1;
		setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
		this.viewWidth = viewWidth;
		downPoint = new Point();
		pinchCenter = new Point();
		handler = new Handler();
		segments = new ArrayList();
		measuredWidth = 0;
		measuredHeight = 0;
		centerX = 0;
		centerY = 0;
		endTime = 0;
		startTime = 0;
		zoomScale = 1.0F;
		inputLocked = false;
		trackingEnabled = false;
		layoutReady = true;
		titleText = "";
		subtitleText = "";
		selectedX = 0;
		segmentCount = 0;
		highlightCount = 0;
		legendX = 300.0F;
		minWidth = 0;
		// The four color ramps below are sized by this value, so each holds 64 entries.
		barCount = 64;
		contentWidth = viewWidth;
		yellowHairline = new Paint();
		yellowHairline.setColor(-256);
		// Each line color comes in stroke widths 1 to 4, and onDraw picks the width from
		// zoomScale.
		yellowLine1 = new Paint();
		yellowLine1.setColor(-256);
		yellowLine1.setStrokeWidth(1.0F);
		yellowLine2 = new Paint();
		yellowLine2.setColor(-256);
		yellowLine2.setStrokeWidth(2.0F);
		yellowLine3 = new Paint();
		yellowLine3.setColor(-256);
		yellowLine3.setStrokeWidth(3.0F);
		yellowLine4 = new Paint();
		yellowLine4.setColor(-256);
		yellowLine4.setStrokeWidth(4.0F);
		blueLine1 = new Paint();
		blueLine1.setColor(-16776961);
		blueLine1.setStrokeWidth(1.0F);
		blueLine2 = new Paint();
		blueLine2.setColor(-16776961);
		blueLine2.setStrokeWidth(2.0F);
		blueLine3 = new Paint();
		blueLine3.setColor(-16776961);
		blueLine3.setStrokeWidth(3.0F);
		blueLine4 = new Paint();
		blueLine4.setColor(-16776961);
		blueLine4.setStrokeWidth(4.0F);
		redLine1 = new Paint();
		redLine1.setColor(-65536);
		redLine1.setStrokeWidth(1.0F);
		redLine2 = new Paint();
		redLine2.setColor(-65536);
		redLine2.setStrokeWidth(2.0F);
		redLine3 = new Paint();
		redLine3.setColor(-65536);
		redLine3.setStrokeWidth(3.0F);
		redLine4 = new Paint();
		redLine4.setColor(-65536);
		redLine4.setStrokeWidth(4.0F);
		greenLine1 = new Paint();
		greenLine1.setColor(-16711936);
		greenLine1.setStrokeWidth(1.0F);
		greenLine2 = new Paint();
		greenLine2.setColor(-16711936);
		greenLine2.setStrokeWidth(2.0F);
		greenLine3 = new Paint();
		greenLine3.setColor(-16711936);
		greenLine3.setStrokeWidth(3.0F);
		greenLine4 = new Paint();
		greenLine4.setColor(-16711936);
		greenLine4.setStrokeWidth(4.0F);
		pureYellowLine1 = new Paint();
		pureYellowLine1.setColor(Color.rgb(255, 255, 0));
		pureYellowLine1.setStrokeWidth(1.0F);
		pureYellowLine2 = new Paint();
		pureYellowLine2.setColor(Color.rgb(255, 255, 0));
		pureYellowLine2.setStrokeWidth(2.0F);
		pureYellowLine3 = new Paint();
		pureYellowLine3.setColor(Color.rgb(255, 255, 0));
		pureYellowLine3.setStrokeWidth(3.0F);
		pureYellowLine4 = new Paint();
		pureYellowLine4.setColor(Color.rgb(255, 255, 0));
		pureYellowLine4.setStrokeWidth(4.0F);
		// Progress line drawn over the center axis.
		lightPinkLine = new Paint();
		lightPinkLine.setColor(-57345);
		lightPinkLine.setStrokeWidth(4.0F);
		// redFill draws the long ticks; greenFill draws the axes and short ticks.
		redFill = new Paint();
		redFill.setColor(-65536);
		greenFill = new Paint();
		greenFill.setColor(-16711936);
		roundGreyStroke = new Paint();
		roundGreyStroke.setAntiAlias(true);
		roundGreyStroke.setDither(true);
		roundGreyStroke.setColor(-9457745);
		roundGreyStroke.setStyle(Paint.Style.STROKE);
		roundGreyStroke.setStrokeJoin(Paint.Join.ROUND);
		roundGreyStroke.setStrokeCap(Paint.Cap.ROUND);
		roundGreyStroke.setStrokeWidth(3.0F);
		roundRedStroke = new Paint();
		roundRedStroke.setAntiAlias(true);
		roundRedStroke.setDither(true);
		roundRedStroke.setColor(-65536);
		roundRedStroke.setStyle(Paint.Style.STROKE);
		roundRedStroke.setStrokeJoin(Paint.Join.ROUND);
		roundRedStroke.setStrokeCap(Paint.Cap.ROUND);
		roundRedStroke.setStrokeWidth(3.0F);
		// onDraw draws label paints in pairs, black offset by one pixel and then white, which
		// gives each label a shadow.
		whiteLabelPaint = new Paint();
		whiteLabelPaint.setColor(-1);
		whiteLabelPaint.setAlpha(239);
		whiteLabelPaint.setTextSize(16.0F);
		whiteLabelPaint.setTextAlign(Paint.Align.LEFT);
		blackLabelPaint = new Paint();
		blackLabelPaint.setColor(-16777216);
		blackLabelPaint.setStrokeWidth(1.0F);
		blackLabelPaint.setAlpha(239);
		blackLabelPaint.setTextSize(16.0F);
		blackLabelPaint.setTextAlign(Paint.Align.LEFT);
		// Fills the selected unit's rectangle, which onDraw paints before the waveform so the
		// columns stay visible on top.
		selectionFillPaint = new Paint();
		selectionFillPaint.setColor(2144280527);
		selectionFillPaint.setStrokeWidth(1.0F);
		selectionFillPaint.setStyle(Paint.Style.FILL);
		selectionFillPaint.setTextSize(16.0F);
		selectionFillPaint.setTextAlign(Paint.Align.LEFT);
		blackTitlePaint = new Paint();
		blackTitlePaint.setColor(-16777216);
		blackTitlePaint.setStrokeWidth(1.0F);
		blackTitlePaint.setAlpha(239);
		blackTitlePaint.setTextSize(24.0F);
		blackTitlePaint.setTextAlign(Paint.Align.LEFT);
		whiteTitlePaint = new Paint();
		whiteTitlePaint.setColor(-1);
		whiteTitlePaint.setAlpha(239);
		whiteTitlePaint.setTextSize(24.0F);
		whiteTitlePaint.setTextAlign(Paint.Align.LEFT);
		barColorsLight = new int[barCount];
		barColorsDim = new int[barCount];
		barColorsMid = new int[barCount];
		barColorsDark = new int[barCount];
		int color = backgroundColor;
		float decayFactor = 1.0F;
		// With i = 32 of 64, ratio is 0.6 and the light factor is 1 - 0.5 + 0.1 = 0.6, so the two
		// ramps cross halfway. decayFactor is updated after it is used, so entry i takes the value
		// from step i - 1 and entry 0 uses 1.0 * 0.6.
		for (int i = 0; i < barCount; i++)
		{
			float ratio = i * 1.0F / barCount + 0.1F;
			barColorsLight[i] = scaleColor(color, 1.0F - i * 1.0F / barCount + 0.1F);
			barColorsDim[i] = scaleColor(backgroundColor, decayFactor * 0.6F);
			barColorsMid[i] = scaleColor(color, ratio);
			barColorsDark[i] = scaleColor(1069200, ratio);
			decayFactor = 1.0F + i * 0.8F / barCount;
		}
	}
	
	// Multiplies each RGB channel by ratio, clamped to 255
	private static int scaleColor(int baseColor, float ratio)
	{
		// The alpha bits of baseColor are dropped and Color.rgb returns an opaque color. For
		// example, a channel of 200 with ratio 1.5 gives 300, which is clamped to 255.
		int redChannel = (int) (((0xFF0000 & baseColor) >> 16) * ratio);
		int greenChannel = (int) (((0xFF00 & baseColor) >> 8) * ratio);
		int blueChannel = (int) ((baseColor & 0xFF) * ratio);
		int clampedRed = redChannel > 255 ? 255 : redChannel;
		int clampedGreen = greenChannel > 255 ? 255 : greenChannel;
		int clampedBlue = blueChannel > 255 ? 255 : blueChannel;
		return Color.rgb(clampedRed, clampedGreen, clampedBlue);
	}
	
	/**
	 * Puts the three values and this view's layoutIndex as int extras on an Intent with a fixed
	 * action and sends it through context; type goes under the key playtime.
	 */
	final void sendPlayBroadcast(int type, int param1, int param2)
	{
		Intent intent = new Intent();
		intent.putExtra("playtime", type);
		intent.putExtra("para1", param1);
		intent.putExtra("para2", param2);
		intent.putExtra("layoutindex", layoutIndex);
		intent.setAction("android.intent.action.test");
		context.sendBroadcast(intent);
	}
	
	// Sends the broadcast with action code -1999981
	static void sendMenuAction(WaveformView view, int param1, int param2)
	{
		// layoutIndex comes from the given view, and the two parameters pass through unchanged.
		view.sendPlayBroadcast(-1999981, param1, param2);
	}
	
	// Returns the segment under the given x coordinate, or -1 if none
	private int segmentIndexAt(int touchX)
	{
		// Divides by zoomScale to get an unscaled column: at zoom 2, touch x 300 becomes column
		// 150.
		int touchPosition = (int) (touchX / zoomScale);
		int accumulatedWidth = 0;
		int index = 0;
		while (true)
		{
			// Only indices up to size - 2 are tested here. A position past them goes to the last
			// unit in the return line, as long as it lies inside the total width.
			if (index >= segments.size() - 1)
			{
				index = -1;
				break;
			}
			accumulatedWidth += getSegmentWidth(index);
			// Stops at the first index whose running right edge reaches the position, so a
			// position exactly on a boundary belongs to the unit on its left.
			if (accumulatedWidth >= touchPosition)
			{
				if (touchPosition < getSegmentWidth(1 + index) + accumulatedWidth)
					break;
			}
			index += 1;
		}
		// With widths 100 and 100: column 50 returns 0, 150 falls through and returns 1, and 250
		// is at or past the total of 200 and returns -1. An empty list also returns -1.
		return index < 0 && touchPosition < getTotalWidth() ? segments.size() - 1 : index;
	}
	
	/**
	 * Sums lastOffset - firstOffset over all units, in the offset units that onDraw divides by
	 * 1000 to print seconds; returns 0 for an empty list.
	 */
	public final int getTotalDuration()
	{
		int totalDuration = 0;
		for (int i = 0; i < segments.size(); i++)
		{
			int segmentDuration = ((Mp3VolumeInfo) segments.get(i)).lastOffset - ((Mp3VolumeInfo) segments.get(i)).firstOffset;
			totalDuration += segmentDuration;
		}
		return totalDuration;
	}
	
	/**
	 * Converts an unscaled column to a time in the joined output: the durations of all units to
	 * its left plus that column's low value relative to its own unit's firstOffset. Expects at
	 * least one unit.
	 */
	public final int getCursorOffset(int point)
	{
		int i = 0;
		int j = 0;
		int k = 0;
		// Walks units left to right, adding widths to j and durations to k, until point falls
		// inside unit i or only the last unit is left.
		while (i < segments.size() - 1)
		{
			if (point >= j)
			{
				if (point < getSegmentWidth(i) + j)
					break;
			}
			j += getSegmentWidth(i);
			k += ((Mp3VolumeInfo) segments.get(i)).lastOffset - ((Mp3VolumeInfo) segments.get(i)).firstOffset;
			i += 1;
		}
		// With widths 100 and 100 and durations 5000 and 4000, point 130 stops at unit 1 with j =
		// 100 and k = 5000, then adds displayData[30].getLow() - firstOffset. A column outside the
		// unit's displayData adds nothing.
		if ((point - j >= 0) && (point - j < ((Mp3VolumeInfo) segments.get(i)).displayData.size()))
			k += ((IntQuad) ((Mp3VolumeInfo) segments.get(i)).displayData.get(point - j)).getLow() - ((Mp3VolumeInfo) segments.get(i)).firstOffset;
		return k;
	}
	
	/**
	 * Adds the same 10-pixel margin as updateLayoutSize, and viewWidth keeps the padded value.
	 */
	public final void setViewSize(int width, int height)
	{
		setLayoutParams(new LinearLayout.LayoutParams(width + 10, height));
		viewWidth = (width + 10);
		invalidate();
	}
	
	/**
	 * Unscaled width of all units in columns. Hit testing, fit zoom and layout sizing all measure
	 * against this sum.
	 */
	public final int getTotalWidth()
	{
		int i = 0;
		for (int j = 0; j < segments.size(); j++)
		{
			i += ((Mp3VolumeInfo) segments.get(j)).endIndex - ((Mp3VolumeInfo) segments.get(j)).startIndex;
		}
		return i;
	}
	
	/**
	 * Returns -1 for an index outside the list.
	 */
	public final int getSegmentDuration(int index)
	{
		int duration = -1;
		if ((index >= 0) && (index < segments.size()))
			duration = ((Mp3VolumeInfo) segments.get(index)).lastOffset - ((Mp3VolumeInfo) segments.get(index)).firstOffset;
		return duration;
	}
	
	/**
	 * Mode 1 zooms in by 1.25, -1 zooms out by 0.75, 0 resets to 1, and 99 fits the whole strip
	 * into targetWidth; any other mode does nothing. Every mode except reset needs measuredHeight
	 * > 0, which only onDraw sets, and at least one unit.
	 */
	public final void setZoom(int mode, int targetWidth)
	{
		float oldZoom;
		if ((mode == 1) && (measuredHeight > 0) && (segments.size() > 0))
		{
			oldZoom = zoomScale;
			zoomScale = ((float) (zoomScale * 1.25D));
			// For example, 4.5 * 1.25 = 5.625 is clamped to 5; zooming in again leaves zoomScale
			// equal to oldZoom, so the layout is not redone.
			if (zoomScale > 5.0F)
				zoomScale = 5.0F;
			if (zoomScale < 0.1F)
				zoomScale = 0.1F;
			if (oldZoom != zoomScale)
			{
				updateLayoutSize();
				invalidate();
			}
		}
		else if ((mode == -1) && (measuredHeight > 0) && (segments.size() > 0))
		{
			oldZoom = zoomScale;
			zoomScale = ((float) (zoomScale * 0.75D));
			if (zoomScale > 5.0F)
				zoomScale = 5.0F;
			if (zoomScale < 0.1F)
				zoomScale = 0.1F;
			if (oldZoom != zoomScale)
			{
				updateLayoutSize();
				invalidate();
			}
			updateLayoutSize();
			invalidate();
		}
		else if (mode == 0)
		{
			zoomScale = 1.0F;
			updateLayoutSize();
			invalidate();
		}
		else
		{
			if ((mode == 99) && (measuredHeight > 0) && (segments.size() > 0) && (viewWidth > 0))
			{
				// Fit example: targetWidth 800 with a total width of 390 gives 800 / 400 = 2.0;
				// this mode applies no clamp.
				zoomScale = (targetWidth * 1.0F / (10 + getTotalWidth()));
				System.out.println("screen size w=" + viewWidth + " size=" + segments.size() + " f=" + zoomScale);
				updateLayoutSize();
				invalidate();
			}
			return;
		}
	}
	
	/**
	 * Returns -1 for an index outside the list.
	 */
	public final int getSegmentWidth(int index)
	{
		int width = -1;
		if ((index >= 0) && (index < segments.size()))
			width = ((Mp3VolumeInfo) segments.get(index)).endIndex - ((Mp3VolumeInfo) segments.get(index)).startIndex;
		return width;
	}
	
	/**
	 * Resizes both this view and parentLayout to the zoomed width; parentLayout gets
	 * FrameLayout.LayoutParams and this view gets LinearLayout.LayoutParams.
	 */
	public final void updateLayoutSize()
	{
		if ((measuredHeight > 0) && (segments.size() > 0))
		{
			// For example, a total width of 390 at zoom 0.5 gives 200; with minWidth 720 the width
			// becomes 730.
			int newWidth = (int) ((10 + getTotalWidth()) * zoomScale);
			if ((newWidth < minWidth) && (minWidth > 10))
				newWidth = 10 + minWidth;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, measuredHeight);
			parentLayout.setLayoutParams(new FrameLayout.LayoutParams(newWidth, measuredHeight));
			System.out.println("调整显示尺寸  w=" + newWidth + " 数量=" + segments.size());
			setLayoutParams(layoutParams);
			viewWidth = (newWidth);
		}
		else
		{
			// With no units, or before the first draw, the width is reset only when minWidth
			// exceeds 100. The height is measuredHeight, which is 0 until the first draw.
			if (minWidth <= 100)
				return;
			int newWidth = 10 + minWidth;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, measuredHeight);
			parentLayout.setLayoutParams(new FrameLayout.LayoutParams(newWidth, measuredHeight));
			System.out.println("调整显示尺寸  w=" + newWidth + " 数量=" + segments.size());
			setLayoutParams(layoutParams);
			viewWidth = (newWidth);
		}
	}
	
	/**
	 * Screen x of the progress line, the same product that onDraw uses.
	 */
	public final int getScaledPosition()
	{
		return (int) (progress * zoomScale);
	}
	
	/**
	 * Stores an unscaled column, schedules a redraw and returns the value unchanged.
	 */
	public final int setPosition(int position)
	{
		progress = position;
		invalidate();
		return position;
	}
	
	public final int getTouchX()
	{
		return touchX;
	}
	
	public final void redraw()
	{
		invalidate();
	}
	
	/**
	 * Measures the view, then draws each unit in order: its columns, ticks, boundary labels and
	 * name. xOffset (columns) and timeOffset (duration) advance after each unit so the next one
	 * starts where this one ended.
	 */
	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int canvasWidth = 0;
		int canvasHeight = 0;
		// minWidth is taken from the first real width and then kept while it stays at 10 or above.
		if (minWidth < 10)
			minWidth = getWidth();
		measuredWidth = getWidth();
		measuredHeight = getHeight();
		// centerY is the waveform axis; the time axis sits at centerY * 2 - 10, with the second
		// labels just below it.
		centerY = (measuredHeight / 2 - 10);
		centerX = (measuredWidth / 2);
		labelY = 40;
		quarterWidth = centerX / 2;
		if ((segments != null) && (segments.size() > 0))
		{
			
			// Finds the largest absolute maxLeftPeak and maxRightPeak over all units, so every
			// unit shares one vertical scale.
			for (int i = 0; i < segments.size(); i++)
			{
				if (Math.abs(((Mp3VolumeInfo) segments.get(i)).maxLeftPeak) > canvasWidth)
				{
					canvasWidth = Math.abs(((Mp3VolumeInfo) segments.get(i)).maxLeftPeak);
				}
				canvasHeight = Math.abs(((Mp3VolumeInfo) segments.get(i)).maxRightPeak) > canvasHeight ? Math.abs(((Mp3VolumeInfo) segments.get(i)).maxRightPeak) : canvasHeight;
			}
			if (canvasWidth < 0)
				return;
			int rightScale = canvasHeight < 0 ? canvasWidth : canvasHeight;
			rightScale += 10;
			// Adding 10 keeps both divisors positive even when every peak is 0.
			int leftScale = canvasWidth + 10;
			canvas.drawLine(0.0F, centerY * 2 - 10, measuredWidth, centerY * 2 - 10, greenFill);
			// Shades the selected unit from its running column start across displayData.size()
			// columns, at the full view height.
			if ((selectedSegment >= 0) && (selectedSegment < segments.size()))
			{
				int index = 0;
				int segmentStart = 0;
				while (index < segments.size())
				{
					if (index == selectedSegment)
						canvas.drawRect(zoomScale * segmentStart, 0.0F, zoomScale * (segmentStart + ((Mp3VolumeInfo) segments.get(index)).displayData.size()), centerY * 2 + 20, selectionFillPaint);
					segmentStart += getSegmentWidth(index);
					index++;
				}
			}
			int timeOffset = 0;
			int tickCount = 0;
			int xOffset = 0;
			float nextTickX = 10.0F;
			for (int segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++)
			{
				for (int sampleIndex = 0; sampleIndex < ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.size(); sampleIndex++)
				{
					// Each column reaches at most 70% of the half-height. With centerY 100,
					// getCurrent() 990 and leftScale 1000, topY = 100 - 990 * 100 * 0.7 / 1000 =
					// 30.7. getCurrent() sets the upper end and getPrevious() the lower end, each
					// against its own scale.
					float topY = centerY - ((IntQuad) ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.get(sampleIndex)).getCurrent() * centerY * 0.7F / leftScale;
					float bottomY = centerY + ((IntQuad) ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.get(sampleIndex)).getPrevious() * centerY * 0.7F / rightScale;
					// Units cycle through five colors by index. The stroke is 4, 3, 2 or 1 pixels
					// for zoomScale above 4, above 3, above 2 and otherwise, so more widely spaced
					// columns get thicker lines.
					if (segmentIndex % 5 == 0)
					{
						if (zoomScale > 4.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, redLine4);
						}
						else if (zoomScale > 3.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, redLine3);
						}
						else if (zoomScale > 2.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, redLine2);
						}
						else
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, redLine1);
						}
					}
					else if (segmentIndex % 5 == 1)
					{
						if (zoomScale > 4.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, greenLine4);
						}
						else if (zoomScale > 3.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, greenLine3);
						}
						else if (zoomScale > 2.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, greenLine2);
						}
						else
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, greenLine1);
						}
					}
					else if (segmentIndex % 5 == 2)
					{
						if (zoomScale > 4.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, blueLine4);
						}
						else if (zoomScale > 3.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, blueLine3);
						}
						else if (zoomScale > 2.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, blueLine2);
						}
						else
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, blueLine1);
						}
					}
					else if (segmentIndex % 5 == 3)
					{
						if (zoomScale > 4.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, yellowLine4);
						}
						else if (zoomScale > 3.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, yellowLine3);
						}
						else if (zoomScale > 2.0F)
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, yellowLine2);
						}
						else
						{
							canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, yellowLine1);
						}
					}
					else if (zoomScale > 4.0F)
					{
						canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, pureYellowLine4);
					}
					else if (zoomScale > 3.0F)
					{
						canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, pureYellowLine3);
					}
					else if (zoomScale > 2.0F)
					{
						canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, pureYellowLine2);
					}
					else
					{
						canvas.drawLine(zoomScale * (sampleIndex + xOffset), topY, zoomScale * (sampleIndex + xOffset), bottomY, pureYellowLine1);
					}
					// Joins each column's lower end to the next one's with a black line one pixel
					// lower; this is skipped after the last column of a unit.
					if (sampleIndex < ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.size() - 1)
					{
						float lineStartY = centerY + 1 + ((IntQuad) ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.get(sampleIndex)).getPrevious() * centerY * 0.7F / rightScale;
						float lineEndY = centerY + 1 + ((IntQuad) ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.get(sampleIndex + 1)).getPrevious() * centerY * 0.7F / rightScale;
						canvas.drawLine(zoomScale * (sampleIndex + xOffset), lineStartY, zoomScale * (sampleIndex + xOffset + 1), lineEndY, blackLabelPaint);
					}
					float samplePosition = xOffset + sampleIndex;
					// Ticks are spaced by screen distance, not by time: each tick moves nextTickX
					// 15 pixels past itself, so tick density is the same at any zoom. tickCount
					// and nextTickX carry over from one unit to the next.
					if (zoomScale * samplePosition > nextTickX)
					{
						nextTickX = zoomScale * samplePosition + 15.0F;
						tickCount++;
						// every fifth tick is a long one with a seconds label
						if (tickCount > 4)
						{
							tickCount = 0;
							canvas.drawLine(zoomScale * samplePosition, centerY * 2 - 20, zoomScale * samplePosition, centerY * 2, redFill);
							// The label is whole seconds from the start of the output: this
							// column's low value minus the unit's first low value, plus
							// timeOffset, divided by 1000 with integer division. For example, 2500
							// - 500 + 9000 = 11000 gives 11.
							canvas.drawText(Integer.toString((((IntQuad) ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.get(sampleIndex)).getLow() - ((IntQuad) ((Mp3VolumeInfo) segments.get(segmentIndex)).displayData.get(0)).getLow() + timeOffset) / 1000), zoomScale * samplePosition + 3.0F, centerY * 2 + 5, whiteLabelPaint);
						}
						else
						{
							canvas.drawLine(zoomScale * samplePosition, centerY * 2 - 15, zoomScale * samplePosition, centerY * 2 - 10, greenFill);
						}
					}
				}
				// Draws the center axis as a black line one pixel below a green line.
				canvas.drawLine(0.0F, 1 + centerY, measuredWidth, 1 + centerY, blackLabelPaint);
				canvas.drawLine(0.0F, centerY, measuredWidth, centerY, greenFill);
				float segmentX = zoomScale * xOffset;
				// From the second unit on, the boundary gets a vertical line, this unit's start
				// label to its right and the previous unit's end label to its left. At zoomScale
				// 0.8 or more the longer label text is used, shifted 100 pixels left instead of
				// 70.
				if ((segmentIndex > 0) && (segmentIndex < segments.size()))
				{
					if (zoomScale >= 0.8F)
					{
						canvas.drawText(String.format("开始:%.4f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).firstOffset / 1000.0F)), 4.0F + segmentX, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("开始:%.4f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).firstOffset / 1000.0F)), 3.0F + segmentX, 60.0F, whiteLabelPaint);
						canvas.drawLine(1.0F + segmentX, 3.0F, 1.0F + segmentX, centerY * 2 - 9, blackLabelPaint);
						canvas.drawLine(segmentX, 2.0F, segmentX, centerY * 2 - 10, whiteLabelPaint);
						canvas.drawText(String.format("结束:%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex - 1)).lastOffset / 1000.0F)), segmentX - 99.0F, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("结束:%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex - 1)).lastOffset / 1000.0F)), segmentX - 100.0F, 60.0F, whiteLabelPaint);
					}
					else
					{
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).firstOffset / 1000.0F)), 4.0F + segmentX, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).firstOffset / 1000.0F)), 3.0F + segmentX, 60.0F, whiteLabelPaint);
						canvas.drawLine(1.0F + segmentX, 3.0F, 1.0F + segmentX, centerY * 2 - 9, blackLabelPaint);
						canvas.drawLine(segmentX, 2.0F, segmentX, centerY * 2 - 10, whiteLabelPaint);
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex - 1)).lastOffset / 1000.0F)), segmentX - 69.0F, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex - 1)).lastOffset / 1000.0F)), segmentX - 70.0F, 60.0F, whiteLabelPaint);
					}
				}
				else if (segmentIndex == 0)
				{
					if (zoomScale >= 0.8F)
					{
						canvas.drawText(String.format("开始:%.4f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(0)).firstOffset / 1000.0F)), 4.0F, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("开始:%.4f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(0)).firstOffset / 1000.0F)), 3.0F, 60.0F, whiteLabelPaint);
					}
					else
					{
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(0)).firstOffset / 1000.0F)), 4.0F, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(0)).firstOffset / 1000.0F)), 3.0F, 60.0F, whiteLabelPaint);
					}
				}
				float labelX = segmentX + 1.0F;
				// The number in the name label is this unit's bitrate field plus one.
				int idx = ((Mp3VolumeInfo) segments.get(segmentIndex)).bitrate + 1;
				if (zoomScale >= 0.8F)
				{
					canvas.drawText("[第" + idx + "素材]" + ((Mp3VolumeInfo) segments.get(segmentIndex)).fileName, labelX + 1.0F, centerY, blackLabelPaint);
					canvas.drawText("[第" + idx + "素材]" + ((Mp3VolumeInfo) segments.get(segmentIndex)).fileName, labelX, centerY - 1, whiteLabelPaint);
				}
				else
				{
					canvas.drawText("[" + idx + "]" + ((Mp3VolumeInfo) segments.get(segmentIndex)).fileName, labelX + 1.0F, centerY, blackLabelPaint);
					canvas.drawText("[" + idx + "]" + ((Mp3VolumeInfo) segments.get(segmentIndex)).fileName, labelX, centerY - 1, whiteLabelPaint);
				}
				// The progress line is drawn after each unit's axis so it stays on top of it.
				if (progress > 0)
				{
					float progressX = progress * zoomScale;
					canvas.drawLine(0.0F, 1 + centerY, progressX, 1 + centerY, blackLabelPaint);
					canvas.drawLine(0.0F, centerY, progressX, centerY, lightPinkLine);
				}
				// Moves past this unit; the next unit's x position and tick labels build on both
				// offsets.
				xOffset += getSegmentWidth(segmentIndex);
				timeOffset += getSegmentDuration(segmentIndex);
				float segmentEndX = zoomScale * xOffset;
				// Only the last unit's end label is drawn here; earlier units get theirs at the
				// next boundary.
				if (segmentIndex == segments.size() - 1)
					if (zoomScale >= 0.8F)
					{
						canvas.drawText(String.format("结束:%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).lastOffset / 1000.0F)), segmentEndX - 99.0F, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("结束:%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).lastOffset / 1000.0F)), segmentEndX - 100.0F, 60.0F, whiteLabelPaint);
					}
					else
					{
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).lastOffset / 1000.0F)), segmentEndX - 69.0F, 61.0F, blackLabelPaint);
						canvas.drawText(String.format("%.3f秒", Float.valueOf(((Mp3VolumeInfo) segments.get(segmentIndex)).lastOffset / 1000.0F)), segmentEndX - 70.0F, 60.0F, whiteLabelPaint);
					}
				// Keeps the zoom-factor label at least 80 pixels from the left edge.
				if (legendX < 80) legendX = 80;
				canvas.drawText(String.format("%.3f倍显示", Float.valueOf(zoomScale)), this.legendX + 1.0F, 21.0F, this.blackLabelPaint);
				canvas.drawText(String.format("%.3f倍显示", Float.valueOf(zoomScale)), this.legendX, 20.0F, this.whiteLabelPaint);
			}
		}
		else
		{
			// With no units, a prompt text is drawn along the axis with a one-pixel shadow.
			canvas.drawText("无输出单元,请在原始素材窗口添加输出单元", 21.0F, 1+centerY, this.blackTitlePaint);
			canvas.drawText("无输出单元,请在原始素材窗口添加输出单元", 20.0F, centerY, this.whiteTitlePaint);
		}
	}
	
	/**
	 * Masks the action with 0xFF to get the standard codes: 0 down, 1 up, 2 move, 5 extra pointer
	 * down, 6 extra pointer up. When input is not locked it returns true for every event, so the
	 * view keeps receiving the rest of each gesture.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// While locked, returning false leaves the touch to other views.
		if (inputLocked)
		{
			return false;
		}
		boolean actionType = true;
		switch (event.getAction() & 0xFF)
		{
			case 0:
			{
				downPoint.set((int) event.getX(), (int) event.getY());
				touchMode = 1;
				touchX = ((int) event.getX());
				downX = ((int) event.getX());
				downY = ((int) event.getY());
				longPressed = false;
				moved = false;
				lastTapTime = new Time();
				lastTapTime.setToNow();
				// Hit testing uses the down x; a touch outside every unit leaves the selection
				// unchanged and sends nothing.
				int segmentIndex = segmentIndexAt(downX);
				if (segmentIndex >= 0)
				{
					invalidate();
					selectedSegment = segmentIndex;
					// Selection is broadcast with code -1999980 and the segment index. para2 is 0
					// here and the elapsed whole seconds on a long press.
					sendPlayBroadcast(-1999980, segmentIndex, 0);
				}
				break;
			}
			case 1:
				// touchMode 0 ends long-press tracking until the next down.
				touchMode = 0;
				moveX = ((int) event.getX());
				lastTouchY = ((int) event.getY());
				break;
			case 2:
				touchX = ((int) event.getX());
				moveX = ((int) event.getX());
				lastTouchY = ((int) event.getY());
				if (touchMode == 1)
				{
					// a press held in place opens the unit menu
					if ((Math.abs(downX - moveX) < 6) && (Math.abs(downY - lastTouchY) < 10))
					{
						Time currentTime = new Time();
						currentTime.setToNow();
						// For example, 1.9 seconds since lastTapTime gives diff 1 and nothing
						// happens, while 2.0 seconds gives 2 and the menu opens. Movement is
						// checked only against the down point, so a finger that wanders and comes
						// back inside the 6 by 10 pixel box still counts.
						int diff = (int) ((currentTime.toMillis(false) - lastTapTime.toMillis(false)) / 1000);
						int segmentIndex = segmentIndexAt(moveX);
						// The menu opens only once the whole seconds since the down time
						// exceed 1. lastTapTime is reset afterwards, so keeping the finger down
						// reopens the menu after the same wait.
						if ((diff > 1) && (segmentIndex >= 0))
						{
							sendPlayBroadcast(-1999980, segmentIndex, diff);
							selectedSegment = segmentIndex;
							lastTapTime = new Time();
							lastTapTime.setToNow();
							List menuItems = new ArrayList();
							menuItems.add("移动到头部");
							menuItems.add("移动到尾部");
							menuItems.add("向前移一位");
							menuItems.add("向后移一位");
							menuItems.add("修改原始位置");
							menuItems.add("删除该单元");
							menuItems.add("取消");
							menuListener = new UnitMenuListener(this);
							DisplayUtil displayUtil = new DisplayUtil();
							// The dialog is 100 by 240 dp, converted to pixels for this screen.
							int dialogWidth = DisplayUtil.dpToPx(context, 100.0F);
							int dialogHeight = DisplayUtil.dpToPx(context, 240.0F);
							// The title numbers units from 1.
							String title = "MP3单元"+(selectedSegment+1)+"功能选择";
							// Any earlier menu is dismissed first so that only one stays open.
							if (popupMenu != null)
							{
								popupMenu.dismiss();
							}
							popupMenu = new ListFuncChoiceDialog(context, title, menuItems,  menuListener, dialogWidth, dialogHeight);
							 popupMenu.setDefaultPosition();
						      if (popupMenu.isShowing()) {
						    	  popupMenu.dismiss();
						        } else {
						        	popupMenu.show();
						        }	
							lastTapTime = new Time();
							lastTapTime.setToNow();
						}
					}
				}
				else if (touchMode >= 2)
				{
					// With two or more pointers down, the zoom label follows the first finger.
					legendX = event.getX(0);
				}
				break;
			case 5:
			{
				touchX = ((int) event.getX());
				legendX = event.getX(0);
				// Stores the distance and midpoint of the first two pointers in pinchSpacing and
				// pinchCenter.
				float dx = event.getX(1) - legendX;
				float dy = event.getY(1) - event.getY(0);
				double dxSquared = Math.pow(dx, 2.0D);
				double dySquared = Math.pow(dy, 2.0D);
				pinchSpacing = ((float) Math.sqrt(dxSquared + dySquared));
				float sumX = event.getX(1) + event.getX(0);
				float sumY = event.getY(1) + event.getY(0);
				pinchCenter.set((int) sumX / 2, (int) sumY / 2);
				// Each extra pointer raises touchMode by one, so the long-press branch, which
				// needs touchMode == 1, stops applying while two fingers are down.
				touchMode = (1 + touchMode);
				break;
			}
			case 6:
				// Lifting an extra pointer lowers touchMode again, back to 1 when one finger
				// remains.
				touchMode = (-1 + touchMode);
				break;
			default:
				break;
		}
		return actionType;
	}
}
