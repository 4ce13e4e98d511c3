/*
 * Draws an audio track as vertical amplitude bars over a time axis, lets the user choose a start
 * and end range, and follows playback. The samples list holds one IntQuad per bar. loadSegments
 * fills it, either from a serialized cache file or by starting a background analysis thread.
 * onDraw reads samples, zoom, startIndex, endIndex, progress and touchX on every frame. Touch
 * handling, applyZoom and findIndexForTime change those fields and call invalidate, and
 * resizeToSamples widens both this view and its container to match the zoom. Height and baseWidth
 * are only known after the first onDraw, so zoom steps and fit-to-width return early until the
 * view has been drawn once.
 */
package com.telnobex.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;
import com.telnobex.model.IntQuad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.util.ArrayList;

public final class WaveformView2 extends View {
	Context context = null;
	/**
	 * Receives FrameLayout parameters from resizeToSamples while this view receives LinearLayout
	 * parameters, so both widths change together.
	 */
	private LinearLayout container = null;
	private Thread decodeThread;
	/**
	 * Segment list that is read from or written to the voldata directory by Java serialization.
	 * loadSegments copies its entries into samples when it holds more than one.
	 */
	ArrayList cutList = null;
	/**
	 * Holds one IntQuad per bar, in order, and bar i is drawn at x = i * zoom. getLow is displayed
	 * divided by 1000 as seconds, and getCurrent and getPrevious set how far the bar reaches above
	 * and below the zero line.
	 */
	public ArrayList samples = null;
	Handler handler = null;
	public boolean touchLocked = false;
	/**
	 * Selection bounds given as indices into samples. onDraw colors bars with startIndex <= i <
	 * endIndex, and touch handling only accepts a move that keeps startIndex below endIndex.
	 */
	public int startIndex;
	public int endIndex;
	/**
	 * Index of the bar that playback has reached. findIndexForTime sets it, and onDraw draws it as
	 * a blue line up to progress * zoom.
	 */
	public int progress;
	public int layoutIndex;

	public boolean editMode = false;

	public int hoverIndex = -1;

	public boolean startSelecting = true; // true: start selecting, false:
											// end selecting
	private int touchState; // 1是单指触摸屏幕，2是两指及以上触摸屏幕
	private float initialPinchDistance; // 2点初始距离
	private float pinchDistance; // 2点终点距离
	private Point downPoint, midPoint; // 按下点, 2点的中心
	/**
	 * Horizontal pixels per sample entry. The zoom steps in applyZoom and the pinch gesture clamp
	 * it to the range 0.1 to 5.
	 */
	float zoom = 1.0f;
	public int maxIndex;
	public int minIndex;
	int viewWidth;
	int initialWidth = 0;
	int touchX;
	public int pendingId;
	int width;
	private int height;
	private int centerX;
	private int centerY;
	private int marginTop = 90;
	private int labelGap = 10;
	private int quarterWidth = 10;
	private int waveColor = 0xFF6F9F9F;
	private int editWaveColor = 0xFFFF2F2F;
	private int playWaveColor = 0xFFFFEF0F;
	public int startTimeMs = 0;
	public int endTimeMs;
	private int defaultColor = 0xFF404040;
	private int baseColor = 0xFF404040;
	/**
	 * Width of the view, captured by onDraw while this is still below 10. resizeToSamples never
	 * makes the view narrower than it.
	 */
	private int baseWidth = 0;
	int averageLeft;
	int averageRight;
	public int frameCount;
	/**
	 * The constructor overrides this to 64 before it sizes the four color arrays.
	 */
	private int barCount = 32;
	private int[] barColors = null;
	private int[] highlightColors = null;
	private int[] mutedColors = null;
	private int[] accentColors = null;
	private float pixelScale = 1.0f;
	public int sampleCount;
	public int sampleRate;
	public int channelCount;
	public int durationSeconds;
	public int offset = 0;
	private int singleTouch = 1;
	private int multiTouch = 2;
	private float lastTouchX;
	private Paint yellowPaint;
	private Paint wavePaint4;
	private Paint wavePaint3;
	private Paint wavePaint2;
	private Paint wavePaint1;
	private Paint wavePaint5;

	private Paint bluePaint;

	private Paint redPaint;

	private Paint greenPaint;

	private Paint smallBlackText;

	private Paint handlePaint;

	private Paint activeHandlePaint;

	private Paint whiteTextPaint;

	private Paint largeBlackText;

	private Paint largeWhiteText;

	private Paint accentTextPaint;

	private Paint editTextPaint;

	private GestureDetector gestureDetector;

	private int touchDownX;

	private int touchUpX;

	private int touchDownY;

	private int touchUpY;

	private boolean draggingStart = false;

	private boolean draggingEnd = false;

	private Time downTime;

	/**
	 * Last playback time that findIndexForTime accepted; it is used to throttle small forward
	 * steps.
	 */
	int lastPosition = 0;
	public boolean isModifying = false;
	public boolean playing = false;
	/**
	 * Posted to handler by loadSegments after cached segments are copied in. handler is created in
	 * the constructor, so the task runs on the thread that built this view.
	 */
	Runnable refreshTask = new PlaybackStartRunnable(this);

	/**
	 * Starts with a layout of screenWidth by all_hight, clears all selection and zoom state,
	 * builds the fixed paints, and precomputes the color ramps. zoom, startIndex and endIndex must
	 * be valid before the first draw or touch, which is why they are set here.
	 */
	public WaveformView2(LinearLayout container2, Context context, int screenWidth, int all_hight, int index) {
		super(context);
		touchState = singleTouch;
		this.context = context;
		this.container = container2;
		this.layoutIndex = index;
		startIndex = 0;
		endIndex = 0;
		this.lastPosition = 0;
		this.progress = 0;
		touchX = 100;

		// viewWidth mirrors whatever width was last put into the layout parameters, both here and
		// in the resize methods.
		this.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, all_hight));
		viewWidth = screenWidth;
		pendingId = -1;
		isModifying = false;
		downPoint = new Point();
		midPoint = new Point();
		handler = new Handler();
		decoder = new mp3decode();
		cutList = new ArrayList();
		samples = new ArrayList();
		width = 0;
		height = 0;
		centerX = 0;
		centerY = 0;
		minIndex = 0;
		maxIndex = 0;
		zoom = 1f;
		touchLocked = false;
		editMode = false;
		startSelecting = true;
		folderPath = "";
		songName = "";
		sampleCount = 0;
		channelCount = 0;
		sampleRate = 0;
		lastTouchX = 300f;
		baseWidth = 0;
		barCount = 64;
		initialWidth = screenWidth;
		yellowPaint = new Paint();
		yellowPaint.setColor(0xFFFFFF00);
		wavePaint1 = new Paint();
		wavePaint1.setColor(waveColor);
		wavePaint1.setStrokeWidth(1);
		wavePaint2 = new Paint();
		wavePaint2.setColor(waveColor);
		wavePaint2.setStrokeWidth(2);
		wavePaint3 = new Paint();
		wavePaint3.setColor(waveColor);
		wavePaint3.setStrokeWidth(3);
		wavePaint4 = new Paint();
		wavePaint4.setColor(waveColor);
		wavePaint4.setStrokeWidth(4);
		wavePaint5 = new Paint();
		wavePaint5.setColor(waveColor);
		wavePaint5.setStrokeWidth(5);
		bluePaint = new Paint();
		bluePaint.setColor(Color.BLUE);
		bluePaint.setStrokeWidth(4);
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		smallBlackText = new Paint();
		smallBlackText.setColor(0xFF000000);
		smallBlackText.setStrokeWidth(1);
		smallBlackText.setAlpha(239);
		smallBlackText.setTextSize(16);
		smallBlackText.setTextAlign(Paint.Align.LEFT);
		largeBlackText = new Paint();
		largeBlackText.setColor(0xFF000000);
		largeBlackText.setStrokeWidth(1);
		largeBlackText.setAlpha(239);
		largeBlackText.setTextSize(24);
		largeBlackText.setTextAlign(Paint.Align.LEFT);
		handlePaint = new Paint();
		handlePaint.setAntiAlias(true);
		handlePaint.setDither(true);
		handlePaint.setColor(0xFF6FAFAF);
		handlePaint.setStyle(Paint.Style.STROKE);
		handlePaint.setStrokeJoin(Paint.Join.ROUND);
		handlePaint.setStrokeCap(Paint.Cap.ROUND);
		handlePaint.setStrokeWidth(3);
		activeHandlePaint = new Paint();
		activeHandlePaint.setAntiAlias(true);
		activeHandlePaint.setDither(true);
		activeHandlePaint.setColor(Color.RED);
		activeHandlePaint.setStyle(Paint.Style.STROKE);
		activeHandlePaint.setStrokeJoin(Paint.Join.ROUND);
		activeHandlePaint.setStrokeCap(Paint.Cap.ROUND);
		activeHandlePaint.setStrokeWidth(3);
		whiteTextPaint = new Paint();
		whiteTextPaint.setColor(Color.WHITE);
		whiteTextPaint.setAlpha(239);
		whiteTextPaint.setTextSize(16);
		whiteTextPaint.setTextAlign(Paint.Align.LEFT);
		accentTextPaint = new Paint();
		// The color literal has a zero alpha byte, so the following setAlpha(255) is what makes
		// this paint opaque.
		accentTextPaint.setColor(0xFF1FFF);
		accentTextPaint.setAlpha(255);
		accentTextPaint.setTextSize(16);
		accentTextPaint.setTextAlign(Paint.Align.LEFT);
		editTextPaint = new Paint();
		editTextPaint.setColor(0xFFFFFF1F);
		editTextPaint.setAlpha(255);
		editTextPaint.setTextSize(16);
		editTextPaint.setTextAlign(Paint.Align.LEFT);
		largeWhiteText = new Paint();
		largeWhiteText.setColor(Color.WHITE);
		largeWhiteText.setAlpha(239);
		largeWhiteText.setTextSize(24);
		largeWhiteText.setTextAlign(Paint.Align.LEFT);
		barColors = new int[barCount];
		highlightColors = new int[barCount];
		mutedColors = new int[barCount];
		accentColors = new int[barCount];
		// Builds the ramps from baseColor (0x404040, 64 per channel). With barCount 64,
		// barColors[0] uses factor 1.1 and becomes 70 per channel, while barColors[63] uses factor
		// about 0.116 and becomes 7. mutedColors and accentColors rise the opposite way.
		int scale = baseColor;
		float factor = 1;
		for (int i = 0; i < barCount; i++) {

			barColors[i] = scaleColor(scale, 1.0f - (((float) i * 1f) / barCount) + 0.1f);
			highlightColors[i] = scaleColor(baseColor, 0.6f * factor);
			mutedColors[i] = scaleColor(scale, 0.1f + (((float) i * 1f) / barCount));
			accentColors[i] = scaleColor(0x105090, 0.1f + (((float) i * 1f) / barCount));
			// factor is updated after it has been used. highlightColors[0] therefore gets 0.6, and
			// each later entry i gets 0.6 * (1 + 0.8 * (i - 1) / barCount).
			factor = 1.0f + (0.8f * (float) i / barCount);
		}
		gestureDetector = new GestureDetector(new GestureHandler(this));

	}

	static {
		// Loads the native decoder library once, when the class is initialized. If the library
		// cannot be found, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("mp3DecodeJni");
	}

	/**
	 * Multiplies each RGB channel by factor, caps each channel at 255 and drops the alpha, so the
	 * result is always opaque. For example, 0x404040 with factor 1.1 gives 70 per channel,
	 * 0x464646.
	 */
	private static int scaleColor(int color, float factor) {
		int r = (int) (((color & 0x00ff0000) >> 16) * factor);
		int g = (int) (((color & 0x0000ff00) >> 8) * factor);
		int b = (int) (((color & 0x000000ff)) * factor);

		r = r > 255 ? 255 : r;
		g = g > 255 ? 255 : g;
		b = b > 255 ? 255 : b;
		return Color.rgb(r, g, b);
	}

	/**
	 * Adds layoutIndex to every broadcast so a receiver can tell which of several views sent it.
	 * The numeric codes that callers pass as playtime are sent unchanged.
	 */
	final void sendPlayBroadcast(int playtime, int para1, int para2) {
		Intent it = new Intent();
		it.putExtra("playtime", playtime);
		it.putExtra("para1", para1);
		it.putExtra("para2", para2);
		it.putExtra("layoutindex", layoutIndex);
		it.setAction("android.intent.action.test");
		context.sendBroadcast(it);
	}

	// 把分段数据保存到 voldata 目录
	void saveCutList(String fileName) {
		// Only saves when the list exists and external storage reports "mounted". I/O errors are
		// printed rather than thrown, so the caller never learns whether the file was written.
		if (cutList != null && Environment.getExternalStorageState().equals("mounted")) {
			File dir = new File(AudioTables.storageRoot + "whwnmp3play/voldata/");
			File fn = new File(dir, fileName);
			try {
				FileOutputStream fos = new FileOutputStream(fn);
				ObjectOutputStream oos = null;
				try {
					oos = new ObjectOutputStream(fos);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					oos.writeObject(cutList);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					oos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	// 计算左右声道的平均幅度
	void computeAverages(short[] pcm, int length, int channels) {
		// Averages absolute sample values per channel over interleaved PCM. With length 4,
		// channels 2 and pcm {10, -20, 30, -40}, the left average is (10 + 30) / 2 = 20 and the
		// right is (20 + 40) / 2 = 30. Mono input sets averageRight to 0, a frame count of zero
		// leaves both fields unchanged, and channels of 0 throws ArithmeticException.
		long rightSum = 0L;
		int frames = length / channels;
		if (frames > 0) {
			long leftSum = 0L;
			for (int k = 0; k < frames; k++) {
				int index = k * channels;
				leftSum += (long) Math.abs(pcm[index]);
				if (channels > 1) {
					index++;
					rightSum += (long) Math.abs(pcm[index]);
				}
			}
			averageLeft = (int) (leftSum / frames);
			averageRight = (int) (rightSum / frames);
		}
	}

	/**
	 * Only resets the field; nothing is resized or redrawn until resizeToSamples or invalidate is
	 * called.
	 */
	void resetZoom() {
		zoom = 1.0f;
	}

	/**
	 * Sets the width to zoom * (samples + 10), so 500 samples at zoom 1 give 510 px. Because it
	 * needs height, which onDraw sets, nothing changes before the first draw unless the fallback
	 * branch applies.
	 */
	final void resizeToSamples() {
		LinearLayout.LayoutParams llayoutP = null;
		FrameLayout.LayoutParams frameP = null;
		if (height > 0 && samples.size() > 0) {
			int w = (int) (zoom * (samples.size() + 10));
			// Keeps the content at least as wide as the first drawn width. With a baseWidth of
			// 800, a computed 510 becomes 810.
			if (w < baseWidth && baseWidth > 10) {
				w = baseWidth + 10;
			}
			llayoutP = new LinearLayout.LayoutParams(w, height);
			frameP = new FrameLayout.LayoutParams(w, height);
			container.setLayoutParams(frameP);
			System.out.println("调整显示尺寸" + "  w=" + w + " 数量=" + samples.size());
			this.setLayoutParams(llayoutP);
			viewWidth = w;
		} else if (baseWidth > 100) {
			int w = baseWidth + 10;
			llayoutP = new LinearLayout.LayoutParams(w, height);
			frameP = new FrameLayout.LayoutParams(w, height);
			container.setLayoutParams(frameP);
			System.out.println("调整显示尺寸" + "  w=" + w + " 数量=" + samples.size());
			this.setLayoutParams(llayoutP);
			viewWidth = w;
		}
	}

	public String folderPath; // MP3文件夹路径

	public String songName; // MP3 文件名称

	@Override
	public final void onCreateContextMenu(ContextMenu menu) {

		// While a modification is pending, the menu offers only commit (1121) and discard (1122).
		// Otherwise it offers crop output (1110), add to head (1111), add to tail (1112) and
		// cancel (1113). Each item gets its own handler bound to this view.
		if (isModifying) {

			menu.add(0, 1121, 0, "提交修改").setOnMenuItemClickListener(new MenuItemClickHandler(this));
			menu.add(0, 1122, 0, "放弃修改").setOnMenuItemClickListener(new MenuItemClickHandler(this));
		} else {
			menu.add(0, 1110, 0, "直接裁减输出").setOnMenuItemClickListener(new MenuItemClickHandler(this));
			menu.add(0, 1111, 0, "添加到头部").setOnMenuItemClickListener(new MenuItemClickHandler(this));
			menu.add(0, 1112, 0, "添加到尾部").setOnMenuItemClickListener(new MenuItemClickHandler(this));
			menu.add(0, 1113, 0, "取消").setOnMenuItemClickListener(new MenuItemClickHandler(this));
		}

	}

	public final int getSampleCount() {
		return samples.size();
	}

	/**
	 * A flag of 0 returns 0, the start of the whole track. Any other flag returns the selected
	 * start sample's low value, or -1 when samples is empty or startIndex is out of range.
	 */
	public final int getStartPosition(int flag) {
		if (flag == 0) {
			return 0;
		} else {
			if (samples.size() <= 0) {
				return -1;
			}
			if (startIndex >= 0 && startIndex < samples.size()) {
				return ((IntQuad) samples.get(startIndex)).getLow();
			}
			return -1;
		}
	}

	/**
	 * Adds the same 10 px margin that resizeToSamples adds.
	 */
	public final void setViewSize(int screenWidth, int all_hight) {
		this.setLayoutParams(new LinearLayout.LayoutParams(screenWidth + 10, all_hight));
		viewWidth = screenWidth + 10;
		this.invalidate();
	}

	/**
	 * Returns -1 rather than an out-of-range index, so a caller must check it before using it to
	 * look into samples.
	 */
	public final int getStartIndex() {
		if (startIndex >= 0 && startIndex < samples.size()) {
			return startIndex;
		} else
			return -1;
	}

	/**
	 * A flag of 0 returns the stored startTimeMs field. Otherwise it returns the high value at
	 * startIndex, with -1 for an empty list or an index out of range.
	 */
	public final int getStartTimeMs(int flag) {
		if (flag == 0) {
			return startTimeMs;
		} else {
			if (samples.size() <= 0) {
				return -1;
			}
			if (startIndex >= 0 && startIndex < samples.size()) {
				return ((IntQuad) samples.get(startIndex)).getHigh();
			}
			return -1;
		}
	}

	private int searchMs = 0;
	private int searchIndex = 0;

	/**
	 * Returns the low value of the first sample whose high value exceeds pos, or -1 if there is
	 * none. A positive flag limits the search to indices from startIndex up to, but not including,
	 * endIndex.
	 */
	public final int findPositionAfter(int flag, int pos) {
		int result = -1;
		int offset = 0;
		int times = samples.size();
		// flag > 0 时只在选定区间内查找
		if (flag > 0) {
			offset = startIndex;
			times = endIndex;
		}
		// Fast path for forward playback: when pos has moved past the last hit, scanning resumes
		// at the cached index. For example, with searchMs 4000 and searchIndex 10, a pos of 5000
		// starts scanning at entry 10.
		if (pos > searchMs) {
			for (int i = searchIndex; i < times; i++) {
				if (((IntQuad) samples.get(i)).getHigh() > pos) {
					result = ((IntQuad) samples.get(i)).getLow();
					searchMs = ((IntQuad) samples.get(i)).getHigh();
					searchIndex = i;
					break;
				}
			}
		}

		// Falls back to a full scan of the range, which is needed after a backward seek or after
		// resetSearch.
		if (result < 0) {
			for (int i = offset; i < times; i++) {
				if (((IntQuad) samples.get(i)).getHigh() > pos) {
					result = ((IntQuad) samples.get(i)).getLow();
					searchMs = ((IntQuad) samples.get(i)).getHigh();
					searchIndex = i;
					return result;
				}
			}
		}
		return result;
	}

	public final int getEndIndex() {
		if (endIndex >= 0 && endIndex < samples.size()) {
			return endIndex;
		} else
			return -1;
	}

	/**
	 * A flag of 0 returns the stored endTimeMs. Otherwise it returns the high value at endIndex,
	 * or -1 when the list is empty or the index is invalid.
	 */
	public final int getEndTimeMs(int flag) {

		if (flag == 0) {
			return endTimeMs;
		} else {
			if (samples.size() <= 0) {
				return -1;
			}
			if (endIndex >= 0 && endIndex < samples.size()) {
				return ((IntQuad) samples.get(endIndex)).getHigh();
			}
			return -1;
		}

	}

	/**
	 * An op of 1 multiplies zoom by 1.25 and an op of -1 multiplies it by 0.75; both are clamped
	 * to the range 0.1 to 5. An op of 0 resets zoom to 1, and 99 fits the content to value pixels.
	 * Any other op is ignored.
	 */
	public final void applyZoom(int op, int value) {
		float old_f = 0f;
		if (op == 1) {
			if (height <= 0) {
				return;
			}
			if (samples.size() <= 0) {
				return;
			}
			old_f = this.zoom;
			zoom = (float) (zoom * 1.25);
			if (zoom > 5) {
				zoom = 5;
			}
			if (zoom < 0.1f) {
				zoom = 0.1f;
			}
			if (old_f != zoom) {
				resizeToSamples();
				this.invalidate();
			}
		} else if (op == -1) {
			if (height <= 0) {
				return;
			}
			if (samples.size() <= 0) {
				return;
			}
			old_f = this.zoom;
			zoom = (float) (zoom * 0.75);
			if (zoom > 5) {
				zoom = 5;
			}
			if (zoom < 0.1f) {
				zoom = 0.1f;
			}
			if (old_f != zoom) {
				resizeToSamples();
				this.invalidate();
			}
			resizeToSamples();
			this.invalidate();

		} else if (op == 0) {
			zoom = 1;
			resizeToSamples();
			this.invalidate();
		} else if (op == 99) {
			if (height <= 0 || samples.size() <= 0 || viewWidth <= 0) {
				return;
			}

			// Fit-to-width has no clamp. For example, a value of 1080 with 530 samples gives 1080
			// / 540 = 2.0.
			zoom = value * 1f / (samples.size() + 10);

			System.out.println("screen size w=" + viewWidth + " size=" + samples.size() + " f=" + zoom);
			resizeToSamples();
			this.invalidate();
		}

	}

	/**
	 * Returns the pixel x of the start handle at the current zoom.
	 */
	public final int getScaledPosition() {
		return (int) (startIndex * zoom);
	}

	/**
	 * A flag of 0 returns durationSeconds in milliseconds. Otherwise it returns the low value at
	 * endIndex, or -1.
	 */
	public final int getEndPosition(int flag) {
		if (flag == 0) {
			return durationSeconds * 1000;
		} else {
			if (samples.size() <= 0) {
				return -1;
			}
			if (endIndex >= 0 && endIndex < samples.size()) {
				return ((IntQuad) samples.get(endIndex)).getLow();
			}
			return -1;
		}

	}

	public final int getEndX() {
		return (int) (endIndex * zoom);
	}

	/**
	 * Scans from the first entry and returns the high value of the first sample whose low value
	 * exceeds position, or -1 if none does.
	 */
	public final int findEndIndexAfter(int position) {
		for (int i = 0; i < samples.size(); i++) {
			if (((IntQuad) samples.get(i)).getLow() > position) {
				return ((IntQuad) samples.get(i)).getHigh();
			}
		}
		return -1;
	}

	public final int getProgressX() {
		return (int) (progress * zoom);
	}

	/**
	 * Moves progress to the first bar whose low value is later than millis and redraws. It returns
	 * that index, -1 when the call is throttled, or -2 when no bar lies later.
	 */
	public final int findIndexForTime(int millis) {
		// Ignores forward steps of less than 500 ms, without updating lastPosition. With
		// lastPosition 2000, a millis of 2300 returns -1, while 2600 searches onward from
		// progress.
		if ((millis - lastPosition < 500 && millis > lastPosition)) {
			return -1;
		}
		boolean find = false;
		if (millis > lastPosition) {
			for (int i = progress; i < samples.size(); i++) {
				if (((IntQuad) samples.get(i)).getLow() > millis) {
					progress = i;
					find = true;
					this.invalidate();
					break;
				}
			}
		}
		lastPosition = millis;
		// Runs when the time went backward or the forward scan found nothing, and searches again
		// from the first entry.
		if (!find) {
			for (int i = 0; i < samples.size(); i++) {
				if (((IntQuad) samples.get(i)).getLow() > millis) {
					progress = i;
					find = true;
					this.invalidate();
					break;
				}
			}
		}
		if (!find)
			return -2;
		else
			return progress;
	}

	public final int getTouchX() {
		return touchX;
	}

	public final int getTotalWidth() {
		return (int) (samples.size() * zoom);
	}

	/**
	 * Sets the cache far beyond any realistic time, so the next findPositionAfter skips its fast
	 * path and scans from the start of the range.
	 */
	public final void resetSearch() {
		searchMs = 999999999;
		searchIndex = 99999999;

	}

	public final void refresh() {
		this.invalidate();
	}

	/**
	 * The source file in folderPath must exist, or the method returns -1. A cache named after the
	 * song plus "v" is tried first; without a usable cache, analysis is started on a new thread.
	 * The method returns 0 only when cached segments were loaded.
	 */
	public final int loadSegments() {
		File s = new File(folderPath, songName);
		if (!s.exists()) {
			return -1;
		}

		File fn = new File(AudioTables.storageRoot + "whwnmp3play/voldata/", songName + "v");
		boolean fexists = fn.exists();
		if (fexists) {
			FileInputStream fis = null;
			try {

				if (cutList != null) {
					cutList.clear();
				}
				fis = new FileInputStream(fn);

				// Deserialization accepts only ArrayList and IntQuad class descriptors. Any other
				// class throws InvalidClassException, which the catch below turns into an empty
				// list.
				ObjectInputStream ois = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!name.equals(ArrayList.class.getName()) && !name.equals(IntQuad.class.getName())) {
							throw new InvalidClassException(name, "unexpected class in segment data");
						}
						return super.resolveClass(desc);
					}
				};

				if (cutList != null) {
					cutList.clear();

				}
				cutList = (ArrayList) ois.readObject();

				if (cutList == null) {
					cutList = new ArrayList();
				}

			} catch (Exception e) {
				if (cutList == null) {
					cutList = new ArrayList();
				}
			} finally {
				FileHelper.closeQuietly(fis);
			}
			// A list with one entry or none counts as unusable, so the method falls through to
			// fresh analysis.
			if (cutList.size() > 1) {
				sendPlayBroadcast(-1999996, 0, cutList.size());
				samples.clear();
				for (int i = 0; i < cutList.size(); i++) {
					samples.add((IntQuad) cutList.get(i));
				}
				// A selection still at 0 to 0 is widened to cover every loaded segment, and zoom
				// is reset to 1.
				if (startIndex == 0 && endIndex == 0) {
					zoom = 1;
					startIndex = 0;
					endIndex = cutList.size() - 1;
				}
				handler.post(refreshTask);
				return 0;
			}
		}
		// Without a known sample count and channel count there is nothing to analyze. Even when
		// the thread is started, the method returns -1, so callers must rely on the thread to
		// deliver the result.
		if (sampleCount <= 0 || channelCount <= 0) {
			return -1;
		}
		decodeThread = new Thread(new Mp3AnalyzeTask(this));
		if (sampleCount * channelCount > 0) {
			decodeThread.start();
		}

		return -1;
	}

	mp3decode decoder;
	private boolean isTouchEventStart = false;

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Keeps retrying until the view reports a real width. The first width of 10 or more
		// becomes the minimum that resizeToSamples uses.
		if (baseWidth < 10) {
			baseWidth = this.getWidth();
		}
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.centerY = height / 2 - 15;
		this.centerX = width / 2;
		labelGap = 40;
		quarterWidth = centerX / 2;
		// With fewer than two bars, the view only draws a hint: no MP3 material, choose the source
		// first and, after cutting, long-press a selection to submit it. The text is drawn twice,
		// one pixel apart, to give it a shadow.
		if (samples == null || samples.size() <= 1) {
			canvas.drawText("无MP3素材,请先选择的原始素材，在编辑裁减完成后，再长按选择部分自动提交到制作窗口", 21, centerY + 1, largeBlackText);
			canvas.drawText("无MP3素材,请先选择的原始素材，在编辑裁减完成后，再长按选择部分自动提交到制作窗口", 20, centerY, largeWhiteText);
			return;
		}

		int curcolor = playWaveColor;
		if (!editMode) {
			curcolor = playWaveColor;
		} else {
			curcolor = editWaveColor;
		}

		Paint selectPaint1 = new Paint();
		selectPaint1.setColor(curcolor);
		selectPaint1.setStrokeWidth(1);
		Paint selectPaint2 = new Paint();
		selectPaint2.setColor(curcolor);
		selectPaint2.setStrokeWidth(2);
		Paint selectPaint3 = new Paint();
		selectPaint3.setColor(curcolor);
		selectPaint3.setStrokeWidth(3);
		Paint selectPaint4 = new Paint();
		selectPaint4.setColor(curcolor);
		selectPaint4.setStrokeWidth(4);
		Paint selectPaint5 = new Paint();
		selectPaint5.setColor(curcolor);
		selectPaint5.setStrokeWidth(5);
		int y = centerY * 2;
		y -= 10;
		float top = 0;
		float bottom = 0;

		// draw waveform
		int maxSample1 = ((IntQuad) samples.get(samples.size() - 1)).getCurrent();
		int maxSample2 = ((IntQuad) samples.get(samples.size() - 1)).getPrevious();

		// The last entry's values plus 16 serve as the scale divisors. With a last current value
		// of 84 (divisor 100), centerY 200 and a bar value of 100, top = 200 - 100 * 200 * 0.7 /
		// 100 = 60.
		maxSample1 = maxSample1 + 16;
		maxSample2 = maxSample2 + 16;

		// draw the time axis
		canvas.drawLine(0, y, this.width, y, greenPaint);
		int lablecount = 0;
		float position = 10f;
		for (int i = 0; i < samples.size(); i++) {
			top = centerY - (((IntQuad) samples.get(i)).getCurrent() * centerY * 0.7f / maxSample1);
			bottom = centerY + (((IntQuad) samples.get(i)).getPrevious() * centerY * 0.7f / maxSample2);
			// Stroke width rises with zoom, from 1 at zoom 1.2 or below up to 5 above 4.2, so
			// neighbouring bars roughly touch. Bars inside the selection use the mode color:
			// yellow during playback, red in edit mode.
			if (i >= startIndex && i < endIndex) {
				if (zoom > 4.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, selectPaint5);
				} else if (zoom > 3.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, selectPaint4);
				} else if (zoom > 2.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, selectPaint3);
				} else if (zoom > 1.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, selectPaint2);
				} else {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, selectPaint1);
				}
			} else {
				if (zoom > 4.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, wavePaint5);
				} else if (zoom > 3.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, wavePaint4);
				} else if (zoom > 2.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, wavePaint3);
				} else if (zoom > 1.2f) {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, wavePaint2);
				} else {
					canvas.drawLine(i * zoom, top, i * zoom, bottom, wavePaint1);
				}
			}

			// A tick is placed once x passes the last tick plus 15 px. Every fifth tick is tall,
			// red and labelled with whole seconds, and the others are short and green.
			if ((i * zoom) > position) {
				position = (i * zoom) + 15;
				lablecount++;

				if (lablecount > 4) {

					lablecount = 0;
					canvas.drawLine(i * zoom, y - 10, i * zoom, y + 10, redPaint);
					canvas.drawText(Integer.toString(((IntQuad) samples.get(i)).getLow() / 1000),
							4 + (i * zoom), y + 16, smallBlackText);
					canvas.drawText(Integer.toString(((IntQuad) samples.get(i)).getLow() / 1000),
							3 + (i * zoom), y + 15, whiteTextPaint);
				} else {
					canvas.drawLine(i * zoom, y - 5, i * zoom, y, greenPaint);
				}

			}
		}

		// Above zoom 1 the bars are spread apart, so the tips of adjacent selected bars are joined
		// with black lines below the zero line and white lines above it.
		if (zoom > 1) {
			for (int i = startIndex; i < Math.min(endIndex, samples.size()) - 1; i++) {
				float bottom1 = centerY + 1
						+ ((((IntQuad) samples.get(i)).getPrevious() * centerY * 0.7f / maxSample2));
				float bottom2 = centerY + 1
						+ ((((IntQuad) samples.get(i + 1)).getPrevious() * centerY * 0.7f / maxSample2));

				canvas.drawLine(i * zoom, bottom1, (i + 1) * zoom, bottom2, smallBlackText);
			}
			for (int i = startIndex; i < Math.min(endIndex, samples.size()) - 1; i++) {
				float top1 = centerY - 1
						- ((((IntQuad) samples.get(i)).getCurrent() * centerY * 0.7f / maxSample1));
				float top2 = centerY - 1
						- ((((IntQuad) samples.get(i + 1)).getCurrent() * centerY * 0.7f / maxSample1));

				canvas.drawLine(i * zoom, top1, (i + 1) * zoom, top2, whiteTextPaint);
			}
		}

		// draw zero line
		canvas.drawLine(0, centerY, this.width, centerY, greenPaint);

		// draw current progress
		if (progress > 0) {
			canvas.drawLine(0, centerY, progress * zoom, centerY, bluePaint);
		}

		// The start handle turns red only while it is being dragged in edit mode. Its label text
		// means "start position" and is followed by the time in seconds to three decimals.
		float x1 = startIndex * zoom;
		if (editMode && draggingStart) {
			canvas.drawLine(x1, 20, x1, y, activeHandlePaint);
		} else
			canvas.drawLine(x1, 20, x1, y, handlePaint);

		canvas.drawText("开始位置", x1 + 3, 41, smallBlackText);
		if (!editMode) {
			canvas.drawText("开始位置", x1 + 2, 40, accentTextPaint);
		} else {
			canvas.drawText("开始位置", x1 + 2, 40, editTextPaint);
		}
		canvas.drawText(String.format("%.3f秒", ((IntQuad) samples.get(startIndex)).getLow()
				/ 1000f), x1 + 3, 61, smallBlackText);
		if (!editMode) {
			canvas.drawText(String.format("%.3f秒", ((IntQuad) samples.get(startIndex)).getLow()
					/ 1000f), x1 + 2, 60, accentTextPaint);
		} else {
			canvas.drawText(String.format("%.3f秒", ((IntQuad) samples.get(startIndex)).getLow()
					/ 1000f), x1 + 2, 60, editTextPaint);
		}

		float x2 = endIndex * zoom;
		if (editMode && draggingEnd) {
			canvas.drawLine(x2, 20, x2, y, activeHandlePaint);
		} else {
			canvas.drawLine(x2, 20, x2, y, handlePaint);

		}

		// The end label text means "end position" and is shifted about 65 px left so that it sits
		// inside the selection.
		canvas.drawText("结束位置", x2 - 64, 41, smallBlackText);
		if (!editMode) {
			canvas.drawText("结束位置", x2 - 65, 40, accentTextPaint);
		} else {
			canvas.drawText("结束位置", x2 - 65, 40, editTextPaint);
		}
		// Pulls endIndex back to the last bar before that bar's time is read, because touch and
		// load code can leave it at samples.size().
		if (endIndex >= samples.size()) {
			endIndex = samples.size() - 1;
		}
		canvas.drawText(String.format("%.3f秒", ((IntQuad) samples.get(endIndex)).getLow() / 1000f),
				x2 - 74, 61, smallBlackText);
		if (!editMode) {
			canvas.drawText(String.format("%.3f秒",
					((IntQuad) samples.get(endIndex)).getLow() / 1000f), x2 - 75, 60, accentTextPaint);
		} else {
			canvas.drawText(String.format("%.3f秒",
					((IntQuad) samples.get(endIndex)).getLow() / 1000f), x2 - 75, 60, editTextPaint);
		}

		if (lastTouchX < 80)
			lastTouchX = 80;
		canvas.drawText(String.format("%.3f倍显示", zoom), touchX + 1, 15, smallBlackText);
		canvas.drawText(String.format("%.3f倍显示", zoom), touchX, 16, whiteTextPaint);
		// Maps the touch x back to a bar index. The song name, a red cursor line and that bar's
		// time ("current position") are drawn only when the index falls before the last bar.
		int idx = (int) (touchX / zoom);
		if (idx < (samples.size() - 1)) {
			canvas.drawText("歌曲:" + songName, touchX + 1, y - 31, smallBlackText);
			canvas.drawText("歌曲:" + songName, touchX, y - 32, whiteTextPaint);
			canvas.drawLine(1 + touchX, 3, 1 + touchX, y + 1, smallBlackText);
			canvas.drawLine(touchX, 2, touchX, y, redPaint);
			canvas.drawText(String.format("当前位置%.3f秒",
					((IntQuad) samples.get(idx)).getLow() / 1000f), touchX + 1, y - 14, smallBlackText);
			canvas.drawText(String.format("当前位置%.3f秒",
					((IntQuad) samples.get(idx)).getLow() / 1000f), touchX, y - 15, whiteTextPaint);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returning false without samples, or while touchLocked is set, leaves the event for other
		// views.
		if (samples.size() <= 0)
			return false;
		if (touchLocked)
			return false;
		boolean handled = true;
		float deltaX = 0;
		float deltaY = 0;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint.set((int) event.getX(), (int) event.getY());
			touchState = 1;
			touchX = (int) event.getX();
			touchDownX = (int) event.getX();
			touchDownY = (int) event.getY();
			draggingStart = false;
			draggingEnd = false;
			if (editMode) {
				int startX = (int) (startIndex * zoom);
				int endX = (int) (endIndex * zoom);
				// A press within 5 px of a handle grabs it in edit mode. The start handle is
				// tested first, so it wins when both handles overlap.
				if (touchDownX >= (startX - 5) && touchDownX < (startX + 5)) {
					draggingStart = true;

					this.invalidate();
				} else if (touchDownX >= (endX - 5) && touchDownX < (endX + 5)) {
					draggingEnd = true;
					this.invalidate();
				}
			}
			downTime = new Time();
			downTime.setToNow();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getX();

			if (touchState == singleTouch) {
				touchUpX = (int) event.getX();
				touchUpY = (int) event.getY();

				// A long press must stay within 6 px horizontally and 10 px vertically of the down
				// point.
				if (Math.abs(touchDownX - touchUpX) < 6 && Math.abs(touchDownY - touchUpY) < 10) {
					Time tnow;
					tnow = new Time();
					tnow.setToNow();
					// The elapsed milliseconds are divided by 1000 as integers, so the press must
					// last at least 2000 ms. For example, 1999 ms gives 1, which is not enough.
					if ((tnow.toMillis(false) - downTime.toMillis(false)) / 1000 > 1 && !editMode) {

						int idx = (int) (touchUpX / zoom);
						if (idx >= endIndex || idx < startIndex) {
							break;
						}
						tnow = new Time();
						tnow.setToNow();
						// downTime is reset around showContextMenu, so further move events need
						// another full hold before the menu opens again.
						downTime = tnow;

						// 长按选定部分, 弹出编辑菜单
						showContextMenu();
						tnow = new Time();
						tnow.setToNow();
						downTime = tnow;
					}
				}
			} else if (touchState >= multiTouch) {
				// Zoom is multiplied by the ratio of the current finger distance to the distance
				// recorded at pointer down or at the last applied move, which is then updated so
				// the zoom follows the fingers. Ratios outside 0.1 to 5 are skipped,
				// which also skips the infinite or NaN ratio produced when the initial distance is
				// zero.
				lastTouchX = event.getX(0);
				deltaX = event.getX(1) - lastTouchX;
				deltaY = event.getY(1) - event.getY(0);
				pinchDistance = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
				float factor = pinchDistance / initialPinchDistance;
				if (factor > 0.1f && factor < 5) {
					zoom = (float) (zoom * factor);
					if (zoom > 5) {
						zoom = 5;
					}
					if (zoom < 0.1f) {
						zoom = 0.1f;
					}
					resizeToSamples();
					this.invalidate();
					initialPinchDistance = pinchDistance;
					// Reports the new zoom times 1000, together with the segment count, to
					// receivers.
					sendPlayBroadcast(-1999990, (int) (zoom * 1000f), cutList.size());
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			touchState = 0;
			touchUpX = (int) event.getX();
			touchUpY = (int) event.getY();
			// A tap is a release within 5 px horizontally and 3 px vertically of the down point.
			if ((Math.abs(touchDownX - touchUpX) < 5 && Math.abs(touchDownY - touchUpY) < 3)) {
				Time tnow = new Time();
				tnow.setToNow();
				// The test reduces to "not in edit mode", so outside edit mode a tap only ends
				// here and edit mode alone moves a boundary.
				if ((Time.compare(tnow, downTime) > 0 && !editMode) || !editMode) {
					break;
				}
				// startSelecting decides which boundary a tap moves. A tap that would put start at
				// or after end, or end at or before start, is ignored.
				if (startSelecting) {
					int idx = (int) (touchUpX / zoom);
					if (idx < endIndex) {
						startIndex = idx;
						lastTouchX = (float) touchUpX;
						this.invalidate();
					}
				} else {
					int idx = (int) (touchUpX / zoom);
					if (idx > startIndex) {
						endIndex = idx;
						lastTouchX = (float) touchUpX;
						this.invalidate();
					}
				}
				draggingStart = false;
				draggingEnd = false;
				handled = false;
			} else {
				// Releasing a dragged handle applies the same ordering rule as a tap. Outside edit
				// mode, a drag release only records its x and redraws.
				if (editMode) {
					int idx;
					if (draggingStart) {
						idx = (int) (touchUpX / zoom);
						if (idx < endIndex) {
							startIndex = idx;
							this.invalidate();
						}
						draggingStart = false;
						draggingEnd = false;
						handled = false;

					} else if (draggingEnd) {
						idx = (int) (touchUpX / zoom);
						if (idx > startIndex) {
							endIndex = idx;
							this.invalidate();
						}
						draggingStart = false;
						draggingEnd = false;
						handled = false;
					}

				} else {
					lastTouchX = (float) touchUpX;
					this.invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			touchX = (int) event.getX();
			lastTouchX = event.getX(0);
			deltaX = event.getX(1) - lastTouchX;
			deltaY = event.getY(1) - event.getY(0);
			// Records the distance between the first two pointers as the base for the pinch ratio
			// in ACTION_MOVE.
			initialPinchDistance = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
			midPoint.set((int) (event.getX(1) + event.getX(0)) / 2, (int) (event.getY(1) + event.getY(0)) / 2);
			// Moves a single finger (state 1) to 2 on a second pointer, which routes ACTION_MOVE
			// into pinch zoom until a pointer lifts.
			touchState++;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchState--;
			break;

		}
		return handled;
	}

}
