package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.LyricView;
import com.telnobex.model.Mp3FileInfo;
import android.content.BroadcastReceiver;

/**
 * 锁屏播放界面：LockScreenService 在关屏时启动；上一曲、播放/暂停、下一曲、歌词与时间，解锁后关闭。
 */
public class LockScreenActivity extends Activity
{
	static final int MSG_UNLOCK = 1;

	WhhyPlayApp app;
	MyReceiver lockReceiver = null;
	int currentIndex = -1;
	Button playPauseButton;
	int playPosition = 0;
	AudioEngine player;
	LyricView progressView;
	Handler unlockHandler = new UnlockHandler(this);
	Handler progressHandler = new LockScreenProgressHandler(this);

	/**
	 * 5 hands the current play-list entry to the player; other messages are sent as they are.
	 */
	final void playerAction(int msg)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", msg);
		if (msg == 5)
		{
			int index = app.getCurrentIndex();
			if (index < 0)
				return;
			Mp3FileInfo info = app.playList.get(index);
			intent.putExtra("mp3name", info.getFullPath());
			intent.putExtra("lrcname", info.getLrcDirectory() + info.getLrcName());
			intent.putExtra("picname", info.getAlbum());
		}
		intent.setClass(this, PlayerService.class);
		startService(intent);
	}

	/**
	 * Keeps the system keyguard away once this screen is unlocked.
	 */
	final void releaseKeyguard()
	{
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardManager.newKeyguardLock("").disableKeyguard();
	}

	/**
	 * Loads the lyrics of the track the player writes into app (phone = lrc, trackTime = seconds).
	 */
	final void loadLyrics()
	{
		player = new AudioEngine(app.lrcPath);
		player.setDuration(app.trackTime * 1000);
		progressView.setLyrics(player);
		progressView.lyricCount = player.lineCount;
		progressView.setNextLyric(app.trackTitle);
		progressView.postInvalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_lock_screen);
		app = (WhhyPlayApp) getApplicationContext();
		currentIndex = app.getCurrentIndex();

		progressView = new LyricView(this);
		((LinearLayout) findViewById(R.id.lock_lyric_layout)).addView(progressView);
		loadLyrics();

		playPauseButton = (Button) findViewById(R.id.lock_play);
		playPauseButton.setText(app.isPcmRunning() && !app.isPlaybackPaused() ? "暂停" : "播放");
		playPauseButton.setOnClickListener(new PlayPauseClickListener3(this));
		findViewById(R.id.lock_last).setOnClickListener(new PlayPreviousClickListener(this));
		findViewById(R.id.lock_next).setOnClickListener(new PlayNextClickListener(this));
		findViewById(R.id.lock_unlock).setOnClickListener(new UnlockClickListener(this));

		lockReceiver = new MyReceiver(this);
		registerReceiver(lockReceiver, new IntentFilter("android.intent.action.test"));
	}

	@Override
	protected void onDestroy()
	{
		if (lockReceiver != null)
			unregisterReceiver(lockReceiver);
		super.onDestroy();
	}

	/**
	 * Player broadcasts for the lock screen: a position of 0 or more moves the lyric view, -4 / -33333
	 * load the new track's lyrics, -3 relabels the play button.
	 */
	static class MyReceiver extends BroadcastReceiver
	{
		public boolean userOperated = false;

		final LockScreenActivity activity;

		public MyReceiver(LockScreenActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			int playpos = intent.getIntExtra("playtime", -1);
			if (playpos >= 0)
			{
				activity.playPosition = playpos;
				activity.progressHandler.sendEmptyMessage(0);
			}
			else if (playpos == -4 || playpos == -33333)
			{
				activity.loadLyrics();
				userOperated = false;
			}
			else if (playpos == -3)
			{
				activity.playPauseButton.setText(activity.app.isPcmRunning() && !activity.app.isPlaybackPaused() ? "暂停" : "播放");
			}
		}
	}
}
