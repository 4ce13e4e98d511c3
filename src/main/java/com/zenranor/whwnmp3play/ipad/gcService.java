/*
 * Keeps a floating overlay window in step with playback, whose state lives on the WhhyPlayApp
 * object. The window holds the song name, info text, a 0 to 1000 seek bar, buttons and a
 * LyricView2 lyric view. MyReceiver takes the "android.intent.action.test" broadcast, whose
 * "playtime" extra is either a position in milliseconds or a negative marker for track start or
 * end, and updates the window and, when enabled, the notification. onStartCommand reads a "MSG"
 * code: 300 reloads lyrics, 302 and 303 register and drop the headset and talk receivers, and 200
 * and 201 set the seek bar. onCreate builds the window once, and onDestroy unregisters receivers
 * and removes the window.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.LyricView2;

import java.io.File;

public class gcService extends Service {

	/**
	 * Receives playback progress broadcasts. Its title and mDuration are read from the app in the
	 * constructor and read again at each track start.
	 */
	public class MyReceiver extends BroadcastReceiver {

		public MyReceiver() {

			super();
			mBoolean = false;
			title = "";
			mDuration = 0;
			mDuration = app.trackTime;

			// A title of 1 character or less is replaced by the file name from mp3Path; for
			// example, an existing /sdcard/music/a.mp3 gives a.mp3.
			if (app.trackTitle.length() > 1) {
				title = app.trackTitle;
			} else {
				title = displayName(app.mp3Path);
			}
		}

		public boolean mBoolean = false;
		public String title = "";
		public String summary = "";
		public int mDuration = 0;

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			int iPlay = bundle.getInt("playtime");
			// -1 is ignored. Negative values other than -33333 and -3 also change nothing, since
			// only values of 0 or more reach the position branch.
			if (iPlay == -1) {
				return;
			}

			// At track start, title and length are read again from the app, and the notification,
			// when enabled, is reset to position 0 of 1000.
			if (iPlay == -33333) {
				// 音频文件开始
				myReceiver.mDuration = app.trackTime;

				if (app.trackTitle.length() > 1) {
					title = app.trackTitle;
				} else {
					title = displayName(app.mp3Path);
				}
				myReceiver.title = title;

				nameText.setText(title);
				String sT = "开始播放 " + app.trackTime + "秒";
				infoText.setText(sT);
				// The notification is updated only when app.talkControl is on and command 302 has
				// set talkOpen.
				if (app.talkControl && talkOpen) {
					String gcName = title;

					app.notification.contentView.setTextViewText(R.id.play_footer_name, gcName);
					String tempString = myReceiver.summary + " " + 0 + "/" + app.trackTime + "秒";
					app.notification.contentView.setTextViewText(R.id.play_footer_gc, tempString);

					app.notification.contentView.setProgressBar(R.id.cb_service_play_program, 1000, 0, false);
					showNotification();
				}

				return;
			}
			if (iPlay == -3) {
				// 音频文件结束

				nameText.setText(title);
				infoText.setText(myReceiver.summary);
				// If PCM playback has stopped, the window shows the play icon and an ended
				// message. Otherwise the name and icon are restored from the paused state. The
				// branch has no return, but -3 then fails the position check below.
				if (app.isPcmRunning() == false) {
					playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_video_bn));
					String old0 = "播放结束";
					infoText.setText(old0);

					return;
				}

				// Titles of 10 characters or fewer show the raw mp3Path here, a higher limit than
				// the 1 used elsewhere.
				if (app.trackTitle.length() > 10) {
					nameText.setText(app.trackTitle);
				} else {
					nameText.setText(app.mp3Path);
				}
				if (app.isPlaybackPaused()) {
					playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_video_bn));
					String old1 = "暂停播放";
					infoText.setText(old1);
				} else {

					playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_video_bn));
				}

			}
			if (iPlay >= 0) {

				position = iPlay;
				// pendingResume is cleared by the first position update after it is set, which
				// switches the button to the pause icon.
				if (pendingResume) {
					pendingResume = false;
					playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_video_bn));

				}
				if (app.talkControl && talkOpen) {
					// position is milliseconds and trackTime is seconds, so the ratio is already
					// per mille of the 1000-step bar. For example, 30000 ms into a 120 s song
					// gives 250.
					float fRun = (float) position / (float) app.trackTime;
					int iRun = (int) (fRun);
					String gcName = myReceiver.title;

					app.notification.contentView.setTextViewText(R.id.play_footer_name, gcName);
					String tempString = myReceiver.summary + "---- " + iPlay / 1000 + "/" + app.trackTime + "秒";
					app.notification.contentView.setTextViewText(R.id.play_footer_gc, tempString);

					app.notification.contentView.setProgressBar(R.id.cb_service_play_program, 1000, iRun, false);
					showNotification();
				}

				// The zero check keeps this seek bar update from dividing by a zero track length.
				if (app.trackTime > 0) {

					float fRun = (float) position / (float) app.trackTime;
					int iRun = (int) (fRun);

					seekBar.setProgress(iRun);
				}

				// Each position update posts an empty message to progressHandler.
				Message msg = progressHandler.obtainMessage();
				progressHandler.sendMessage(msg);
				// The info text shows whole seconds; for example, iPlay 45300 with trackTime 180
				// gives 45/180.
				String old1 = app.trackInfo + " " + iPlay / 1000 + "/" + app.trackTime + "秒";

				infoText.setText(old1);
			}

		}

	}

	WhhyPlayApp app;
	WindowManager windowManager;

	LayoutParams windowParams;

	SeekBar seekBar;
	TextView nameText, infoText;
	ImageButton playButton;
	private ImageButton nextButton, lastButton;
	private ImageButton fastForwardButton;
	private ImageView logoView;

	/**
	 * headsetReceiver and talkReceiver are registered by command 302 and released by command 303
	 * or onDestroy. A null field means the receiver is not registered.
	 */
	HeadsetPlugReceiver headsetReceiver = null;// 监控耳机插入的广播接收器
	TalkServiceReceiver talkReceiver = null;// 监控耳机控制的广播接收器
	LyricView2 audioView = null;
	LinearLayout layoutView;

	LinearLayout floatView = null;
	LinearLayout footBar;
	private AudioEngine player;

	private String filePath = "";

	/**
	 * Track length in seconds, copied from the app by command 300 and multiplied by 1000 for the
	 * AudioEngine.
	 */
	private int duration = 0; // 秒

	/**
	 * Last position in milliseconds, taken from a broadcast.
	 */
	int position = 0;

	boolean footerHidden = false;
	/**
	 * Set by command 302 and cleared by 303 and onDestroy. Notification updates need it together
	 * with app.talkControl.
	 */
	boolean talkOpen = false;

	MyReceiver myReceiver;

	/**
	 * Returns just the file name when the path exists on disk, the path unchanged when it does
	 * not, and an empty string for null.
	 */
	public static String displayName(String strPath) {
		String strFile = "";
		if (strPath == null)
			return strFile;

		File fTest = new File(strPath);
		if (fTest.exists()) {
			strFile = fTest.getName();
		} else {
			strFile = strPath;
		}
		return strFile;
	}

	/**
	 * Posts app.notification under app.appCode, so repeated calls replace the same notification.
	 */
	public final void showNotification() {
		// 让通知显示出来
		app.notificationManager.notify(app.appCode, app.notification);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// 暂时没用
		return null;
	}

	boolean pendingResume = false;
	int lastCommand = -1000;
	Handler handler = new Handler();
	Runnable progressTask = new ServiceHideRunnable(this);

	Handler progressHandler  = new ServiceInvalidateHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// Ensures the overlay is built at most once per service instance.
		if (this.floatView != null)
			return;
		this.windowParams = new LayoutParams();

		this.app = ((WhhyPlayApp) getApplicationContext());
		app.loadMp3RankSettings();
		this.windowManager = ((WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE));

		// Type 2002 is TYPE_PHONE and flags 8 is FLAG_NOT_FOCUSABLE, so key input stays with the
		// app below. Gravity 51 is TOP|LEFT, which makes x and y offsets from the top-left corner.
		this.windowParams.type = 2002;

		this.windowParams.format = 1;

		this.windowParams.flags = 8;

		this.windowParams.gravity = 51;
		DisplayUtil cUtil = new DisplayUtil();

		this.windowParams.x = cUtil.dpToPx(this, app.rankBeginX);

		this.windowParams.y = cUtil.dpToPx(this, app.rankBeginY);

		// Offsets outside 0 to 200 pixels after dp conversion reset to 0; for example, a converted
		// x of 300 puts the window at the left edge.
		if ((this.windowParams.x < 0) || (this.windowParams.x > 200)) {
			this.windowParams.x = 0;
		}
		if ((this.windowParams.y < 0) || (this.windowParams.y > 200)) {
			this.windowParams.y = 0;
		}

		// -2 is WRAP_CONTENT, so the window takes the size of its inflated layout.
		this.windowParams.width = -2;
		this.windowParams.height = -2;

		this.floatView = ((LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_gcwin_layout, null));

		this.windowManager.addView(this.floatView, this.windowParams);
		this.seekBar = ((SeekBar) this.floatView.findViewById(R.id.cb_service_play_seek));

		// The max of 1000 matches the per-mille values computed in onReceive and in commands 200
		// and 201.
		this.seekBar.setMax(1000);

		this.seekBar.setOnSeekBarChangeListener(new ServiceSeekBarListener(this));

		this.nameText = ((TextView) this.floatView.findViewById(R.id.play_footer_name));
		this.infoText = ((TextView) this.floatView.findViewById(R.id.play_footer_gc));

		this.playButton = ((ImageButton) this.floatView.findViewById(R.id.play_footer));
		this.nextButton = ((ImageButton) this.floatView.findViewById(R.id.next_footer));
		this.fastForwardButton = ((ImageButton) this.floatView.findViewById(R.id.rfft_footer));
		this.lastButton = ((ImageButton) this.floatView.findViewById(R.id.last_footer));

		this.layoutView = ((LinearLayout) this.floatView.findViewById(R.id.lyoutView));
		this.footBar = ((LinearLayout) this.floatView.findViewById(R.id.whhy_home_footbar));
		this.logoView = ((ImageView) this.floatView.findViewById(R.id.logo_imageView));

		this.logoView.setOnClickListener(new ServiceOpenMainClickListener(this));

		this.pendingResume = false;
		this.playButton.setOnClickListener(new ServicePlayPauseClickListener(this));

		this.nextButton.setOnClickListener(new ServiceNextClickListener(this));

		this.lastButton.setOnClickListener(new ServiceStopClickListener(this));

		this.fastForwardButton.setOnClickListener(new ServiceOpenPlayerClickListener(this));

		this.footerHidden = false;
		this.footBar.setVisibility(View.GONE);

		// The engine starts with the empty filePath; command 300 replaces it with one built from
		// app.lrcPath.
		this.player = new AudioEngine(this.filePath);

		this.audioView = new LyricView2(this.layoutView.getContext());
		this.audioView.markFinished();

		this.layoutView.addView(this.audioView);

		this.audioView.setLyrics(this.player);
		this.app.visible = true;

		// Measuring with UNSPECIFIED specs gives the window its natural size.
		this.floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		app.headsetReceiverOn = false;
		this.layoutView.setOnTouchListener(new ServiceDragTouchListener(this));

		this.layoutView.setOnClickListener(new ServiceToggleClickListener(this));

		this.layoutView.setOnLongClickListener(new ServiceLongClickListener(this));
		// The receiver is created after the views because its broadcasts write to nameText,
		// infoText, seekBar and playButton.
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.test");
		registerReceiver(myReceiver, filter);

		// app.fgcControl decides whether the lyric area starts visible.
		if (app.fgcControl) {
			this.layoutView.setVisibility(View.VISIBLE);
		} else {
			this.layoutView.setVisibility(View.GONE);
		}

		System.out.println("---------------gcwin create ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (myReceiver != null) {
			this.unregisterReceiver(myReceiver);
			myReceiver = null;
		}

		if (talkReceiver != null) {
			unregisterReceiver(talkReceiver);
			talkReceiver = null;
		}

		// The headset receiver is unregistered only while app.headsetReceiverOn is set.
		if (this.app.headsetReceiverOn && this.headsetReceiver != null) {
			unregisterReceiver(this.headsetReceiver);
		}
		this.app.headsetReceiverOn = false;

		if (this.floatView != null) {
			this.windowManager.removeView(this.floatView);
			this.floatView = null;
		}
		this.floatView = null;
		this.app.visible = false;
		this.talkOpen = false;
		this.app.lyricReceiverOn = false;

		this.app.floatLyricOn = false;

		this.audioView = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all commands.
		if ((intent == null)) {
			return super.onStartCommand(intent, flags, startId);
		}

		int cmd = intent.getIntExtra("MSG", 0);
		if (cmd == 300) {
			// Command 300 is ignored after onDestroy, which sets audioView to null.
			if (audioView == null)
				return super.onStartCommand(intent, flags, startId);

			this.filePath = app.lrcPath;
			this.duration = app.trackTime;

			this.audioView.clear();

			this.player = new AudioEngine(this.filePath);
			// A lyric engine with no duration marks the view as not found, but it is still
			// attached below.
			if ((this.player == null) || (this.player.getDuration() < 1L)) {
				this.audioView.markNotFound();
			}

			// Track length is passed in milliseconds; for example, 240 seconds becomes 240000.
			this.player.setDuration(this.duration * 1000);
			this.audioView.setLyrics(this.player);

			if (app.trackTitle.length() > 1) {
				this.nameText.setText(app.trackTitle);
			} else {
				this.nameText .setText( displayName( app.mp3Path ));
			}
			audioView.timeOffset = player.timeOffset;

			String orgText = app.trackInfo;
			this.infoText.setText(orgText + "--" + app.trackTime + "秒");

			// The play icon shows when PCM playback is stopped or paused, and the pause icon while
			// it plays.
			if (app.isPcmRunning() == false) {
				this.playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_video_bn));
			} else if (app.isPlaybackPaused()) {
				this.playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_video_bn));
			} else {
				this.playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_video_bn));
			}
		} else if (cmd == 303) {

			this.app.lyricReceiverOn = false;

			this.app.floatLyricOn = false;

			// Both receivers are unregistered and set to null so that a later 302 registers them
			// again.
			if (talkReceiver != null) {
				unregisterReceiver(talkReceiver);
				talkReceiver = null;
			}
			talkOpen = false;
			if (this.headsetReceiver != null) {
				unregisterReceiver(this.headsetReceiver);
				this.headsetReceiver = null;
			}

			System.out.println("浮动歌词接收器关闭D ");

		} else if (cmd == 302) {

			this.app.headsetReady = false;

			this.app.lyricReceiverOn = true;
			// headsetRegistering is true only while registration runs, and headsetReady becomes
			// true once it finishes. When a receiver is already present, headsetReady stays false.
			if (this.headsetReceiver == null) {

				this.app.headsetRegistering = true;

				this.headsetReceiver = new HeadsetPlugReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.HEADSET_PLUG");
				registerReceiver(this.headsetReceiver, filter);

				this.app.headsetReceiverOn = true;
				this.app.headsetReady = true;
				this.app.headsetRegistering = false;
			}

			// The talk receiver needs app.talkControl, but talkOpen is set either way.
			if (talkReceiver == null && app.talkControl) {
				talkReceiver = new TalkServiceReceiver();
				IntentFilter filter2 = new IntentFilter();
				filter2.addAction("com.zenranor.whwnmp3play.TalkServiceReceiver.last");
				filter2.addAction("com.zenranor.whwnmp3play.TalkServiceReceiver.play");
				filter2.addAction("com.zenranor.whwnmp3play.TalkServiceReceiver.next");
				registerReceiver(talkReceiver, filter2);
			}
			talkOpen = true;
			System.out.println("浮动歌词接收器打开C ");

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else if (cmd == 200) {
			// CUR and MAX default to 1 and 100 when missing. The result is per mille: CUR 30
			// with MAX 120 gives 250.
			int iCurrent = intent.getIntExtra("CUR", 1);
			int iMax = intent.getIntExtra("MAX", 100);

			if (iMax > 0) {
				// 1000L keeps the product in long range, so a CUR above about 2.1 million cannot
				// overflow.
				int result = (int) ((1000L * iCurrent) / iMax);

				seekBar.setProgress(result);
			}
		} else if (cmd == 201) {
			// Command 201 computes the seek bar position exactly as 200 does.
			int iCurrent = intent.getIntExtra("CUR", 1);
			int iMax = intent.getIntExtra("MAX", 100);

			if (iMax > 0) {
				int result = (int) ((1000L * iCurrent) / iMax);

				seekBar.setProgress(result);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
