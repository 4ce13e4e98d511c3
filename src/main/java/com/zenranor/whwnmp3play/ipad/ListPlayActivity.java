package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.StyledLyricView;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import android.content.BroadcastReceiver;

/**
 * My list: shows and plays app.playList (listmp3file.txt). Rows of itemList match playList index
 * for index, so refreshList sorts playList itself.
 */
public class ListPlayActivity extends Activity
{
	static float[] brightMatrix = {1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0};
	static float[] identityMatrix = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

	WhhyPlayApp app;
	WhhyPlayApp appState;
	MyReceiver receiver = null;
	ListView playlistView;
	PlaylistAdapter listAdapter = null;
	ArrayList itemList = null;
	ImageButton footerPlayButton;
	TextView statusText;
	SeekBar seekBar;
	StyledLyricView mediaPlayer = null;
	AudioEngine audioEngine = null;
	boolean active = false;
	boolean loaded = false;
	long playPosition = 0;
	int listMode = 1;
	int lastPosition = 1;
	int scrollState = 0;
	int retryCount = -1;
	int lastState = -1;
	int selectedIndex = -1;
	int sortType = 0;
	int screenWidth;
	String currentMp3Name = "";
	int volumeOsdCountdown = -1000;
	Handler handler = new Handler();
	Runnable hideVolumeRunnable = new SleepTimerRunnable(this);
	Handler tickHandler = new PlayTickHandler(this);

	/**
	 * 5 sends the entry at lastState, 600 the whole play list, 18 (after the list, so that the
	 * player's list matches the rows) lastState as playid; any other message carries the footer
	 * seek bar as mp3program.
	 */
	public final void sendServiceMessage(int msg)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", msg);
		if (msg == 5)
		{
			if (lastState < 0 || lastState >= app.getPlayListSize())
				return;
			Mp3FileInfo info = app.playList.get(lastState);
			intent.putExtra("mp3name", info.getFullPath());
			intent.putExtra("lrcname", info.getLrcDirectory() + info.getLrcName());
			intent.putExtra("picname", info.getAlbum());
		}
		else if (msg == 600)
		{
			ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
			for (Mp3FileInfo info : app.playList)
				entries.add(new PlaylistEntry(info.getFullPath(), info.getLrcDirectory() + info.getLrcName(), info.getAlbum()));
			intent.putExtra("localfilelist", entries);
		}
		else if (msg == 18)
		{
			sendServiceMessage(600);
			intent.putExtra("playid", lastState);
		}
		else
			intent.putExtra("mp3program", seekBar.getProgress());
		intent.setClass(this, PlayerService.class);
		startService(intent);
	}

	/**
	 * Sorts playList by sortType (R.array.hobby: 0 stored order, 1 size, 2 the field of listMode,
	 * 3 file name) and rebuilds the rows; each entry keeps its row in lastResult.
	 */
	final void refreshList()
	{
		if (itemList == null)
			itemList = new ArrayList();
		itemList.clear();
		if (sortType == 1)
			Collections.sort(app.playList, new LongValueComparator(this));
		else if (sortType == 2)
			Collections.sort(app.playList, new SortModeComparator(this));
		else if (sortType == 3)
			Collections.sort(app.playList, new TitleComparator(this));
		for (int i = 0; i < app.playList.size(); i++)
		{
			Mp3FileInfo info = app.playList.get(i);
			HashMap map = new HashMap();
			map.put("ItemTitle", info.getTitle().length() > 1 ? info.getTitle() : info.getFileName());
			map.put("ItemText", listMode == 1 ? info.getDurationSeconds() + "秒  " + info.getFullPath()
					: info.getArtist() + "-" + info.getGenre() + "   " + info.getDurationSeconds() + "秒");
			map.put("Mp3name", info.getFullPath());
			map.put("Lrcname", info.getLrcDirectory() + info.getLrcName());
			map.put("Filesize", Long.valueOf(info.getFileLength()));
			itemList.add(map);
			info.setPosition(i);
			info.setLastResult(i);
		}
		if (listAdapter == null)
		{
			listAdapter = new PlaylistAdapter(this, this);
			playlistView.setAdapter(listAdapter);
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Selects the row of currentMp3Name (none when absent); centerScroll also scrolls to it.
	 */
	final void syncSelection(boolean centerScroll)
	{
		if (itemList == null || listAdapter == null)
			return;
		int row = -1;
		for (int i = 0; i < itemList.size(); i++)
		{
			if (((HashMap) itemList.get(i)).get("Mp3name").equals(currentMp3Name))
			{
				row = i;
				break;
			}
		}
		listAdapter.setSelectedPosition(row);
		if (centerScroll && row >= 0)
			playlistView.setSelection(row);
		listAdapter.notifyDataSetInvalidated();
	}

	public final boolean isWifiConnected()
	{
		boolean f = false;
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			f = connectivityManager.getActiveNetworkInfo().getTypeName().equalsIgnoreCase("wifi");
		}
		catch (Exception ex)
		{
		}
		return f;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id != 19999)
			return null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("歌曲排序方式");
		SelectedIndexDialogListener lis = new SelectedIndexDialogListener(this, (byte) 0);
		builder.setSingleChoiceItems(R.array.hobby, 0, lis);
		builder.setPositiveButton("确定", new SortChoiceConfirmListener(this, lis));
		return builder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			int tem = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			tem += (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1) * (app.maxVolume / 10);
			tem = Math.max(0, Math.min(app.maxVolume, tem));
			app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tem, 4);
			if (app.volControl)
			{
				Intent intent = new Intent(this, FxService.class);
				intent.putExtra("MSG", keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 200 : 201);
				intent.putExtra("CUR", tem);
				intent.putExtra("MAX", app.maxVolume);
				startService(intent);
				if (volumeOsdCountdown < -9)
					handler.postDelayed(hideVolumeRunnable, 500);
				volumeOsdCountdown = 8;
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new ExitClickListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (WhhyPlayApp) getApplicationContext();
		appState = app;
		if (app.listLongDisplay)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_list_play);
		app.registerActivity(this);
		app.hidden = true;
		getWindow().setBackgroundDrawable(app.skinDrawable);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		if (app.playList == null || app.playList.size() == 0)
			app.loadPlayList();

		playlistView = (ListView) findViewById(R.id.list_play_list);
		playlistView.setOnItemClickListener(new ItemClickListener(this));
		playlistView.setOnItemLongClickListener(new ItemLongClickListener(this));
		playlistView.setOnCreateContextMenuListener(new ContextMenuCreator(this));
		playlistView.setOnScrollListener(new ScrollPositionListener(this));
		playlistView.setOnTouchListener(new TouchFlagListener(this));

		((RadioButton) findViewById(R.id.list_play_mode1)).setOnClickListener(new SwitchMode1ClickListener(this));
		((RadioButton) findViewById(R.id.list_play_mode2)).setOnClickListener(new SwitchMode2ClickListener(this));
		((RadioButton) findViewById(R.id.list_play_mode3)).setOnClickListener(new SwitchMode3ClickListener(this));
		((RadioButton) findViewById(R.id.list_play_mode4)).setOnClickListener(new ViewModeClickListener(this));
		((RadioButton) findViewById(R.id.list_play_mode5)).setOnClickListener(new SwitchMode5ClickListener(this));

		footerPlayButton = (ImageButton) findViewById(R.id.play_footer);
		footerPlayButton.setOnClickListener(new PlayPauseClickListener(this));
		statusText = (TextView) findViewById(R.id.play_footer_gc);
		seekBar = (SeekBar) findViewById(R.id.cb_service_play_seek);
		seekBar.setOnSeekBarChangeListener(new PlayProgressListener(this));
		findViewById(R.id.whhy_home_footer_gc_layout).setOnClickListener(new StartPlayClickListener(this));
		Button[] buttons = {(Button) findViewById(R.id.list_play_resume), (Button) findViewById(R.id.list_play_sort),
				(Button) findViewById(R.id.list_play_exit)};
		buttons[0].setOnClickListener(new ResumePlayClickListener(this));
		buttons[1].setOnClickListener(new DialogButtonListener(this));
		buttons[2].setOnClickListener(new ExitClickListener(this));
		for (Button button : buttons)
		{
			button.setOnTouchListener(new TouchHighlightListener());
			button.setOnFocusChangeListener(new FocusHighlightListener());
		}

		refreshList();

		receiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.test");
		registerReceiver(receiver, filter);

		// When a track is playing, its row is selected and expanded.
		if (app.isPcmRunning())
		{
			receiver.playing = true;
			receiver.trackName = app.trackTitle;
			receiver.durationSeconds = app.trackTime;
			currentMp3Name = app.mp3Path;
			statusText.setText(app.trackTitle + "  " + app.trackInfo);
			listAdapter.setExpanded(true);
			syncSelection(true);
		}
		footerPlayButton.setBackgroundDrawable(getResources().getDrawable(
				app.isPcmRunning() && !app.isPlaybackPaused() ? R.drawable.pause_video_bn : R.drawable.play_video_bn));
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
			// already unregistered when leaving by back, exit or play all
		}
		super.onDestroy();
	}

	/**
	 * Player broadcasts for the my-list screen: -4 / -33333 a new track, -3 a state change, a value of
	 * 0 or more the position in ms.
	 */
	static class MyReceiver extends BroadcastReceiver
	{
		public boolean playing = false;
		public String trackName = "";
		public int durationSeconds = 0;

		final ListPlayActivity activity;

		public MyReceiver(ListPlayActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			int playpos = bundle.getInt("playtime");
			if (playpos == -4 || playpos == -33333)
			{
				if (playpos == -4)
				{
					trackName = bundle.getString("playname");
					durationSeconds = bundle.getInt("alltime");
					activity.currentMp3Name = bundle.getString("playfile");
					activity.statusText.setText(trackName + "  " + bundle.getString("playdesc"));
				}
				else
				{
					trackName = activity.app.trackTitle;
					durationSeconds = activity.app.trackTime;
					activity.currentMp3Name = activity.app.mp3Path;
					activity.statusText.setText("开始播放 " + durationSeconds + "秒");
				}
				activity.listAdapter.setExpanded(true);
				activity.syncSelection(false);
			}
			else if (playpos >= 0 && durationSeconds > 0)
			{
				activity.playPosition = playpos;
				activity.seekBar.setProgress(playpos / durationSeconds);
				activity.statusText.setText(trackName + " " + playpos / 1000 + "/" + durationSeconds + "秒");
				activity.tickHandler.sendEmptyMessage(0);
			}
			if (playpos == -4 || playpos == -33333 || playpos == -3)
			{
				playing = activity.app.isPcmRunning();
				activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(
						playing && !activity.app.isPlaybackPaused() ? R.drawable.pause_video_bn : R.drawable.play_video_bn));
			}
		}
	}
}
