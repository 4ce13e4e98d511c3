/*
 * Plays one MP3 file or a saved playlist, and drives playback by sending intents that carry an
 * integer "MSG" code to PlayerService; lyric downloads go to DownService and volume notices to
 * FxService. onCreate reads the launch extras and loads the matching serialized list. It then
 * reads tag and stream data through the native decoder, builds the title marquee, lyric view,
 * dials and the effect and equalizer panels, and dispatches the first play request. Equalizer
 * state is shared through playApp.mixParams: buildBandSliders creates or reuses slider rows and
 * zeroes their gains, while applyPreset and restoreSettings write gains and control positions
 * back. The two broadcast receivers registered in onCreate are unregistered on the back or home
 * key or in onDestroy.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmetec.img.AudioDispView;
import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.tool.FileHelper;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.BalanceDialView;
import com.telnobex.audio.LyricView;
import com.telnobex.audio.VisualizerView;
import com.telnobex.audio.audiorfft;
import com.telnobex.audio.mp3decode;
import com.telnobex.model.EqFrequencies;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;
import com.telnobex.model.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Mp3PlayActivity extends Activity implements GestureDetector.OnGestureListener
{
	/**
	 * Application-wide state shared with other components: mixParams holds the effect and
	 * equalizer settings, and its playback flags decide which play button icon is shown.
	 */
	WhhyPlayApp playApp;

	private RelativeLayout contentLayout;

	WhwnMp3PlayButton playButton;

	audiorfft rffta;

	/**
	 * Sized in loadMp3Info or in the 888 branch of onCreate as four shorts per unit of
	 * playApp.bufferCursor.
	 */
	short[] pcmBuffer;

	AudioDispView picView;

	int picPeak;

	private int rfftBandLimit;

	float[] bandGains;

	VisualizerView rfftSizeView;
	private BalanceDialView volSizeView;
	private BalanceDialView volLrView;

	Mp3PlayThreeDSlidingLayout slidingLayout;

	private CheckBox rfftMoreCheck;
	private CheckBox rfftOkCheck;

	SeekBar echoTimeSeek;
	SeekBar echoPreSeek;
	SeekBar bassFreqSeek;
	SeekBar bassValueSeek;
	private SeekBar preampSeek;

	/**
	 * Slot i holds the slider for equalizer band i and stays null until buildBandSliders creates
	 * that row; the loops in restoreSettings and onCreate stop at the first null slot.
	 * bandFreqLabels and bandDbLabels use the same indexing.
	 */
	SeekBar[] bandSeeks;
	private TextView[] bandFreqLabels;

	/**
	 * Receives the "android.intent.action.test" broadcasts; dispatchPlayAction writes filePath,
	 * titleInfo and fileDuration into it whenever a single track starts.
	 */
	Mp3PlayActivityReceiver myReceiver;

	private String displayText;

	short[] pcmCopy;

	/**
	 * Band count read from mixParams in onCreate and forced to 6 unless it is 10, 15 or 25;
	 * buildBandSliders sizes the slider group from this field.
	 */
	int rfftBandCount;
	int presetIndex;
	private int durationSeconds;
	long fileLength;
	int frameCursor;

	private Time nowTime;

	private RadioButton controlTabBtn;
	private RadioButton paraTabBtn;
	private RadioButton rfftTabBtn;

	Button rfftChoiceBtn;

	PopupItemClickListener rfftPresetHelper;
	ListChoiceDialog panelHolderA;
	PlaylistItemClickListener2 findListener;
	ListChoiceDialog panelHolderB;

	private NewMyScrollView controlScroll;

	LinearLayout controlWin;
	LinearLayout rfftWin;

	TextView[] bandDbLabels;
	TextView preampText;

	/**
	 * Each entry is a comma-separated list of integer slider steps, one per band; entry i pairs
	 * with entry i of the matching presetNames list.
	 */
	List presetList6;
	List presetList10;
	List presetList15;
	List presetList25;
	List presetList31;

	boolean finished;
	boolean paused;

	int sampleRate;
	int channelCount;
	int frameSize;
	private int channelMode;
	int mp3Type;
	private int bitRate;

	String artist;
	private String album;
	private String year;
	String title;
	private String comment;

	Mp3PlayActivityPicReceiver picReceiver;

	private GestureDetector gestureControl;
	private GestureDetector gestureRfft;
	private GestureDetector gesturePara;

	NewMyScrollView paraScroll;
	private NewMyScrollView rfftScroll;

	/**
	 * Replaced by setPlayPaths with a new engine, which then has to be handed to spectrumView
	 * again through setLyrics, as setPlayPaths does.
	 */
	AudioEngine playerCore;

	/**
	 * Its value is sent as "mp3program" by the generic branch of dispatchPlayAction; onCreate sets
	 * it to the last position as a per-mille fraction of the duration.
	 */
	SeekBar progressSeek;

	LyricView spectrumView;

	TextView nameText;

	String mp3Dir;
	String mp3FileName;
	String lrcDir;
	String lrcFileName;
	String picDir;
	String picFileName;

	LinearLayout spectrumContainer;
	LinearLayout volSizeContainer;
	LinearLayout volLrContainer;
	LinearLayout rfftSizeContainer;

	Button lastBtn;
	Button nextBtn;
	FrameLayout playDrawLayout;

	/**
	 * Taken from the "mp3source" extra. 999999, 999998, 999997 and 999990 each load a different
	 * saved file into localFiles, 888 takes stream data from playApp, and any other value is
	 * passed to loadRankList as a list type.
	 */
	int sourceType = 999999;

	/**
	 * localFiles holds Mp3FileInfo items and rankFiles holds SongInfo items. Both are reset to
	 * null in onCreate and stay null if their file cannot be read, which makes the playlist
	 * dispatch codes return early.
	 */
	private ArrayList localFiles = null;
	private ArrayList rankFiles = null;

	/**
	 * Index into whichever list is active; set to 0 before the first dispatch in onCreate.
	 */
	int currentIndex = 0;

	AudioManager audioManager = null;

	Handler mainHandler = null;

	boolean updatingProgress = true;
	boolean picDrawEnabled = true;
	private boolean uiReady = true;

	List presetNames6 = new ArrayList();
	List presetNames10 = new ArrayList();
	List presetNames15 = new ArrayList();
	List presetNames25 = new ArrayList();
	List presetNames31 = new ArrayList();

	private int bufferSize = 0;
	int beginOffset = 0;
	int pendingEcho = 0;
	int pendingBass = 0;
	int seekStep = 0;
	int echoPreValue = 0;
	int rightPeak = 0;
	int leftPeak = 0;

	private boolean trackingSeek = false;
	private int seekDelta = 5;
	/**
	 * Reset to 0 each time a track's title is shown, so the time line starts from the beginning.
	 */
	long playPositionMs = 0L;
	boolean picFinished = false;
	private boolean seekTracking = false;
	int updateTicks = 0;

	/**
	 * A value below -9 means hideVolumeTask is not pending; the volume keys post the task only in
	 * that state and then set the counter to 8.
	 */
	int hideTimer = -1000;

	Handler volumeHandler = new Handler();
	Runnable hideVolumeTask = new SleepTimerTask2(this);
	Handler progressHandler2 = new PlaybackProgressHandler(this);
	Runnable picRefreshTask = new SpectrumFeedTask(this);

	private int volumeRefresh = 1000;
	/**
	 * Delay in milliseconds before the first titleScrollTask run after a new title is shown.
	 */
	int scrollIntervalMs = 200;
	int progressIntervalMs = 0;
	int visualGap = 0;
	int reverCount = 5;
	int scrollPos = 0;
	/**
	 * Pixel width of displayText, measured with a default Paint.
	 */
	int titleWidth = 1;

	Handler scrollHandler = new Handler();
	Runnable titleScrollTask = new ScrollAnimationRunnable(this);

	/**
	 * Both native libraries load when the class is first initialised, before any mp3decode or
	 * audiorfft object is created in this activity.
	 */
	static
	{
		System.loadLibrary("mp3DecodeJni");
		System.loadLibrary("AudioRfftJni");
	}

	/**
	 * Returns the directory part of a path, trying '/' first and '\\' only when the path contains
	 * no '/'. For "/sdcard/music/a.mp3" the last separator is at index 13, so the result is
	 * "/sdcard/music". A name with no separator gives "", so callers that append File.separator
	 * end up with the separator alone.
	 */
	public static String parentDirOf(String name)
	{
		
		int i = name.lastIndexOf('/');

		if (i == -1)
		{
			i = name.lastIndexOf('\\');
		}

		// j is decremented inside the comparison below, so it is compared as the index of the last
		// character: for "/sdcard/music/" both i and --j are 13 and the trailing-separator branch
		// runs.
		int j = name.length();

		String r;
		if (i == -1)
		{
			r = "";
		}
		else if (i == --j)
		{
			// path ends with a separator: take the parent of the last folder
			int k = name.lastIndexOf('/', --i);

			// The search restarts just before the trailing separator: for "/sdcard/music/" --i is
			// 12, the '/' at index 7 is found and "/sdcard" is returned. For "/" alone the search
			// starts at -1 and the result is "".
			if (k == -1)
			{
				k = name.lastIndexOf('\\', i);
			}
			r = (k == -1) ? "" : name.substring(0, k);
		}
		else
		{
			r = name.substring(0, i);
		}

		return r;
	}

	/**
	 * Pushes the saved mixParams values back into the equalizer and effect controls. It rebuilds
	 * the band rows for the saved band count and sample rate and restores the gains that
	 * rebuilding zeroes. It then sets slider positions, dB labels and the preset button text from
	 * those gains.
	 */
	private void restoreSettings()
	{

		int sr = playApp.mixParams.sampleRate;
		int bc = playApp.mixParams.bandCount;
		int pi = playApp.mixParams.presetIndex;

		rfftMoreCheck.setChecked(playApp.mixParams.iirMore);
		rfftOkCheck.setChecked(playApp.mixParams.linkedBandsEnabled);
		preampSeek.setProgress(playApp.mixParams.preamp);
		// Preamp progress runs 0 to 24 (max set in onCreate) and is shown offset by 12, so
		// progress 15 reads "3 db".
		preampText.setText((playApp.mixParams.preamp - 12) + " db");

		// buildBandSliders zeroes windowBuffer for the bands it shows, so the gains are copied
		// first and put back right after.
		float[] savedGains = playApp.mixParams.windowBuffer.clone();
		// A rate below 11000, including 0 when no stream data was read, is labelled with the 44100
		// frequency tables.
		if (sr < 11000)
		{
			buildBandSliders(44100, bc);
		}
		else
		{
			buildBandSliders(sr, bc);
		}
		System.arraycopy(savedGains, 0, playApp.mixParams.windowBuffer, 0, savedGains.length);

		String prkn;

		// Only the 6 and 10 band name lists hold more than one entry, so for 15 and 25 bands
		// presetIndex must be 0; any other band count uses the single 31 band name.
		if (bc == 6)
		{
			prkn = (String) presetNames6.get(pi);
		}
		else if (bc == 10)
		{
			prkn = (String) presetNames10.get(pi);
		}
		else if (bc == 15)
		{
			prkn = (String) presetNames15.get(pi);
		}
		else if (bc == 25)
		{
			prkn = (String) presetNames25.get(pi);
		}
		else
		{
			prkn = (String) presetNames31.get(0);
		}
		rfftChoiceBtn.setText(prkn);

		for (int i = 0; i < bc && bandSeeks[i] != null; i++)
		{
			// Gains are stored in dB at twice the slider step, centred on progress 10: gain 6.0
			// gives progress 13, and the slider range 0 to 20 covers -20 to +20 dB. The label
			// shows the gain truncated to an int.
			bandSeeks[i].setProgress((int) (playApp.mixParams.windowBuffer[i] / 2) + 10);
			int x = (int) playApp.mixParams.windowBuffer[i];
			bandDbLabels[i].setText(x + " db");
		}

		bassFreqSeek.setProgress(playApp.mixParams.bassBoost);
		bassValueSeek.setProgress(playApp.mixParams.bassGain);

		// Thresholds are stored as fractions and shown in tenths: 0.8 gives progress 8, and 0.79
		// truncates to 7. With the maxima set in onCreate, echoTimeSeek spans 0 to 1.6 and
		// echoPreSeek 0 to 1.0.
		echoTimeSeek.setProgress((int) (playApp.mixParams.attackThreshold * 10));
		echoPreSeek.setProgress((int) (playApp.mixParams.releaseThreshold * 10));
	}

	/**
	 * Lays out one row per equalizer band inside cb_rfft_slider_group for sample rate monitor. The
	 * label, slider and dB label are created on first use and only relabelled and shown
	 * afterwards. Every existing row is hidden first so that only selectedBCount rows end up
	 * visible, and the gains for those bands are reset to 0.
	 */
	final void buildBandSliders(int monitor, int selectedBCount)
	{

		new DisplayUtil();

		int w = DisplayUtil.dpToPx(Mp3PlayActivity.this, 40);
		int dw = DisplayUtil.dpToPx(Mp3PlayActivity.this, 332);

		// The group's height is 40 dp times the rfftBandCount field, not the count passed in, so
		// callers set that field before calling.
		LinearLayout uu = (LinearLayout) findViewById(R.id.cb_rfft_slider_group);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dw, w
				* rfftBandCount);
		llp.topMargin = DisplayUtil.dpToPx(Mp3PlayActivity.this, 2);
		llp.leftMargin = 4;
		uu.setLayoutParams(llp);

		// Rows are spaced 42 dp apart by a top margin of i * pr_h, and each row takes 80 percent
		// of that pitch.
		int pr_h = DisplayUtil.dpToPx(Mp3PlayActivity.this, 42);

		// low sample rates only support the 10 band layout
		if (monitor == 11025)
		{
			selectedBCount = 10;
		}
		else if (monitor == 22050)
		{
			selectedBCount = 10;
		}

		// Hiding all 31 possible rows first means that shrinking from 25 to 10 bands leaves rows
		// 10 to 24 hidden, since the loop below only touches the selected rows.
		for (int i = 0; i < 31; i++)
		{
			if (bandSeeks[i] != null)
			{
				bandFreqLabels[i].setVisibility(TextView.INVISIBLE);
				bandDbLabels[i].setVisibility(TextView.INVISIBLE);
				bandSeeks[i].setVisibility(TextView.INVISIBLE);
			}
		}

		for (int i = 0; i < selectedBCount; i++)
		{
			if (bandSeeks[i] == null)
			{
				// A row is created once and kept in the arrays; later calls take the else branch,
				// which only changes text, progress and visibility. For a rate other than 11025,
				// 22050, 44100 or 48000 the new frequency label gets no text.
				bandSeeks[i] = new SeekBar(Mp3PlayActivity.this);

				bandFreqLabels[i] = new TextView(Mp3PlayActivity.this);
				bandFreqLabels[i].setTextColor(Color.WHITE);
				bandFreqLabels[i].setTextSize(14);
				bandDbLabels[i] = new TextView(Mp3PlayActivity.this);
				bandDbLabels[i].setTextColor(Color.WHITE);
				bandDbLabels[i].setTextSize(14);
				bandDbLabels[i].setText("0 db");

				if (monitor == 11025)
				{

					bandFreqLabels[i].setText(EqFrequencies.BANDS_11025[i] + "Hz");

				}
				else if (monitor == 22050)
				{

					bandFreqLabels[i].setText(EqFrequencies.BANDS_22050[i] + "Hz");

				}
				else if (monitor == 44100)
				{
					if (selectedBCount == 6)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_6[i] + "Hz");
					}
					else if (selectedBCount == 10)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_10_44100[i] + "Hz");
					}
					else if (selectedBCount == 15)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_15_44100[i] + "Hz");
					}
					else if (selectedBCount == 25)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_25_44100[i] + "Hz");
					}
					else
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_31_44100[i] + "Hz");
					}
				}
				else if (monitor == 48000)
				{
					if (selectedBCount == 6)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_6[i] + "Hz");
					}
					else if (selectedBCount == 10)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_10_48000[i] + "Hz");
					}
					else if (selectedBCount == 15)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_15_48000[i] + "Hz");
					}
					else if (selectedBCount == 25)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_25_48000[i] + "Hz");
					}
					else
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_31_48000[i] + "Hz");
					}
				}

				bandSeeks[i].setThumb(getResources().getDrawable(
						R.drawable.rfft_seekbar_thumb));
				bandSeeks[i]
						.setProgressDrawable(getResources()
								.getDrawable(
										R.drawable.rfft_seekbar_define_style));
				// Progress 10 of 20 is the 0 dB centre. Each slider gets id i + 1, so the ids are
				// distinct and nonzero.
				bandSeeks[i].setMax(20); 
				bandSeeks[i].setMinimumHeight(1);
				bandSeeks[i].setMinimumWidth(1);
				bandSeeks[i].setProgress(10);
				bandSeeks[i].setThumbOffset(0); 
				bandSeeks[i].setId(i + 1);
				bandSeeks[i].setOnSeekBarChangeListener(new EqualizerBandSeekListener(
						this));

				LinearLayout ll = new LinearLayout(Mp3PlayActivity.this);

				ll.setOrientation(LinearLayout.HORIZONTAL);
				new LinearLayout.LayoutParams(
						dw, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The three parts of a row take 9, 20 and 8 fortieths of the 332 dp row width,
				// plus small left margins.
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						dw * 9 / 40, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.leftMargin = 2;
				ll.addView(bandFreqLabels[i], lp2);

				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						dw * 20 / 40, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp3.topMargin = 0;
				lp3.leftMargin = 0;
				ll.addView(bandSeeks[i], lp3);

				LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
						dw * 8 / 40, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp4.leftMargin = 12;
				ll.addView(bandDbLabels[i], lp4);
				RelativeLayout.LayoutParams pppp = new RelativeLayout.LayoutParams(
						dw, pr_h * 8 / 10);
				pppp.topMargin = i * pr_h;
				pppp.leftMargin = 0;
				uu.addView(ll, pppp);
			}
			else
			{

				bandFreqLabels[i].setTextSize(14);
				if (monitor == 11025)
				{

					bandFreqLabels[i].setText(EqFrequencies.BANDS_11025[i] + " Hz");

				}
				else if (monitor == 22050)
				{

					bandFreqLabels[i].setText(EqFrequencies.BANDS_22050[i] + " Hz");

				}
				else if (monitor == 44100)
				{
					if (selectedBCount == 6)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_6[i] + "Hz");
					}
					else if (selectedBCount == 10)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_10_44100[i] + " Hz");
					}
					else if (selectedBCount == 15)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_15_44100[i] + " Hz");
					}
					else if (selectedBCount == 25)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_25_44100[i] + " Hz");
					}
					else
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_31_44100[i] + " Hz");
					}
				}
				else if (monitor == 48000)
				{
					if (selectedBCount == 6)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_6[i] + "Hz");
					}
					else if (selectedBCount == 10)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_10_48000[i] + " Hz");
					}
					else if (selectedBCount == 15)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_15_48000[i] + " Hz");
					}
					else if (selectedBCount == 25)
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_25_48000[i] + " Hz");
					}
					else
					{
						bandFreqLabels[i].setText(EqFrequencies.BANDS_31_48000[i] + " Hz");
					}
				}
				// Reused rows are reset to 0 dB on screen as well, matching the gain reset below.
				bandDbLabels[i].setText("0 db");
				bandSeeks[i].setProgress(10);
				bandFreqLabels[i].setVisibility(TextView.VISIBLE);
				bandDbLabels[i].setVisibility(TextView.VISIBLE);
				bandSeeks[i].setVisibility(TextView.VISIBLE);
			}

		}
		// Callers that want to keep the stored gains must copy windowBuffer before calling, as
		// restoreSettings and onCreate do.
		for (int i = 0; i < selectedBCount; i++)
		{
			playApp.mixParams.windowBuffer[i] = 0.0f;
		}
	}

	/**
	 * Applies preset index for the given band count. The step string is shown on the visualizer,
	 * each trimmed token becomes slider progress value + 10 and gain value * 2 dB in mixParams,
	 * and the change is sent to the service with code 32. For the 6 band "4,-4,-1,2,4,5", band 0
	 * gets progress 14 and gain 8.0, and band 1 gets progress 6 and gain -8.0. The index must
	 * exist in both the preset list and the name list of that count.
	 */
	final void applyPreset(int bandCount, int index)
	{
		String preset;

		if (bandCount == 6)
		{
			preset = (String) presetList6.get(index);
		}
		else if (bandCount == 10)
		{
			preset = (String) presetList10.get(index);
		}
		else if (bandCount == 15)
		{
			preset = (String) presetList15.get(index);
		}
		else if (bandCount == 25)
		{
			preset = (String) presetList25.get(index);
		}
		else
		{
			preset = (String) presetList31.get(index);
		}

		rfftSizeView.setLevels(preset);

		// Some preset strings start with a space, as in " 5,3,1,-3,-5,-5", which is why each token
		// is trimmed before parsing.
		StringTokenizer stk = new StringTokenizer(preset, ",");
		List lt = new ArrayList();
		while (stk.hasMoreTokens())
		{
			lt.add(stk.nextToken());
		}

		presetIndex = index;
		// The band count and index are stored before parsing, so a later restoreSettings shows
		// this preset's name.
		playApp.mixParams.bandCount = bandCount;
		playApp.mixParams.presetIndex = index;

		float[] gains = new float[lt.size()];

		for (int i = 0; i < lt.size(); i++)
		{
			int value = Integer.parseInt(((String) lt.get(i)).trim());

			if (bandSeeks[i] != null)
			{
				bandSeeks[i].setProgress(value + 10);
			}

			gains[i] = value * 2.0f;
			playApp.mixParams.windowBuffer[i] = gains[i];

			int db = value * 2;
			if (bandDbLabels[i] != null)
			{
				bandDbLabels[i].setText(db + " db");
			}
		}

		// No branch of dispatchPlayAction matches code 32, so it is sent together with the current
		// progress as "mp3program".
		dispatchPlayAction(32);

		String prkn;

		if (bandCount == 6)
		{
			prkn = (String) presetNames6.get(index);
		}
		else if (bandCount == 10)
		{
			prkn = (String) presetNames10.get(index);
		}
		else if (bandCount == 15)
		{
			prkn = (String) presetNames15.get(index);
		}
		else if (bandCount == 25)
		{
			prkn = (String) presetNames25.get(index);
		}
		else
		{
			prkn = (String) presetNames31.get(index);
		}
		rfftChoiceBtn.setText(prkn);
	}

	/**
	 * Reads tag text and stream parameters for mp3Dir + mp3FileName through the native decoder and
	 * returns the stream start offset. The tag fields are cleared first, so a file without
	 * readable tags leaves them empty. A negative start offset leaves the stream fields as they
	 * were.
	 */
	final int loadMp3Info()
	{
		String path = new StringBuilder().append(mp3Dir).append(mp3FileName).toString();

		artist = "";
		album = "";
		year = "";
		title = "";
		comment = "";

		mp3decode decoder = new mp3decode();

		if (decoder.mp3tag_init(path) >= 0)
		{
			title = decoder.mp3tag_getname();
			album = decoder.mp3tag_getgroup();
			year = decoder.mp3tag_getyear();
			comment = decoder.mp3tag_getcomm();
			artist = decoder.mp3tag_getme();
		}

		int begin = decoder.mp3_get_begin(path, 10);

		if (begin >= 0)
		{
			beginOffset = begin;
			sampleRate = decoder.mp3_get_sample(10);
			channelCount = decoder.mp3_get_ch(10);
			bitRate = decoder.mp3_get_bitrate(10);
			frameSize = decoder.mp3_get_framesize(10);
			mp3Type = decoder.mp3_get_type(10);
			channelMode = decoder.mp3_get_mode(10);
			durationSeconds = decoder.mp3_get_mp3time(10);
			fileLength = decoder.mp3_get_mp3length(10);
			channelMode = decoder.mp3_get_mode(10);

			bufferSize = playApp.bufferCursor;
			// Allocates the PCM buffer as four shorts per unit of playApp.bufferCursor.
			pcmBuffer = new short[bufferSize * 4];

			// no usable length in the stream: estimate from the file size
			if (fileLength < 10L)
			{
				fileLength = new File(new StringBuilder().append(mp3Dir).append(mp3FileName).toString()).length();

				// The duration is estimated as bytes * 8 / bitRate: a 4,000,000 byte file at
				// bitRate 128000 gives 250 seconds. The bitRate > 0 check prevents a division by
				// zero.
				if (mp3Type <= 0 && bitRate > 0)
				{
					durationSeconds = (int) (fileLength * 8L / bitRate);
				}
			}
		}

		return begin;
	}

	/**
	 * Loads the serialized SongInfo list from whwnmp3play/netmp3file.txt under the storage root.
	 * It keeps only entries of listType whose length is above 100, the same threshold that code 22
	 * of dispatchPlayAction checks before playing. An unreadable file or a null list leaves
	 * rankFiles unchanged.
	 */
	private void loadRankList(int listType)
	{
		String fileBasePath = new StringBuilder().append(AudioTables.storageRoot)
				.append("whwnmp3play/").toString();
		File listf1 = new File(fileBasePath);
		File listf2 = new File(listf1, "netmp3file.txt");

		FileInputStream fstr = null;
		ObjectInputStream ostr = null;
		try
		{
			fstr = new FileInputStream(listf2);
			ostr = new ObjectInputStream(fstr);

			ArrayList list = new ArrayList();
			list = (ArrayList) ostr.readObject();

			if (list != null)
			{
				// An existing list is cleared so that entries from an earlier load do not remain.
				if (rankFiles != null)
				{
					rankFiles.clear();
				}
				else
				{
					rankFiles = new ArrayList();
				}

				for (int i = 0; i < list.size(); i++)
				{
					if (((SongInfo) list.get(i)).getListType() == listType
							&& ((SongInfo) list.get(i)).getLength() > 100)
					{
						rankFiles.add((SongInfo) list.get(i));
					}
				}
				return;
			}
		}
		catch (Exception e)
		{
			// missing or unreadable list: keep the current one
		}
		finally
		{
			// Both streams are closed here whether reading succeeded, returned early or threw.
			FileHelper.closeQuietly(ostr);
			FileHelper.closeQuietly(fstr);
		}
	}

	/**
	 * Sends a playback request to PlayerService with the extra "MSG" equal to code; single-track
	 * codes also update the on-screen track state. Codes 4 and 600 send the whole local list, 20
	 * the whole rank list, and 5, 402, 501 and 22 the entry at currentIndex. Any other code sends
	 * only the current progress. List codes return without sending when their list is null or
	 * empty. The single-track codes write to myReceiver, spectrumView, playerCore and playButton,
	 * so they need what onCreate creates.
	 */
	public final void dispatchPlayAction(int code)
	{
		List playlistFiles2;

		Intent intent = new Intent();
		intent.putExtra("MSG", code);

		if (code == 4 || code == 600)
		{

			if (localFiles == null || localFiles.size() <= 0)
			{
				return;
			}

			playlistFiles2 = new ArrayList();

			for (int i = 0; i < localFiles.size(); i++)
			{

				// Each PlaylistEntry carries the full audio path, the lyric directory plus lyric
				// name, and the album field as the picture path. These are the same three values
				// the single-track codes send as mp3name, lrcname and picname.
				String fn = ((Mp3FileInfo) localFiles.get(i)).getFullPath();

				String nn = ((Mp3FileInfo) localFiles.get(i))
						.getLrcDirectory()
						+ ((Mp3FileInfo) localFiles.get(i)).getLrcName();

				String an = ((Mp3FileInfo) localFiles.get(i)).getAlbum();

				playlistFiles2.add(new PlaylistEntry(fn, nn, an));

			}

			intent.putExtra("localfilelist", (Serializable) playlistFiles2);
			intent.setClass(Mp3PlayActivity.this, PlayerService.class);
			this.startService(intent);
			return;
		}
		else if (code == 20)
		{
			if (rankFiles == null || rankFiles.size() <= 0)
			{
				return;
			}

			// Rank entries store bare file names, so all three paths are prefixed with the rank
			// folder under the storage root.
			String dir = AudioTables.storageRoot + "whwnmp3play/rank/";
			playlistFiles2 = new ArrayList();

			for (int i = 0; i < rankFiles.size(); i++)
			{
				SongInfo song = (SongInfo) rankFiles.get(i);
				playlistFiles2.add(new PlaylistEntry(dir + song.getFileName(), dir + song.getLrcName(), dir + song.getTagLine()));
			}

			intent.putExtra("localfilelist", (Serializable) playlistFiles2);
			intent.setClass(Mp3PlayActivity.this, PlayerService.class);
			this.startService(intent);
			return;
		}
		else if (code == 5)
		{
			if (localFiles == null || localFiles.size() <= 0)
			{
				return;
			}
			// An index outside the list makes code 5 return without sending anything.
			if (currentIndex < 0 || currentIndex >= localFiles.size())
			{
				return;
			}

			int cur_pos = currentIndex;

			String fn = ((Mp3FileInfo) localFiles.get(cur_pos)).getFullPath();

			String nn = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getLrcDirectory()
					+ ((Mp3FileInfo) localFiles.get(cur_pos)).getLrcName();

			String an = ((Mp3FileInfo) localFiles.get(cur_pos)).getAlbum();

			intent.putExtra("mp3name", fn);
			intent.putExtra("lrcname", nn);
			intent.putExtra("picname", an);

			intent.setClass(Mp3PlayActivity.this, PlayerService.class); 
			this.startService(intent);

			myReceiver.filePath = fn;
			myReceiver.titleInfo = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getArtist()
					+ "-" + ((Mp3FileInfo) localFiles.get(cur_pos)).getGenre();
			myReceiver.fileDuration = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getDurationSeconds();

			// The receiver gets the title when it is longer than one character, otherwise the full
			// path.
			if (((Mp3FileInfo) localFiles.get(cur_pos)).getTitle().length() > 1)
			{
				myReceiver.filePath = ((Mp3FileInfo) localFiles.get(cur_pos))
						.getTitle();
			}
			else
			{
				myReceiver.filePath = fn;
			}

			mp3Dir = ((Mp3FileInfo) localFiles.get(cur_pos)).getDirectory();
			mp3FileName = ((Mp3FileInfo) localFiles.get(cur_pos)).getFileName();

			lrcDir = ((Mp3FileInfo) localFiles.get(cur_pos)).getLrcDirectory();
			lrcFileName = ((Mp3FileInfo) localFiles.get(cur_pos)).getLrcName();

			// The album field is used as the cover picture path and split into picDir and
			// picFileName; a value of one character or less leaves both empty.
			String picname = ((Mp3FileInfo) localFiles.get(cur_pos)).getAlbum();
			picDir = "";
			picFileName = "";

			if (picname != null && picname.length() > 1)
			{
				File plf2 = new File(picname);

				picFileName = plf2.getName();
				picDir = parentDirOf(picname) + File.separator;
			}

			if (picView != null)
			{
				// skipNextFrame is called before the track state changes, as at each other track
				// switch in this file.
				picView.skipNextFrame();
			}

			title = ((Mp3FileInfo) localFiles.get(cur_pos)).getTitle();
			artist = ((Mp3FileInfo) localFiles.get(cur_pos)).getArtist();
			album = ((Mp3FileInfo) localFiles.get(cur_pos)).getGenre();
			durationSeconds = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getDurationSeconds();

			showTrackTitle(title);

			spectrumView.clear();

			// The duration is kept in seconds and passed to the engine in milliseconds: 250 s
			// becomes 250000.
			playerCore.setDuration(durationSeconds * 1000);

			if ("".length() <= 0)
			{

				// A lyric file name is derived only for names with exactly one dot: "song.mp3"
				// gives mp3Dir + "song.lrc", while "my.song.mp3" splits into three tokens and is
				// skipped. A download is requested only when that file is missing and a title is
				// known.
				StringTokenizer stk = new StringTokenizer(mp3FileName, ".");
				List lt = new ArrayList();
				while (stk.hasMoreTokens())
				{
					lt.add(stk.nextToken());
				}

				if (lt.size() == 2)
				{
					String lrcname = mp3Dir + (String) lt.get(0) + ".lrc";
					File lrcfile = new File(lrcname);
					if (lrcfile.exists() == false && title.length() > 0)
					{
						downloadLyric(title, artist, lrcname);
					}
				}

			}
			else
			{
				setPlayPaths("", picname);
			}

			// Icon 0 is shown when the PCM output is stopped or paused, and icon 1 while it plays;
			// the other single-track branches and onCreate make the same choice.
			if (playApp.isPcmRunning() == false)
			{

				playButton.setIconType(0);
			}
			else
			{
				if (playApp.isPlaybackPaused() == true)
				{

					playButton.setIconType(0);
				}
				else
				{

					playButton.setIconType(1);
				}
			}

		}
		else if (code == 402 || code == 501)
		{
			// Codes 402 and 501 send the track with empty lyric and picture names and clear artist
			// and album, so the marquee shows only the title and the file name.
			if (localFiles == null || localFiles.size() <= 0)
			{
				return;
			}

			int cur_pos = currentIndex;

			String fn = ((Mp3FileInfo) localFiles.get(cur_pos)).getFullPath();

			intent.putExtra("mp3name", fn);
			intent.putExtra("lrcname", "");
			intent.putExtra("picname", "");

			intent.setClass(Mp3PlayActivity.this, PlayerService.class); 
			this.startService(intent);

			myReceiver.filePath = fn;
			myReceiver.titleInfo = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getArtist()
					+ "-" + ((Mp3FileInfo) localFiles.get(cur_pos)).getGenre();
			myReceiver.fileDuration = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getDurationSeconds();

			if (((Mp3FileInfo) localFiles.get(cur_pos)).getTitle().length() > 1)
			{
				myReceiver.filePath = ((Mp3FileInfo) localFiles.get(cur_pos))
						.getTitle();
			}
			else
			{
				myReceiver.filePath = fn;
			}

			mp3Dir = ((Mp3FileInfo) localFiles.get(cur_pos)).getDirectory();
			mp3FileName = ((Mp3FileInfo) localFiles.get(cur_pos)).getFileName();

			lrcDir = ((Mp3FileInfo) localFiles.get(cur_pos)).getLrcDirectory();
			lrcFileName = ((Mp3FileInfo) localFiles.get(cur_pos)).getLrcName();

			String picname = ((Mp3FileInfo) localFiles.get(cur_pos)).getAlbum();
			picDir = "";
			picFileName = "";

			if (picView != null)
			{
				picView.skipNextFrame();
			}

			title = ((Mp3FileInfo) localFiles.get(cur_pos)).getTitle();
			artist = "";
			album = "";
			durationSeconds = ((Mp3FileInfo) localFiles.get(cur_pos))
					.getDurationSeconds();

			showTrackTitle(title);

			spectrumView.clear();

			playerCore.setDuration(durationSeconds * 1000);

			// Replaces playerCore with an engine built from an empty lyric path and sets the cover
			// from the album field.
			setPlayPaths("", picname);

			if (playApp.isPcmRunning() == false)
			{

				playButton.setIconType(0);
			}
			else
			{
				if (playApp.isPlaybackPaused() == true)
				{

					playButton.setIconType(0);
				}
				else
				{

					playButton.setIconType(1);
				}
			}

		}
		else if (code == 22)
		{
			// An empty rank list or a negative index makes code 22 return without sending.
			if (rankFiles == null || rankFiles.size() <= 0)
			{
				return;
			}
			if (rankFiles == null)
			{
				return;
			}
			if (currentIndex < 0)
			{
				return;
			}

			// Entries of length 100 or less are refused, the same threshold loadRankList uses when
			// filtering.
			if (((SongInfo) rankFiles.get(currentIndex)).getLength() <= 100)
			{

				return;
			}

			// fn, nn and an are all built under the rank folder from the entry's file name, lyric
			// name and tag line.
			String fn = new StringBuilder().append(AudioTables.storageRoot).append("whwnmp3play/rank/")
					.append(((SongInfo) rankFiles.get(currentIndex)).getFileName()).toString();

			String nn = new StringBuilder().append(AudioTables.storageRoot).append("whwnmp3play/rank/")
					.append(((SongInfo) rankFiles.get(currentIndex)).getLrcName()).toString();

			String an = new StringBuilder().append(AudioTables.storageRoot).append("whwnmp3play/rank/").append(
					((SongInfo) rankFiles.get(currentIndex)).getTagLine())
					.toString();

			intent.putExtra("mp3name", fn);
			intent.putExtra("lrcname", nn);
			intent.putExtra("picname", an);

			intent.setClass(Mp3PlayActivity.this, PlayerService.class);
			this.startService(intent);

			myReceiver.filePath = fn;
			myReceiver.titleInfo = ((SongInfo) rankFiles.get(currentIndex))
					.getArtist()
					+ "-"
					+ ((SongInfo) rankFiles.get(currentIndex)).getGroup();
			myReceiver.fileDuration = ((SongInfo) rankFiles.get(currentIndex))
					.getDuration();

			if (((SongInfo) rankFiles.get(currentIndex)).getSongName().length() > 1)
			{
				myReceiver.filePath = ((SongInfo) rankFiles.get(currentIndex))
						.getSongName();
			}
			else
			{
				myReceiver.filePath = fn;
			}

			// mp3Dir and lrcDir point at the rank folder, so later lookups built from mp3Dir +
			// mp3FileName find the rank file.
			mp3Dir = new StringBuilder().append(AudioTables.storageRoot).append("whwnmp3play/rank/").toString();
			mp3FileName = ((SongInfo) rankFiles.get(currentIndex))
					.getFileName();

			lrcDir = new StringBuilder().append(AudioTables.storageRoot).append("whwnmp3play/rank/").toString();
			lrcFileName = ((SongInfo) rankFiles.get(currentIndex))
					.getLrcName();

			String picname = an;
			picDir = "";
			picFileName = "";

			if (picname != null && picname.length() > 1)
			{
				File plf2 = new File(picname);

				picFileName = plf2.getName();
				picDir = parentDirOf(picname) + File.separator;
			}

			if (picView != null)
			{
				picView.skipNextFrame();
			}

			title = ((SongInfo) rankFiles.get(currentIndex)).getSongName();
			artist = ((SongInfo) rankFiles.get(currentIndex)).getArtist();
			album = ((SongInfo) rankFiles.get(currentIndex)).getGroup();
			durationSeconds = ((SongInfo) rankFiles.get(currentIndex))
					.getDuration();

			showTrackTitle(title);

			spectrumView.clear();

			playerCore.setDuration(durationSeconds * 1000);

			if ("".length() > 1)
			{

				setPlayPaths("", picname);

			}

			if (playApp.isPcmRunning() == false)
			{

				playButton.setIconType(0);
			}
			else
			{
				if (playApp.isPlaybackPaused() == true)
				{

					playButton.setIconType(0);
				}
				else
				{

					playButton.setIconType(1);
				}
			}

		}
		else
		{

			// Covers codes such as 13 from onKeyDown and 32 from applyPreset; the progress bar
			// value is sent with them.
			intent.putExtra("mp3program", progressSeek.getProgress());
			intent.setClass(Mp3PlayActivity.this, PlayerService.class); 
			this.startService(intent);

		}
	}

	/**
	 * Splits audiopath into lrcDir and lrcFileName and picpath into picDir and picFileName, then
	 * builds a new AudioEngine from audiopath and attaches it to the lyric view. An empty or
	 * one-character audiopath clears the lyric fields. The cover is set only when the picture file
	 * name is longer than three characters, so "a.jpg" qualifies and "a.b" does not.
	 */
	public final void setPlayPaths(String audiopath, String picpath)
	{

		lrcDir = "";
		lrcFileName = "";

		if (audiopath.length() > 1)
		{
			File plf1 = new File(audiopath);

			lrcFileName = plf1.getName();
			lrcDir = parentDirOf(audiopath) + File.separator;
		}

		picDir = "";
		picFileName = "";

		if (picpath != null && picpath.length() > 1)
		{
			File plf2 = new File(picpath);

			picFileName = plf2.getName();
			picDir = parentDirOf(picpath) + File.separator;
		}

		playerCore = new AudioEngine(audiopath);
		playerCore.setDuration(durationSeconds * 1000);
		spectrumView.setLyrics(playerCore);
		// lyricCount is copied from the new engine, so it is read only after the engine has been
		// replaced.
		spectrumView.lyricCount = playerCore.lineCount;
		if (picFileName.length() > 3)
		{
			spectrumView.setCoverPath(picDir + picFileName);
		}

	}

	/**
	 * Asks DownService, with code 103, to fetch a lyric matching the title and artist into the
	 * file lrcname. The request is started and the method returns at once without waiting for the
	 * file.
	 */
	public final void downloadLyric(String namekey, String mekey, String lrcname)
	{
		Intent intent2 = new Intent();
		intent2.putExtra("MSG", 103);

		intent2.putExtra("namekey", namekey);
		intent2.putExtra("mekey", mekey);
		intent2.putExtra("lrcfilename", lrcname);

		intent2.setClass(Mp3PlayActivity.this, DownService.class);
		this.startService(intent2);
	}

	/**
	 * Shows a new track's title text and resets the lyric view's time and channel lines. A title
	 * longer than one character produces a scrolling marquee from the non-empty title, album,
	 * artist and year plus the file name. A shorter title shows only the file name, without
	 * scrolling.
	 */
	public final void showTrackTitle(String mp3name)
	{
		title = mp3name;

		nameText.setText(mp3FileName);

		Paint paint = new Paint();

		if (title.length() > 1)
		{

			// Any pending scroll run is removed before a new one is posted, so this method leaves
			// at most one titleScrollTask queued.
			this.scrollHandler.removeCallbacks(titleScrollTask);

			displayText = "歌曲:" + title;
			if (album.length() > 0)
			{

				displayText += "  专集:" + album;
			}
			if (artist.length() > 0)
			{

				displayText += "  歌手:" + artist;
			}
			if (year.length() > 0)
			{

				displayText += "  年份:" + year;
			}

			displayText += "  文件名称:" + mp3FileName;

			nameText.setText(displayText);
			titleWidth = (int) paint.measureText(displayText);
			scrollHandler.postDelayed(titleScrollTask, scrollIntervalMs);
		}
		else
		{
			scrollHandler.removeCallbacks(titleScrollTask);

			displayText = "文件:" + mp3FileName;

			titleWidth = (int) paint.measureText(displayText);

			nameText.setText(displayText);

		}
		// Scrolling restarts at x = 1, with scrollPos kept equal to it.
		nameText.scrollTo(1, 0);
		scrollPos = 1;

		String monav = "";
		// sampleRate and channelCount are whatever loadMp3Info or the 888 branch of onCreate last
		// stored.
		if (channelCount > 1)
		{
			monav = "双声道 " + sampleRate + "Hz";
		}
		else
		{
			monav = "单声道 " + sampleRate + "Hz";
		}

		playerCore.setDuration(durationSeconds * 1000);

		spectrumView.setNextLyric(monav);

		// The time line starts at position 0 against the full duration in milliseconds.
		playPositionMs = 0;

		String curtime = new StringBuilder().append(
				AudioEngine.formatTime((int) playPositionMs)).append(
				" / ").append(AudioEngine.formatTime(durationSeconds * 1000))
				.toString();

		spectrumView.setCurrentLyric(curtime);
		spectrumView.lyricCount = playerCore.lineCount;

	}

	/**
	 * Builds the player screen in a fixed order: window flags, layout sizes and play button, the
	 * playlist for the source, broadcast receivers, stream data, the lyric engine and title, dials
	 * and lyric view, tab panels, effect switches, and equalizer rows and presets. Then come the
	 * first play request, the saved effect switch states and restoreSettings. Everything after the
	 * file-name check runs only for names of at least three characters or for source 888.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		playApp = (WhhyPlayApp) getApplicationContext();

		// The keep-screen-on flag is set on the window before the content view is attached.
		if (playApp.playLongDisplay)
		{
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_mp3_play);

		playApp.registerActivity(this);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// A missing "mp3source" extra reads as 0, which falls through to loadRankList(0).
		sourceType = bundle.getInt("mp3source");
		String mp3name = bundle.getString("mp3name");
		File plf1 = new File(mp3name);

		mp3Dir = plf1.getPath();
		mp3FileName = plf1.getName();

		// mp3Dir holds the directory with a trailing separator, so mp3Dir + mp3FileName rebuilds
		// the full path.
		mp3Dir = parentDirOf(mp3name) + File.separator;

		playApp.expanded = true;

		// With a shorter name and another source, the layout is shown without listeners, receivers
		// or playback.
		if (mp3FileName.length() >= 3 || sourceType == 888)
		{

			String lrcname = bundle.getString("lrcname");

			contentLayout = (RelativeLayout) findViewById(R.id.content);
			contentLayout.setBackgroundDrawable(playApp.skinDrawable);

			lrcDir = "";
			lrcFileName = "";

			// A lyric path is kept only when that file exists; otherwise both lyric fields stay
			// empty.
			if (lrcname.length() > 1)
			{
				File lrcf1 = new File(lrcname);

				if (lrcf1.exists() == true)
				{
					lrcFileName = lrcf1.getName();
					lrcDir = parentDirOf(lrcname) + File.separator;
				}
				else
				{
					lrcDir = "";
					lrcFileName = "";
				}
			}

			String picname = bundle.getString("picname");
			picDir = "";
			picFileName = "";

			if (picname != null && picname.length() > 1)
			{
				File plf2 = new File(picname);

				picFileName = plf2.getName();
				picDir = parentDirOf(picname) + File.separator;
			}

			// Effect settings are loaded on first use; a failure is only printed and setup
			// continues.
			if (playApp.mixParams == null)
			{
				try
				{
					playApp.loadMixPara();
				}
				catch (Exception e)
				{
					
					e.printStackTrace();
				}
			}

			rfftSizeContainer = (LinearLayout) findViewById(R.id.rfft_size_change);
			volSizeContainer = (LinearLayout) findViewById(R.id.vol_size_change);
			volLrContainer = (LinearLayout) findViewById(R.id.vol_lr_change);
			spectrumContainer = (LinearLayout) findViewById(R.id.lyoutView);

			picView = (AudioDispView) findViewById(R.id.mp3play_picdraw);
			picView.displayMode = 1;
			
			Display currentDisplay = getWindowManager().getDefaultDisplay();
			
			new DisplayUtil();
			currentDisplay.getHeight();
			currentDisplay.getWidth();
			currentDisplay.getHeight();
			DisplayUtil.dpToPx(Mp3PlayActivity.this, 45);

			// The dial and visualizer containers are sized from 336 dp: each dial is a square of
			// half that size, and the visualizer takes the full size in width and a quarter of it
			// in height.
			int hh = DisplayUtil.dpToPx(Mp3PlayActivity.this, 336);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					hh / 2, hh / 2);
			llp.topMargin = 0;
			volSizeContainer.setLayoutParams(llp);
			
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					hh / 2, hh / 2);
			llp2.topMargin = 0;
			volLrContainer.setLayoutParams(llp2);

			LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(hh,
					hh / 4);
			llp3.topMargin = 0;
			rfftSizeContainer.setLayoutParams(llp3);

			int drawW = currentDisplay.getWidth();
			// On a 1280 by 800 display at density 1, the drawing area is 800 * 3 / 10 - 45 = 195
			// px high below a 45 px top margin, and the lyric container below it is 400 px high.
			int drawingYHeight3 = (currentDisplay.getHeight() * 3 / 10 - DisplayUtil
					.dpToPx(Mp3PlayActivity.this, 45));
			playDrawLayout = (FrameLayout) this
					.findViewById(R.id.whhy_play_draw);
			RelativeLayout.LayoutParams zz1 = new RelativeLayout.LayoutParams(
					drawW, drawingYHeight3);
			zz1.topMargin = DisplayUtil.dpToPx(Mp3PlayActivity.this, 45);
			playDrawLayout.setLayoutParams(zz1);
			
			int drawingYHeight4 = (currentDisplay.getHeight() * 5 / 10);
			RelativeLayout.LayoutParams zz2 = new RelativeLayout.LayoutParams(
					drawW, drawingYHeight4);
			
			zz2.topMargin = DisplayUtil.dpToPx(Mp3PlayActivity.this, 45)
					+ drawingYHeight3;
			spectrumContainer.setLayoutParams(zz2);
			
			playButton = (WhwnMp3PlayButton) findViewById(R.id.bt_play);
			// The play button is 22 percent of the display width with a 3:2 shape: a width of 1280
			// px gives 281 by 187.
			int bwidth = (int) (currentDisplay.getWidth() * 0.22); 
			int bheight = bwidth * 2 / 3; 
			
			RelativeLayout.LayoutParams pbtnlayout = new RelativeLayout.LayoutParams(
					bwidth, bheight);
			pbtnlayout.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			pbtnlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			pbtnlayout.bottomMargin = DisplayUtil.dpToPx(Mp3PlayActivity.this, 35);
			playButton.setLayoutParams(pbtnlayout);
			RelativeLayout mfl = ((RelativeLayout)findViewById(R.id.VirtualLayout));
			// skinValue is shifted into the alpha byte of black, so 128 gives 0x80000000, a
			// half-transparent black; bits above the low 8 are shifted out.
			mfl.setBackgroundColor(playApp.skinValue<<24);
			playButton.setSize(bwidth, bheight);
			playButton.resetColor();
			playButton.resetGlowColor();
			playButton.bringToFront();

			playButton.setOnClickListener(new PlayToggleClickListener(this));

			if (playApp.isPcmRunning() == false)
			{

				playButton.setIconType(0);
			}
			else
			{
				if (playApp.isPlaybackPaused() == true)
				{

					playButton.setIconType(0);
				}
				else
				{

					playButton.setIconType(1);
				}
			}

			// The control strip height is width * 2 / 5 / 3 minus 35 dp, with integer division:
			// 1280 gives 512 / 3 = 170, and minus 35 px at density 1 leaves 135.
			int pp = currentDisplay.getWidth()*2/5 / 3
					- DisplayUtil.dpToPx(Mp3PlayActivity.this, 35);

			LinearLayout mp3controlView = (LinearLayout) findViewById(R.id.mp3ControlView);

			RelativeLayout.LayoutParams plpp = new RelativeLayout.LayoutParams(
					currentDisplay.getWidth(), pp);
			plpp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);

			mp3controlView.setLayoutParams(plpp);

			localFiles = null;
			rankFiles = null;
			
			// Each of the four source values reads its own serialized Mp3FileInfo list from
			// whwnmp3play under the storage root. Any failure leaves localFiles null, and the
			// first play request is then skipped.
			if (sourceType == 999999)
			{ 

				String fileBasePath = new StringBuilder().append(AudioTables.storageRoot)
						.append("whwnmp3play/").toString();
				File listf1 = new File(fileBasePath);
				File listf2 = new File(listf1, "localmp3file.txt");
				FileInputStream fstr = null;
				ObjectInputStream ostr = null;
				try
				{
					fstr = new FileInputStream(listf2);
					ostr = new ObjectInputStream(fstr);

					if (localFiles != null)
					{
						localFiles.clear();
					}
					localFiles = (ArrayList) ostr.readObject();
				}
				catch (Exception e)
				{
					// no saved list: play the single file
				}
				finally
				{
					FileHelper.closeQuietly(ostr);
					FileHelper.closeQuietly(fstr);
				}

			}
			else if (sourceType == 999998)
			{ 

				String fileBasePath = new StringBuilder().append(AudioTables.storageRoot)
						.append("whwnmp3play/").toString();
				File listf1 = new File(fileBasePath);
				File listf2 = new File(listf1, "recordmp3file.txt");
				FileInputStream fstr = null;
				ObjectInputStream ostr = null;
				try
				{
					fstr = new FileInputStream(listf2);
					ostr = new ObjectInputStream(fstr);

					if (localFiles != null)
					{
						localFiles.clear();
					}
					localFiles = (ArrayList) ostr.readObject();
				}
				catch (Exception e)
				{
					// no saved list: play the single file
				}
				finally
				{
					FileHelper.closeQuietly(ostr);
					FileHelper.closeQuietly(fstr);
				}

			}
			else if (sourceType == 999997)
			{ 

				String fileBasePath = new StringBuilder().append(AudioTables.storageRoot)
						.append("whwnmp3play/").toString();
				File listf1 = new File(fileBasePath);
				File listf2 = new File(listf1, "makemp3file.txt");
				FileInputStream fstr = null;
				ObjectInputStream ostr = null;
				try
				{
					fstr = new FileInputStream(listf2);
					ostr = new ObjectInputStream(fstr);

					if (localFiles != null)
					{
						localFiles.clear();
					}
					localFiles = (ArrayList) ostr.readObject();
				}
				catch (Exception e)
				{
					// no saved list: play the single file
				}
				finally
				{
					FileHelper.closeQuietly(ostr);
					FileHelper.closeQuietly(fstr);
				}

			}
			else if (sourceType == 999990)
			{ 

				String fileBasePath = new StringBuilder().append(AudioTables.storageRoot)
						.append("whwnmp3play/").toString();
				File listf1 = new File(fileBasePath);
				File listf2 = new File(listf1, "listmp3file.txt");
				FileInputStream fstr = null;
				ObjectInputStream ostr = null;
				try
				{
					fstr = new FileInputStream(listf2);
					ostr = new ObjectInputStream(fstr);

					if (localFiles != null)
					{
						localFiles.clear();
					}
					localFiles = (ArrayList) ostr.readObject();
				}
				catch (Exception e)
				{
					// no saved list: play the single file
				}
				finally
				{
					FileHelper.closeQuietly(ostr);
					FileHelper.closeQuietly(fstr);
				}

			}
			else
			{
				loadRankList(sourceType);
			}

			// Both receivers are registered here and unregistered by onKeyDown or onDestroy,
			// whichever runs first; the null checks there prevent a second unregister.
			myReceiver = new Mp3PlayActivityReceiver(this);
			IntentFilter Filter = new IntentFilter();
			Filter.addAction("android.intent.action.test"); 
			registerReceiver(myReceiver, Filter); 

			picReceiver = new Mp3PlayActivityPicReceiver(this);
			IntentFilter picFilter = new IntentFilter();
			picFilter.addAction("android.intent.action.picdata"); 
			registerReceiver(picReceiver, picFilter);

			// The stream fields are zeroed before loadMp3Info or the 888 branch fills them, so a
			// failed read leaves 0 Hz and 0 channels.
			seekStep = 0;

			echoPreValue = 0;

			finished = false;

			sampleRate = 0;
			channelCount = 0;

			mainHandler = new Handler();
			rffta = new audiorfft();

			List playlistFiles0 = new ArrayList();

			// The popup shows each entry's title when it is non-empty and its file name otherwise.
			// Sources from 999990 up read localFiles and all others read rankFiles. The list is
			// built once and handed to the click listener.
			if (sourceType >= 999990)
			{
				playlistFiles0.clear();

				if (localFiles != null && localFiles.size() > 0)
				{
					for (int i = 0; i < localFiles.size(); i++)
					{
						if (((Mp3FileInfo) localFiles.get(i)).getTitle()
								.length() > 0)
						{
							playlistFiles0.add(((Mp3FileInfo) localFiles.get(i))
									.getTitle());
						}
						else
						{
							playlistFiles0.add(((Mp3FileInfo) localFiles.get(i))
									.getFileName());
						}
					}
				}
			}
			else
			{

				playlistFiles0.clear();

				if (rankFiles != null && rankFiles.size() > 0)
				{
					playlistFiles0.clear();

					for (int i = 0; i < rankFiles.size(); i++)
					{

						if (((SongInfo) rankFiles.get(i)).getSongName()
								.length() > 0)
						{
							playlistFiles0.add(((SongInfo) rankFiles.get(i))
									.getSongName());
						}
						else
						{
							playlistFiles0.add(((SongInfo) rankFiles.get(i))
									.getFileName());
						}
					}

				}
			}

			findListener = new PlaylistItemClickListener2(this);

			Button mp3listbtn = (Button) findViewById(R.id.title_mp3_find_bn);

			mp3listbtn.setOnClickListener(new PopupListClickListener(this,
					playlistFiles0, mp3listbtn));

			rfftBandLimit = 40;

			if (picView != null)
			{
				picView.skipNextFrame();
			}

			// For source 888 no file is read; title, rate and channel count come from playApp, and
			// the PCM buffer is sized as in loadMp3Info.
			if (sourceType == 888)
			{

				artist = "";
				album = "";
				year = "";
				title = playApp.trackTitle;
				comment = "";
				sampleRate = playApp.sampleRateDefault;
				channelCount = playApp.channelsDefault;
				bufferSize = playApp.bufferCursor;
				pcmBuffer = new short[bufferSize * 4];

			}
			else
			{
				loadMp3Info(); 

			}

			// no lyric given for a local file: look for one beside it or request a download
			if (lrcname.length() <= 0 && sourceType == 999999)
			{

				StringTokenizer stk = new StringTokenizer(mp3FileName, ".");
				List lt = new ArrayList();
				while (stk.hasMoreTokens())
				{
					lt.add(stk.nextToken());
				}

				// The same one-dot rule as code 5 of dispatchPlayAction applies. When a download
				// is requested, lrcname is cleared so the engine below starts without a lyric
				// file.
				if (lt.size() == 2)
				{
					lrcname = mp3Dir + (String) lt.get(0) + ".lrc";
					File lrctf1 = new File(lrcname);
					if (lrctf1.exists() == false && title.length() > 0)
					{
						downloadLyric(title, artist, lrcname);
						lrcname = "";
					}
				}
			}

			findViewById(R.id.mp3play_picdraw);

			nameText = (TextView) findViewById(R.id.whhy_mp3_playname_text);

			nameText.setText(mp3FileName);

			Paint paint = new Paint();

			// playerCore must exist before the title code below and before dispatchPlayAction,
			// since both read it.
			playerCore = new AudioEngine(lrcname);
			playerCore.setDuration(durationSeconds * 1000);

			progressSeek = (SeekBar) findViewById(R.id.skOpera);

			// The marquee text comes from the tag title, else from the engine's title, else the
			// file name alone; for source 888 no file name is appended.
			if (title.length() > 1)
			{
				this.scrollHandler.removeCallbacks(titleScrollTask);

				displayText = "歌曲:" + title;
				if (album.length() > 0)
				{

					displayText += "  专集:" + album;
				}
				if (artist.length() > 0)
				{

					displayText += "  歌手:" + artist;
				}
				if (year.length() > 0)
				{

					displayText += "  年份:" + year;
				}

				if (sourceType != 888)
				{
					displayText += "  文件名称:" + mp3FileName;
				}
				nameText.setText(displayText);
				titleWidth = (int) paint.measureText(displayText);
				scrollHandler.postDelayed(titleScrollTask, scrollIntervalMs);

			}
			else if (playerCore.getTitle().length() > 1)
			{
				this.scrollHandler.removeCallbacks(titleScrollTask);

				displayText = "歌曲:" + playerCore.getTitle();
				if (playerCore.getAlbum().length() > 0)
				{

					displayText += "  专集:" + playerCore.getAlbum();
				}
				if (playerCore.getArtist().length() > 0)
				{

					displayText += "  歌手:" + playerCore.getArtist();
				}

				displayText += "  文件名称:" + mp3FileName;

				nameText.setText(displayText);
				titleWidth = (int) paint.measureText(displayText);
				scrollHandler.postDelayed(titleScrollTask, scrollIntervalMs);
			}
			else
			{
				this.scrollHandler.removeCallbacks(titleScrollTask);

				displayText = "文件:" + mp3FileName;

				titleWidth = (int) paint.measureText(displayText);

				nameText.setText(displayText);

			}

			// The visualizer, dials and lyric view are created in code and added to the sized
			// containers. spectrumView must exist before the first dispatchPlayAction near the end
			// of this method.
			rfftSizeView = new VisualizerView(rfftSizeContainer.getContext());
			rfftSizeContainer.addView(rfftSizeView);
			
			volSizeView = new BalanceDialView(volSizeContainer
					.getContext(), 1, audioManager);
			volSizeContainer.addView(volSizeView);

			volLrView = new BalanceDialView(volLrContainer.getContext(), 2,
					audioManager);
			volLrContainer.addView(volLrView);

			// volLrView's ratio starts from playApp.getSpeed().
			volLrView.setRatio(playApp.getSpeed()); 

			spectrumView = new LyricView(spectrumContainer.getContext());

			spectrumContainer.addView(spectrumView);

			String monav = "";
			if (channelCount > 1)
			{
				monav = "双声道 " + sampleRate + "Hz";
			}
			else
			{
				monav = "单声道 " + sampleRate + "Hz";
			}

			spectrumView.setNextLyric(monav);

			playPositionMs = 0;

			String curtime = new StringBuilder().append(
					AudioEngine.formatTime((int) playPositionMs)).append(
					" / ").append(
					AudioEngine.formatTime(durationSeconds * 1000)).toString();

			spectrumView.setCurrentLyric(curtime);

			spectrumView.setLyrics(playerCore);
			spectrumView.lyricCount = playerCore.lineCount;

			if (this.picFileName.length() > 3)
			{
				spectrumView.setCoverPath(picDir + picFileName);
			}

			progressSeek.setOnSeekBarChangeListener(new PlaybackSeekListener(
					this));

			// Progress is the last position as a fraction of the duration, scaled to 1000: 30000
			// of 240000 gives 125. With a zero duration the float division yields Infinity or NaN,
			// which the int cast turns into Integer.MAX_VALUE or 0.
			progressSeek
					.setProgress((int) ((float) playApp.lastIndex / playerCore
							.getDuration() * 1000.0f));

			uiReady = true;

			updatingProgress = true;
			picDrawEnabled = true;

			ImageView playreturnImageView = (ImageView) findViewById(R.id.title_vod_return_img);
			playreturnImageView
					.setOnClickListener(new PlayPauseClickListener5(this));

			nextBtn = (Button) findViewById(R.id.whhy_mp3play_next);
			nextBtn.setOnClickListener(new ModeSwitchClickListener2(this));
			lastBtn = (Button) findViewById(R.id.whhy_mp3play_last);
			lastBtn.setOnClickListener(new Mode7ClickListener(this));
			
			slidingLayout = (Mp3PlayThreeDSlidingLayout) this
					.findViewById(R.id.vod_slidingLayout);

			slidingLayout.setTouchView(spectrumView);

			nowTime = new Time();
			nowTime.setToNow();

			// All three detectors use this activity as their listener, and its gesture callbacks
			// below consume nothing.
			gestureControl = new GestureDetector(this);
			gestureRfft = new GestureDetector(this);
			gesturePara = new GestureDetector(this);

			rfftWin = (LinearLayout) findViewById(R.id.whhy_rfft_win);
			rfftScroll = (NewMyScrollView) findViewById(R.id.whhy_rfft_info);
			controlWin = (LinearLayout) findViewById(R.id.audio_control_win);
			controlScroll = (NewMyScrollView) findViewById(R.id.whhy_control_info);
			paraScroll = (NewMyScrollView) findViewById(R.id.whhy_para_info);

			controlScroll.setGestureDetector(gestureControl);
			rfftScroll.setGestureDetector(gestureRfft);
			paraScroll.setGestureDetector(gesturePara);

			controlTabBtn = (RadioButton) findViewById(R.id.whhy_audio_control_bn);
			rfftTabBtn = (RadioButton) findViewById(R.id.whhy_audio_rfft_bn);
			paraTabBtn = (RadioButton) findViewById(R.id.whhy_audio_para_bn);
			RadioGroup rfftRgp1 = (RadioGroup) findViewById(R.id.RadioGroup06);
			// Transparent button drawables hide the radio marks, so only the tab backgrounds show.
			rfftTabBtn.setButtonDrawable(android.R.color.transparent);
			controlTabBtn.setButtonDrawable(android.R.color.transparent);
			paraTabBtn.setButtonDrawable(android.R.color.transparent);
			// The control panel is the first visible tab; the equalizer and parameter panels start
			// hidden.
			rfftRgp1.check(R.id.whhy_audio_control_bn);

			controlWin.setVisibility(View.VISIBLE);
			rfftWin.setVisibility(View.INVISIBLE);
			paraScroll.setVisibility(View.INVISIBLE);

			controlTabBtn
					.setOnClickListener(new ShowPanelOneClickListener(this));
			rfftTabBtn
					.setOnClickListener(new ShowPanelTwoClickListener(this));
			paraTabBtn.setOnClickListener(new ShowPanelThreeClickListener(
					this));

			CheckBox iirBox = (CheckBox) findViewById(R.id.cb_iir);
			iirBox.setButtonDrawable(android.R.color.transparent);
			iirBox
					.setOnCheckedChangeListener(new EffectToggleIListener(this));

			CheckBox echoBox = (CheckBox) findViewById(R.id.cb_echo);
			echoBox.setButtonDrawable(android.R.color.transparent);
			echoBox
					.setOnCheckedChangeListener(new EffectToggleQListener(this));

			CheckBox flangBox = (CheckBox) findViewById(R.id.cb_flang);
			flangBox.setButtonDrawable(android.R.color.transparent);
			flangBox
					.setOnCheckedChangeListener(new EffectToggleXListener(this));

			CheckBox chorusBox = (CheckBox) findViewById(R.id.cb_chorus);
			chorusBox.setButtonDrawable(android.R.color.transparent);
			chorusBox
					.setOnCheckedChangeListener(new EffectToggleDListener(this));

			CheckBox phaserBox = (CheckBox) findViewById(R.id.cb_phaser);
			phaserBox.setButtonDrawable(android.R.color.transparent);
			phaserBox
					.setOnCheckedChangeListener(new EffectToggleJListener(this));

			CheckBox moduBox = (CheckBox) findViewById(R.id.cb_modu);
			moduBox.setButtonDrawable(android.R.color.transparent);
			moduBox
					.setOnCheckedChangeListener(new EffectTogglePListener(this));

			CheckBox compressBox = (CheckBox) findViewById(R.id.cb_compress);
			compressBox.setButtonDrawable(android.R.color.transparent);
			compressBox
					.setOnCheckedChangeListener(new EffectToggleVListener(this));

			CheckBox reverbBox = (CheckBox) findViewById(R.id.cb_reverb);
			reverbBox.setButtonDrawable(android.R.color.transparent);
			reverbBox.setOnCheckedChangeListener(new EffectToggleAaListener(
					this));

			CheckBox distortBox = (CheckBox) findViewById(R.id.cb_distort);
			distortBox.setButtonDrawable(android.R.color.transparent);
			distortBox.setOnCheckedChangeListener(new EffectToggleAmListener(
					this));

			CheckBox noiseGateBox = (CheckBox) findViewById(R.id.cb_noisegate);
			noiseGateBox.setButtonDrawable(android.R.color.transparent);
			noiseGateBox.setOnCheckedChangeListener(new EffectToggleAsListener(
					this));

			CheckBox wawaBox = (CheckBox) findViewById(R.id.cb_wawa);
			wawaBox.setButtonDrawable(android.R.color.transparent);
			wawaBox.setOnCheckedChangeListener(new EffectToggleAyListener(
					this));

			CheckBox bassBox = (CheckBox) findViewById(R.id.cb_bass);
			bassBox.setButtonDrawable(android.R.color.transparent);
			bassBox.setOnCheckedChangeListener(new EffectToggleADListener(
					this));

			CheckBox moloBox = (CheckBox) findViewById(R.id.cb_molo);
			moloBox.setButtonDrawable(android.R.color.transparent);
			moloBox.setOnCheckedChangeListener(new EffectToggleAGListener(
					this));

			CheckBox reverBox = (CheckBox) findViewById(R.id.cb_rever);
			reverBox.setButtonDrawable(android.R.color.transparent);
			reverBox.setOnCheckedChangeListener(new EffectToggleAJListener(
					this));

			RadioButton rfftBandSample6 = (RadioButton) findViewById(R.id.whhy_audio_rfft_6);
			RadioButton rfftBandSample10 = (RadioButton) findViewById(R.id.whhy_audio_rfft_10);
			RadioButton rfftBandSample15 = (RadioButton) findViewById(R.id.whhy_audio_rfft_15);
			RadioButton rfftBandSample25 = (RadioButton) findViewById(R.id.whhy_audio_rfft_25);

			RadioGroup rfftRgp2 = (RadioGroup) findViewById(R.id.RadioGroup22);
			rfftBandSample6.setButtonDrawable(android.R.color.transparent);
			rfftBandSample10.setButtonDrawable(android.R.color.transparent);
			rfftBandSample15.setButtonDrawable(android.R.color.transparent);
			rfftBandSample25.setButtonDrawable(android.R.color.transparent);

			float[] rfftgains = new float[32];
			// Any stored count other than 25, 10 or 15, including 31, is shown and used as 6
			// bands.
			rfftBandCount = playApp.mixParams.bandCount;
			if (rfftBandCount == 25)
			{
				rfftRgp2.check(R.id.whhy_audio_rfft_25);
			}
			else if (rfftBandCount == 10)
			{
				rfftRgp2.check(R.id.whhy_audio_rfft_10);
			}
			else if (rfftBandCount == 15)
			{
				rfftRgp2.check(R.id.whhy_audio_rfft_15);
			}
			else
			{
				rfftRgp2.check(R.id.whhy_audio_rfft_6);
				rfftBandCount = 6;
			}
			presetIndex = playApp.mixParams.presetIndex;

			// Each band-count radio button gets its own listener; the count they switch to is
			// chosen in those listeners.
			rfftBandSample6.setOnClickListener(new Sample6ClickListener(this));

			rfftBandSample10
					.setOnClickListener(new Sample10ClickListener(this));

			rfftBandSample15
					.setOnClickListener(new Sample15ClickListener(this));

			rfftBandSample25
					.setOnClickListener(new Sample25ClickListener(this));

			// The 6 and 10 band counts get eight presets each with matching names; 15, 25 and 31
			// bands have only the flat default, so only index 0 is valid for them.
			presetList6 = new ArrayList(); 
			presetList10 = new ArrayList(); 
			presetList15 = new ArrayList(); 
			presetList25 = new ArrayList(); 
			presetList31 = new ArrayList(); 

			presetList6.add("0,0,0,0,0,0");    
			presetList6.add("0,4,4,3,1,2");  
			presetList6.add("4,-4,-1,2,4,5");   
			presetList6.add("-1,2,3,-2,-1,-1");    
			presetList6.add("-5,-5,-2,6,8,8");  
			presetList6.add(" 5,3,1,-3,-5,-5");  
			presetList6.add("4,0,-4,0,6,7"); 
			presetList6.add("2,0,-1,-3,0,5");   

			presetList10.add("0,0,0,0,0,0,0,0,0,0"); 
			presetList10.add("0,4,4,4,4,3,3,1,1,2");  
			presetList10.add("4,3,-3,-4,-1,2,4,5,5,5");  
			presetList10.add("-1,2,3,4,3,-1,-2,-1,-1,-1"); 
			presetList10.add("-5,-5,-5,-2,-2,6,8,8,8,8");  
			presetList10.add(" 5,5,5,3,2,0,-3,-5,-5,-5");  
			presetList10.add("4,4,0,-4,-3,0,4,6,7,7");
			presetList10.add("2,2,0,-1,-2,-3,-2,0,2,5");  

			presetList15.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0"); 

			presetList25.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");

			presetList31.add("0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");

			presetNames6.add("6频段缺省模式");

			presetNames6.add("Normal自然模式");

			presetNames6.add("Rock摇滚模式");

			presetNames6.add("POP流行模式");

			presetNames6.add("重金属模式");

			presetNames6.add("超低音模式");

			presetNames6.add("重金属超低音模式");  

			presetNames6.add("SoftRock柔和模式");

			presetNames10.add("10频段缺省模式");

			presetNames10.add("Normal自然模式");

			presetNames10.add("Rock摇滚模式");

			presetNames10.add("POP流行模式");

			presetNames10.add("重金属模式");

			presetNames10.add("超低音模式");

			presetNames10.add("重金属超低音模式");

			presetNames10.add("SoftRock柔和模式");

			presetNames15.add("15频段缺省模式");

			presetNames25.add("25频段缺省模式");

			presetNames31.add("31频段缺省模式");

			rfftPresetHelper = new PopupItemClickListener(this);

			rfftChoiceBtn = (Button) findViewById(R.id.cb_rfft_choice);
			rfftChoiceBtn.setOnClickListener(new PopupMenuClickListener(this));
			rfftMoreCheck = (CheckBox) findViewById(R.id.cb_rfft_more);

			rfftMoreCheck
					.setOnCheckedChangeListener(new FirstEffectToggleListener(
							this));

			rfftOkCheck = (CheckBox) findViewById(R.id.cb_rfft_2_ok);

			rfftOkCheck
					.setOnCheckedChangeListener(new SecondEffectToggleListener(
							this));

			preampText = (TextView) findViewById(R.id.cb_rfft_preamptext);
			preampSeek = (SeekBar) findViewById(R.id.cb_rfft_preamp_seek);
			// A max of 24 gives the preamp range that restoreSettings shows as -12 to +12 dB.
			preampSeek.setMax(24);

			preampSeek
					.setOnSeekBarChangeListener(new EqualizerGainSeekListener(
							this));

			// 32 slots per array; rows are created lazily by buildBandSliders, at most 31 of them.
			bandSeeks = new SeekBar[32];
			bandFreqLabels = new TextView[32];
			bandDbLabels = new TextView[32];

			for (byte i = 0; i < 31; i++)
			{
				bandSeeks[i] = null;
				bandFreqLabels[i] = null;
				bandDbLabels[i] = null;
			}

			// The same copy, rebuild and restore as in restoreSettings, so building the rows does
			// not lose the saved gains.
			float[] savedGains = playApp.mixParams.windowBuffer.clone();
			if (sampleRate < 11000)
			{
				buildBandSliders(44100, rfftBandCount);
			}
			else
			{
				buildBandSliders(sampleRate, rfftBandCount);
			}
			System.arraycopy(savedGains, 0, playApp.mixParams.windowBuffer, 0, savedGains.length);

			// The slider position is half the stored gain plus 10, as in restoreSettings.
			for (byte i = 0; i < rfftBandCount && bandSeeks[i] != null; i++)
			{

				rfftgains[i] = playApp.mixParams.windowBuffer[i];

				bandSeeks[i].setProgress((int) (rfftgains[i] / 2) + 10);

				int x = (int) (rfftgains[i]);

				bandDbLabels[i].setText(x + " db");

			}

			echoTimeSeek = (SeekBar) findViewById(R.id.cb_echo_time_seek);
			echoPreSeek = (SeekBar) findViewById(R.id.cb_echo_pre_seek);

			// The echo sliders show the stored thresholds in tenths, spanning 0 to 1.6 and 0 to
			// 1.0.
			echoTimeSeek.setMax(16);
			echoPreSeek.setMax(10);
			Button reverInit = (Button) findViewById(R.id.whhy_echo_value);

			reverInit.setOnClickListener(new EqualizerResetClickListener(this));

			echoTimeSeek.setOnSeekBarChangeListener(new EffectRSeekListener(
					this));

			echoPreSeek.setOnSeekBarChangeListener(new EffectSSeekListener(
					this));

			bassFreqSeek = (SeekBar) findViewById(R.id.cb_bass_freq_seek);
			bassValueSeek = (SeekBar) findViewById(R.id.cb_bass_value_seek);

			// bassFreqSeek spans 0 to 1000 and bassValueSeek 0 to 36; restoreSettings copies
			// bassBoost and bassGain into them unscaled.
			bassFreqSeek.setMax(1000);
			bassValueSeek.setMax(36);
			Button bassInit = (Button) findViewById(R.id.whhy_bass_value);

			bassInit.setOnClickListener(new ReverbPresetClickListener(this));

			bassFreqSeek.setOnSeekBarChangeListener(new ReverbDelaySeekListener(
					this));

			bassValueSeek
					.setOnSeekBarChangeListener(new ReverbDecaySeekListener(
							this));

			// The first play request depends on the source: 999999 and 999998 send the whole list
			// with code 4, 999997 plays entry 0 with code 501, and 999990 sends the list with code
			// 600. Any other source sends the rank list with code 20. Nothing is sent for an empty
			// or missing list.
			if (sourceType == 999999)
			{

				if (localFiles != null && localFiles.size() > 0)
				{

					currentIndex = 0;
					
					dispatchPlayAction(4);
				}

			}
			else if (sourceType == 999998)
			{

				if (localFiles != null && localFiles.size() > 0)
				{

					currentIndex = 0;
					
					dispatchPlayAction(4);
				}

			}
			else if (sourceType == 999997)
			{

				if (localFiles != null && localFiles.size() > 0)
				{

					currentIndex = 0;
					
					dispatchPlayAction(501);
				}

			}
			else if (sourceType == 999990)
			{

				if (localFiles != null && localFiles.size() > 0)
				{

					currentIndex = 0;
					
					dispatchPlayAction(600);
				}

			}
			else
			{
				if (rankFiles != null && rankFiles.size() > 0)
				{

					currentIndex = 0;
					
					dispatchPlayAction(20);
				}
			}

			// gcService is stopped when playApp.visible is set.
			if (playApp.visible == true)
			{

				Intent stopintent = new Intent(this, gcService.class);
				stopService(stopintent);

			}

			// The switches are set after their listeners are attached, so each one whose saved
			// state differs from its current state reaches its listener.
			iirBox.setChecked(playApp.mixParams.iirEnabled);

			echoBox.setChecked(playApp.mixParams.enableReservoir);

			flangBox.setChecked(playApp.mixParams.flangEnabled);

			chorusBox.setChecked(playApp.mixParams.chorusEnabled);

			phaserBox.setChecked(playApp.mixParams.phaserEnabled);

			moduBox.setChecked(playApp.mixParams.moduEnabled);

			compressBox.setChecked(playApp.mixParams.compressEnabled);

			reverbBox.setChecked(playApp.mixParams.reverbEnabled);

			distortBox.setChecked(playApp.mixParams.distortEnabled);

			noiseGateBox.setChecked(playApp.mixParams.noiseGateEnabled);

			wawaBox.setChecked(playApp.mixParams.wawaEnabled);

			bassBox.setChecked(playApp.mixParams.enableBass);

			moloBox.setChecked(playApp.mixParams.moloEnabled);

			reverBox.setChecked(playApp.mixParams.reverEnabled);

			// Runs last, so the equalizer rows and effect sliders end up showing the saved values
			// after all the setup above.
			restoreSettings();

		}
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		return true;
	}

	/**
	 * These gesture callbacks do nothing and return false where a value is expected, so no gesture
	 * event is consumed here.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		
		return false;
	}

	/**
	 * Back (4) and home (3) send code 13 with the current progress, unregister both receivers and
	 * finish the activity. The volume keys step the music stream by a tenth of playApp.maxVolume,
	 * clamped to 0 and maxVolume. With maxVolume 15 the step is 1, and with a maxVolume below 10
	 * the integer step is 0. The method returns true for every key, so other keys are consumed
	 * too.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == 4) || (keyCode == 3))
		{
			// Code 13 is sent while the receivers are still registered; they are removed just
			// after.
			this.dispatchPlayAction(13);
			if (myReceiver != null)
			{
				unregisterReceiver(myReceiver);
				myReceiver = null;
			}
			if (picReceiver != null)
			{
				unregisterReceiver(picReceiver);
				picReceiver = null;
			}
			finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)

		{
			int currVolume = playApp.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			currVolume -= playApp.maxVolume / 10;

			if (currVolume < 0)
			{
				currVolume = 0;
			}

			playApp.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currVolume, AudioManager.FLAG_PLAY_SOUND);

			// When volControl is set, FxService gets code 201 with the new and maximum volume, and
			// the hide task is posted only if none is pending.
			if (playApp.volControl == true)
			{
				final Intent feedService = new Intent(this, FxService.class);
				feedService.putExtra("MSG", 201);
				feedService.putExtra("CUR", currVolume);
				feedService.putExtra("MAX", playApp.maxVolume);
				startService(feedService);

				if (hideTimer < -9)
				{
					volumeHandler.postDelayed(hideVolumeTask, 500);
				}
				hideTimer = 8;

			}

		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			int currVolume = playApp.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			currVolume += playApp.maxVolume / 10;

			if (currVolume > playApp.maxVolume)
			{
				currVolume = playApp.maxVolume;
			}

			playApp.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currVolume, AudioManager.FLAG_PLAY_SOUND);

			// Same as volume down but with code 200; the volume is clamped at maxVolume.
			if (playApp.volControl == true)
			{

				Intent feedService = new Intent(this, FxService.class);
				feedService.putExtra("MSG", 200);
				feedService.putExtra("CUR", currVolume);
				feedService.putExtra("MAX", playApp.maxVolume);
				this.startService(feedService);

				if (hideTimer < -9)
				{
					volumeHandler.postDelayed(hideVolumeTask, 500);
				}
				hideTimer = 8;

			}

		}

		return true;
	}

	/**
	 * The null checks skip receivers that the back or home key has already unregistered.
	 */
	@Override
	protected void onDestroy()
	{
		if (myReceiver != null)
		{
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		if (picReceiver != null)
		{
			unregisterReceiver(picReceiver);
			picReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Returns true for every item after the superclass call.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		if (item.getItemId() >= 9010)
		{
			item.getItemId();
		}

		return true;
	}

}
