/*
 * Runs the main screen of an MP3 player: onCreate builds the tile buttons, the slide-out settings
 * menu and the playback footer, then starts the helper services and registers broadcast receivers.
 * Playback is driven by sending numbered MSG commands through sendPlayerCommand to PlayerService,
 * which also pushes the current track's title and info into myReceiver for the footer. Flags on
 * the shared WhhyPlayApp record which receivers are registered, so that onCreate, the back-key
 * handler and onDestroy register and unregister each receiver at most once between them. quitApp
 * is the full shutdown path: it stops every service, cancels the notification and ends the
 * process.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.AppUpdater;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.tool.FileHelper;
import com.garmetec.ui.buttonwin.WhhyUseButton;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhwnMainActivity extends Activity
		implements GestureDetector.OnGestureListener {
	AppUpdater playlistSyncer;
	/**
	 * Set by onCreate only when app.flagT is false; it receives the "android.intent.action.test"
	 * broadcast and holds the current title, info, total seconds and playing state that the footer
	 * shows.
	 */
	WhwnMainActivityReceiver myReceiver = null;
	HeadsetPlugReceiver headsetReceiver = null;
	PhoneStatReceiver phoneStatReceiver = null;
	MediaButtonReceiver mediaButtonReceiver = null;
	TalkServiceReceiver talkServiceReceiver = null;
	SeekBar seekBar;
	ImageButton footerPlayButton;
	/**
	 * Assigned false in onCreate and nowhere else in this class.
	 */
	boolean isPaused = false;

	/**
	 * Acts as a gate for the volume-hide task: onKeyDown posts volumeHideTask only while this is
	 * below -9, then sets it to 8. Repeated volume presses therefore just reset it to 8 without
	 * queuing a second run; -1000 leaves the gate open for the first press.
	 */
	int volumeHideCountdown = -1000;

	Handler handler = new Handler();
	/**
	 * Posted on handler by onKeyDown 500 ms after a volume key when app.volControl is set.
	 */
	Runnable volumeHideTask = new WhwnAutoStopTask(this);

	WhhyUseButton localButton;
	WhhyUseButton netButton;
	WhhyUseButton recordButton;
	WhhyUseButton makeButton;
	ImageButton playlistButton;
	TextView footerNameText;
	TextView footerInfoText;
	WhhyPlayApp app;
	MainThreeDSlidingLayout slidingLayout;
	ShakeDetector shakeDetector;

    /**
     * Reads the serialized ArrayList in storageRoot + "whwnmp3play/localmp3file.txt" and returns
     * its size. A missing file, a read or cast failure, or a null list all give 0, because i stays
     * 0 unless the read succeeds with a non-null list.
     */
    private static int countLocalSongs() {
        String str = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
        File localFile1 = new File(str);
        File localFile2 = new File(localFile1, "localmp3file.txt");
        int i = 0;
        FileInputStream localFileInputStream = null;
        ObjectInputStream localObjectInputStream = null;
        try {
            localFileInputStream = new FileInputStream(localFile2);
            localObjectInputStream = new ObjectInputStream(localFileInputStream);
            ArrayList localArrayList = (ArrayList) localObjectInputStream.readObject();
            localObjectInputStream.close();
            localFileInputStream.close();
            if (localArrayList == null)
            	i = 0;
            else
            	i = localArrayList.size();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            // These also run after the explicit close calls above, so both streams are released
            // even when readObject throws.
            FileHelper.closeQuietly(localObjectInputStream);
            FileHelper.closeQuietly(localFileInputStream);
        }
        return i;
    }

    /**
     * Returns "" for null, the bare file name when the path exists (for example an existing
     * "/sdcard/m/a.mp3" gives "a.mp3"), and otherwise the string unchanged. A title that is not a
     * file path therefore passes straight through.
     */
    public static String displayNameOf(String songPath) {
        String name;
        if (songPath == null) {
            name = "";
        } else {
            File localFile = new File(songPath);
            if (localFile.exists()) {
                name = localFile.getName();
            } else {
                name = songPath;
            }
        }
        return name;
    }

	/**
	 * Full shutdown: saves user settings, disables playback, sends the player its stop commands,
	 * stops all services, clears the notification, unregisters receivers and calls System.exit(0),
	 * so nothing in the process runs after it.
	 */
	final void quitApp() {
		System.out.println("---------------whwnmp3play app quit begin");

		app.saveUserPara();
		app.setPlaybackEnabled(false);
		// Command 2 is sent only when playback is not paused; both commands also carry the seek
		// bar's progress as "mp3program".
		if (!app.isPlaybackPaused())
			sendPlayerCommand(2);
		try {
			// The sleeps let PlayerService handle the queued commands, and LockScreenService
			// handle message 702, before stopService removes each one.
			Thread.sleep(500L);
		} catch (InterruptedException localInterruptedException1) {
			localInterruptedException1.printStackTrace();
		}
		sendPlayerCommand(3);
		Intent intent = new Intent(this, gcService.class);
		stopService(intent);
		stopService(new Intent(this, FxService.class));
		Intent localIntent1 = new Intent();
		localIntent1.setClass(this, PlayerService.class);
		stopService(localIntent1);
		Intent localIntent2 = new Intent();
		localIntent2.setClass(this, DownService.class);
		stopService(localIntent2);
		Intent serviceIntent;
		if (app.locked) {
			serviceIntent = new Intent(this, LockScreenService.class);
			serviceIntent.putExtra("MSG", 702);
			startService(serviceIntent);
			try {
            Thread.sleep(300L);
			} catch (InterruptedException localInterruptedException4) {
            localInterruptedException4.printStackTrace();
			}
		}
		serviceIntent = new Intent();
		serviceIntent.setClass(this, LockScreenService.class);
		stopService(serviceIntent);

		serviceIntent = new Intent();
		serviceIntent.setClass(this, TimeService.class);
		stopService(serviceIntent);

		// notificationManager is null until the first onCreate builds it, so quitting before then
		// skips the cancel.
		if (app.notificationManager != null)
				app.notificationManager.cancel(app.appCode);
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
		if (headsetReceiver != null)
			unregisterReceiver(headsetReceiver);
		if (mediaButtonReceiver != null)
			unregisterReceiver(mediaButtonReceiver);
		if (phoneStatReceiver != null)
			unregisterReceiver(phoneStatReceiver);
		app.finishActivities();
		finish();
		System.exit(0);
	}

	/**
	 * Reposts the shared notification under app.appCode, so any change made to app.notification or
	 * its contentView since the last post becomes visible. It needs the manager and notification
	 * that onCreate creates when app.notificationManager is null.
	 */
	public final void refreshNotification()
	{
		app.notificationManager.notify(app.appCode, app.notification);
	}

	/**
	 * Every command goes to PlayerService with its code under "MSG". Code 600 sends the whole
	 * playlist, code 5 sends the current track, and any other code sends the seek bar position.
	 * Codes 600 and 5 never read seekBar, which is why onCreate can send them before seekBar is
	 * assigned. Any other code needs seekBar to be set first.
	 */
	public final void sendPlayerCommand(int what) {
		Intent intent = new Intent();
		intent.putExtra("MSG", what);
		// When the playlist is empty, command 600 sends nothing.
		if (what == 600) {
			if (app.getPlayListSize() > 0) {
				List<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
				// Each PlaylistEntry holds the full path, the lyric path (the lyric directory
				// followed by the lyric name) and the album, in playlist order.
				for (int j = 0; j < app.playList.size(); j++) {
					String str1 = ((Mp3FileInfo)app.playList.get(j)).getFullPath();
					String str2 = new StringBuilder(String.valueOf(((Mp3FileInfo)app.playList.get(j)).getLrcDirectory())).append(((Mp3FileInfo)app.playList.get(j)).getLrcName()).toString();
					String str3 = ((Mp3FileInfo)app.playList.get(j)).getAlbum();
					PlaylistEntry localPlaylistEntry = new PlaylistEntry(str1, str2, str3);
					entries.add(localPlaylistEntry);
				}
				intent.putExtra("localfilelist",(Serializable) entries);
				intent.setClass(this, PlayerService.class);
				startService(intent);
				return;
			}
		} else {
				if (what == 5) {
					int i1 = app.getCurrentIndex();
					// A negative current index means no track is selected. Nothing is sent then,
					// and only the footer info text is replaced.
					if (i1 >= 0) {
						String str1 = ((Mp3FileInfo)app.playList.get(i1)).getFullPath();
						String str2 = new StringBuilder(String.valueOf(((Mp3FileInfo)app.playList.get(i1)).getLrcDirectory())).append(((Mp3FileInfo)app.playList.get(i1)).getLrcName()).toString();
						String str3 = ((Mp3FileInfo)app.playList.get(i1)).getAlbum();
						intent.putExtra("mp3name", str1);
						intent.putExtra("lrcname", str2);
						intent.putExtra("picname", str3);
						intent.setClass(this, PlayerService.class);
						startService(intent);
						// Fills in the footer state: the title is the track's own title when it is
						// longer than one character, and otherwise the full path. The info is
						// "artist-genre" and the total is the track's duration in seconds.
						if (myReceiver != null) {
								myReceiver.currentTitle = str1;
								myReceiver.currentInfo = (((Mp3FileInfo)app.playList.get(i1)).getArtist() + "-" + ((Mp3FileInfo)app.playList.get(i1)).getGenre());
								myReceiver.totalSeconds = ((Mp3FileInfo)app.playList.get(i1)).getDurationSeconds();
								if (((Mp3FileInfo)app.playList.get(i1)).getTitle().length() > 1)
									myReceiver.currentTitle = ((Mp3FileInfo)app.playList.get(i1)).getTitle();
								else
										myReceiver.currentTitle = str1;
						}
					} else if (myReceiver != null) {
							myReceiver.currentInfo = "没有发现播放的文件";
					}
				} else {
						// Covers every code other than 600 and 5, such as 1, 2 and 3, each
						// carrying the current seek bar position.
						intent.putExtra("mp3program", seekBar.getProgress());
						intent.setClass(this, PlayerService.class);
						startService(intent);
				}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10002 is handled. Result 10002 brings the lock-screen service into line
		// with app.lockControl, and result 100022 reapplies the skin.
		if (requestCode == 10002)
			switch (resultCode) {
			case 10002:
				if (resultCode == 10002) {
				// The lock-screen service runs exactly when app.locked is true. A change to
				// lockControl starts or stops it and flips locked to match; when they already
				// agree, nothing happens.
				if (app.locked) {
						if (!app.lockControl) {
							Intent localIntent2 = new Intent();
							localIntent2.setClass(this, LockScreenService.class);
							stopService(localIntent2);
							app.locked = false;
						}
					} else {
						if (app.lockControl) {
							Intent localIntent1 = new Intent();
							localIntent1.setClass(this, LockScreenService.class);
							startService(localIntent1);
							app.locked = true;
						}
					}
				}
				break;
			case 100022:
				RelativeLayout localRelativeLayout2 = (RelativeLayout) findViewById(R.id.VirtualLayout);
				// Same background rule as onCreate: the skin value shifted into the top byte gives
				// black with that alpha, so skinValue 128 becomes 0x80000000.
				localRelativeLayout2.setBackgroundColor(app.skinValue << 24);
				contentLayout.setBackgroundDrawable(app.skinDrawable);
				slidingLayout.openMenu();
			default:

			}
	}

	RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and like every window feature it must be requested
		// before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_whwn_main);

		// Registers this activity with the application so that app.finishActivities in quitApp can
		// close it.
		app = ((WhhyPlayApp) getApplicationContext());
		app.setPlaybackEnabled(true);
		app.registerActivity(this);

		// Creates each directory the app stores data in under its "whwnmp3play/" root before any
		// loader reads from them.
		new FileHelper();
			FileHelper.createDir("whwnmp3play/");
			FileHelper.createDir("whwnmp3play/rank/");
			FileHelper.createDir("whwnmp3play/col/");
			FileHelper.createDir("whwnmp3play/record/");
			FileHelper.createDir("whwnmp3play/make/");
			FileHelper.createDir("whwnmp3play/skin/");
			FileHelper.createDir("whwnmp3play/voldata/");
			FileHelper.createDir("whwnmp3play/out/");
			volumeHideCountdown = -1000;
			app.flagZ = false;
			app.flagAa = false;
			app.getEndTime().setToNow();
			app.getStartTime().setToNow();
			app.loadSkins();

			slidingLayout = (MainThreeDSlidingLayout)findViewById(R.id.slidingLayout);
			scrollView = (NewMyScrollView) findViewById(R.id.viewflipper_scrollview);
			slidingLayout.bindTouchView(scrollView);

			ImageButton localImageButton2 = (ImageButton) findViewById(R.id.title_memu_bn);
			localImageButton2.setOnClickListener(new SwitchClickListener(this));

			int bgColor = app.skinValue << 24;
			RelativeLayout localRelativeLayout2 = (RelativeLayout) findViewById(R.id.VirtualLayout);
			localRelativeLayout2.setBackgroundColor(bgColor);

			app.loadOutFileNames();
			app.loadDownloadSettings();
			app.loadTimeSettings();
			app.loadDisplaySettings();
			app.loadPlayPrefs();

			app.endTimeFlag = false;
			// With fgcControl off, gcService is stopped. Otherwise it is started with message 302,
			// the same message the back key sends.
			if (!app.fgcControl)
				stopService(new Intent(this, gcService.class));
			else {
					Intent localIntent3 = new Intent(this, gcService.class);
					localIntent3.putExtra("MSG", 302);
					startService(localIntent3);
			}

			localButton = (WhhyUseButton) findViewById(R.id.bt_aaa);
			netButton = (WhhyUseButton) findViewById(R.id.bt_bbb);
			recordButton = (WhhyUseButton) findViewById(R.id.bt_ccc);
			makeButton = (WhhyUseButton) findViewById(R.id.bt_ddd);

			// Lays out the four tiles as two rows of two. Height is a third of the screen height
			// less 100 dp, minus 16. Width is a third of the screen width, and the top margin is a
			// third of the height. For an 800 px tall, 1280 px wide screen where 100 dp is 150 px:
			// height 216-16=200, width 426, top margin 66, second row at 66+200+6=272, left margin
			// 71 and right margin 71-24=47.
			int m = ((Display) getWindowManager().getDefaultDisplay()).getHeight();
			int n = ((Display) getWindowManager().getDefaultDisplay()).getWidth();
			DisplayUtil localDisplayUtil = new DisplayUtil();

			int i2 = (int) ((1.0 * (m - DisplayUtil.dpToPx(this, 100.0F))) / 3)-16;
			int i3 = n / 3;
			int i4 = i2 / 3;

			localDisplayUtil = new DisplayUtil();
			RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(i3, i2);
			// Rules 9 and 11 are RelativeLayout.ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT, and -1
			// is RelativeLayout.TRUE, which pins the left column left and the right column right.
			localLayoutParams1.addRule(9, -1);
			localLayoutParams1.topMargin = i4;
			localLayoutParams1.leftMargin = i3 / 6;
			localButton.setLayoutParams(localLayoutParams1);
			localButton.setSize(i3, i2);

			RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(i3, i2);
			localLayoutParams2.addRule(11, -1);
			localLayoutParams2.topMargin = i4;
			localLayoutParams2.rightMargin = (i3 / 6 - 24);
			netButton.setLayoutParams(localLayoutParams2);
			netButton.setSize(i3, i2);

			RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(i3, i2);
			localLayoutParams3.addRule(9, -1);
			localLayoutParams3.topMargin = (i4 + i2 + 2 + 4);
			localLayoutParams3.leftMargin = (i3 / 6);
			recordButton.setLayoutParams(localLayoutParams3);
			recordButton.setSize(i3, i2);

			RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(i3, i2);
			localLayoutParams4.addRule(11, -1);
			localLayoutParams4.topMargin = (i4 + i2 + 2 + 4);
			localLayoutParams4.rightMargin = (i3 / 6 - 24);
			makeButton.setLayoutParams(localLayoutParams4);
			makeButton.setSize(i3, i2);

			localButton.setIconRes(R.drawable.localmp3);
			netButton.setIconRes(R.drawable.netmp3);
			recordButton.setIconRes(R.drawable.localrecord);
			makeButton.setIconRes(R.drawable.makemp3);

			localButton.setGradientOn();
			netButton.setGradientOn();
			recordButton.setGradientOn();
			makeButton.setGradientOn();

			// All four tiles share the same base colour, background alpha 98 and draw mode 99.
			localButton.setBaseColor(0x42dedfd6);
			localButton.setBgAlpha(98);
			localButton.setDrawMode(99);
			netButton.setBaseColor(0x42dedfd6);
			netButton.setBgAlpha(98);
			netButton.setDrawMode(99);
			recordButton.setBaseColor(0x42dedfd6);
			recordButton.setBgAlpha(98);
			recordButton.setDrawMode(99);
			makeButton.setBaseColor(0x42dedfd6);
			makeButton.setBgAlpha(98);
			makeButton.setDrawMode(99);
			localButton.setOnClickListener(new LocalMp3ClickListener(this));
			netButton.setOnClickListener(new NetMp3ClickListener(this));
			recordButton.setOnClickListener(new Mp3RecordClickListener(this));
			makeButton.setOnClickListener(new Mp3MakeClickListener(this));
			playlistButton = (ImageButton) findViewById(R.id.title_playlist_bn);
			playlistButton.setOnClickListener(new ListPlayClickListener2(this));

			ImageView localImageView = (ImageView) findViewById(R.id.logo_imageView);
			localImageView.setOnClickListener(new ListPlayFlagClickListener(this));

			contentLayout = (RelativeLayout)findViewById(R.id.content);
			contentLayout.setBackgroundDrawable(app.skinDrawable);

		// The detector is given to the scroll view, and it reports to this activity's gesture
		// callbacks, each of which consumes nothing.
		this.gestureDetector = new GestureDetector(this); //实例化GestureDetector 
		((NewMyScrollView) findViewById(R.id.viewflipper_scrollview)).setGestureDetector(gestureDetector); 

		// A playlist that fails to load is only logged, so startup goes on with whatever the
		// playlist then holds.
		try{
			app.loadPlayList();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Registration is guarded by a flag on the shared application object, so a second instance
		// of this activity does not register a receiver while an earlier registration is still
		// recorded.
		if (!app.flagT) {
			myReceiver = new WhwnMainActivityReceiver(this);
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("android.intent.action.test");
			registerReceiver(myReceiver, filter1);
			app.flagT = true;
		}

		// The version name and code are stored in app.extraInfo and app.bufferIndex; if the lookup
		// fails they keep their earlier values.
		try {
    		PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
    		app.extraInfo = pkgInfo.versionName;
    		app.bufferIndex = pkgInfo.versionCode;
    	} catch (Exception localException2){
    		localException2.printStackTrace();
    	}
    	System.out.println("soft ver="+app.extraInfo+" code="+app.bufferIndex);

		// The playlist goes first (600), then the current track (5). Command 5 also fills
		// myReceiver's title and info, which the footer reads a few lines later.
		if ((app.getPlayListSize() > 0) && (!app.isPcmRunning())) {
			playIndex = 0;
			sendPlayerCommand(600);
			sendPlayerCommand(5);
		}
		seekBar = (SeekBar) findViewById(R.id.cb_service_play_seek);
		seekBar.setOnSeekBarChangeListener(new MainSeekBarListener(this));
		footerPlayButton = (ImageButton) findViewById(R.id.play_footer);
		ImageButton nextButton = (ImageButton) findViewById(R.id.next_footer);
		LinearLayout lyricLayout = (LinearLayout) findViewById(R.id.whhy_home_footer_gc_layout);
		footerNameText = (TextView) findViewById(R.id.play_footer_name);
		footerInfoText = (TextView) findViewById(R.id.play_footer_gc);
		lyricLayout.setOnClickListener(new PlayMp3ClickListener(this));
		nextButton.setOnClickListener(new NextFooterClickListener(this));
			isPaused = false;
			footerPlayButton.setOnClickListener(new PlayPauseToggleClickListener(this));
			// Only shows the receiver's title when it is longer than one character; the footer is
			// set again further down based on isPcmRunning.
			if ((myReceiver != null) && (myReceiver.currentTitle.length() > 1)) {
				footerNameText.setText(WhwnMainActivity.displayNameOf(myReceiver.currentTitle));
				footerInfoText.setText(myReceiver.currentInfo);
			}

			// The download service gets message 21 only while a network is connected.
			if (AboutmeActivity.isNetworkConnected(this)) {
					Intent localIntent6 = new Intent();
					localIntent6.putExtra("MSG", 21);
					localIntent6.setClass(this, DownService.class);
					startService(localIntent6);
			}

			Button localButton = (Button) findViewById(R.id.whhy_soft_quit);
			localButton.setOnClickListener(new MainActionClickListener(this));

		if (!app.flagU) {
			if (headsetReceiver == null) {
					// flagAh is set true only for the time it takes to register the headset
					// receiver.
					app.flagAh = true;
					headsetReceiver = new HeadsetPlugReceiver();
					IntentFilter filter2 = new IntentFilter();
					filter2.addAction("android.intent.action.HEADSET_PLUG");
					registerReceiver(headsetReceiver, filter2);
					app.flagU = true;
					app.flagAh = false;
			}
		}

		if (!app.flagV) {
			if (phoneStatReceiver == null) {
				app.flagV = true;
				phoneStatReceiver = new PhoneStatReceiver();

				IntentFilter filter3 = new IntentFilter();
				filter3.addAction("android.intent.action.PHONE_STATE");
				filter3.addAction("android.intent.action.NEW_OUTGOING_CALL");
				registerReceiver(phoneStatReceiver, filter3);
			}
		}
		if (!app.flagW) {
			if (mediaButtonReceiver == null) {
					app.flagW = true;
					MainKeyHandler localMainKeyHandler = new MainKeyHandler(this, (byte) 0);
					mediaButtonReceiver = new MediaButtonReceiver(localMainKeyHandler);
					IntentFilter localIntentFilter4 = new IntentFilter("android.intent.action.MEDIA_BUTTON");
					// Priority 100 ranks this receiver's filter against others for the ordered
					// MEDIA_BUTTON broadcast.
					localIntentFilter4.setPriority(100);
					registerReceiver(mediaButtonReceiver, localIntentFilter4);
					System.out.println("registermediaButtonReceiver");
			}
		}

		// TimeService is started with message 700 on every create; quitApp stops it.
		Intent localIntent8 = new Intent();
		localIntent8.putExtra("MSG", 700);
		localIntent8.setClass(this, TimeService.class);
		startService(localIntent8); 

        mainMenuList = (ListView) findViewById(R.id.main_menu_list);
		List<String> lstData = new ArrayList<String>();
		lstData.add("下载配置");
		lstData.add("播放配置");
		lstData.add("显示配置");
		lstData.add("定时播放配置");
		lstData.add("恢复配置缺省值");
		lstData.add("登陆注册");
		lstData.add("消息");
		lstData.add("清空登陆及消息");
		lstData.add("关于");
		lstData.add("联系我们");
		lstData.add("意见反馈");
		lstData.add("换肤");

		// Builds one row per label. A label shorter than two characters gets no icon, and every
		// label listed here has at least two characters, so each row shows R.drawable.dian.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lstData.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("menu_text", lstData.get(i));
			if (lstData.get(i).length()<2){
				item.put("img", 0);
			}else{
				item.put("img", R.drawable.dian);
			}
			data.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this,data, R.layout.whhy_mainmenu_listview,
				new String[] { "img","menu_text" }, new int[] { 
				R.id.ItemImage, R.id.menu_item_text });

		mainMenuList.setAdapter(adapter);
		mainMenuList.setOnItemClickListener(new MainMenuItemClickListener(this));

        // The shake listener is kept in shakeDetector so that onDestroy can stop it.
        ShakeDetector localShakeDetector = new ShakeDetector(this);
		localShakeDetector.setShakeListener(new PlayerServiceStarter(this));
		shakeDetector = localShakeDetector;

			// Autostart sends command 1 only when a current track exists, and marks the receiver
			// as playing.
			if (app.startPlay) {
				if ((app.getCurrentIndex() >= 0)){
					sendPlayerCommand(1);
					if (myReceiver != null)
						myReceiver.playing = true;
					footerPlayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_video_bn));
				}
			} 

			// Registers the three TalkServiceReceiver actions that the notification's buttons
			// broadcast.
			if (!app.flagX) {
				if (talkServiceReceiver == null) {
					app.flagX = true;
					talkServiceReceiver = new TalkServiceReceiver();
					IntentFilter filter4 = new IntentFilter();
					filter4.addAction("com.zenranor.whwnmp3play.TalkServiceReceiver.last");
					filter4.addAction("com.zenranor.whwnmp3play.TalkServiceReceiver.play");
					filter4.addAction("com.zenranor.whwnmp3play.TalkServiceReceiver.next");
					registerReceiver(talkServiceReceiver, filter4);
				}
			}
			// The notification is built once per process, since the manager is stored on the
			// application and this branch runs only while it is null.
			if (app.notificationManager == null) {
				RemoteViews footerViews = new RemoteViews(getPackageName(), R.layout.whhy_talkplay_layout);
				footerViews.setTextViewText(R.id.play_footer_name, "aaaaa");

				// All three PendingIntents use request code 0, but their intents have different
				// actions. Because Intent.filterEquals compares actions, they stay three separate
				// PendingIntents rather than replacing one another.
				Intent playButtonClick = new Intent("com.zenranor.whwnmp3play.TalkServiceReceiver.play");
				PendingIntent localPendingIntent6 = PendingIntent.getBroadcast(this, 0, playButtonClick, 0);
				footerViews.setOnClickPendingIntent(R.id.play_footer, localPendingIntent6);

				Intent lastButtonClick = new Intent("com.zenranor.whwnmp3play.TalkServiceReceiver.last");
				PendingIntent localPendingIntent7 = PendingIntent.getBroadcast(this, 0, lastButtonClick, 0);
				footerViews.setOnClickPendingIntent(R.id.logo_imageView, localPendingIntent7);
				footerViews.setOnClickPendingIntent(R.id.whhy_home_footer_gc_layout, localPendingIntent7);

				Intent nextButtonClick = new Intent("com.zenranor.whwnmp3play.TalkServiceReceiver.next");
				PendingIntent localPendingIntent8 = PendingIntent.getBroadcast(this, 0, nextButtonClick, 0);
				footerViews.setOnClickPendingIntent(R.id.next_footer, localPendingIntent8);
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				app.notificationManager = ((NotificationManager)getSystemService(NOTIFICATION_SERVICE));
				app.notification = new Notification(R.drawable.ic_launcher, "MP3音乐宝", System.currentTimeMillis());
				// FLAG_AUTO_CANCEL removes the notification when the user taps it.
				app.notification.flags = Notification.FLAG_AUTO_CANCEL;
				app.notification.contentView = footerViews;
				// The progress bar has a maximum of 1000 and starts empty, at 0.
				app.notification.contentView.setProgressBar(R.id.cb_service_play_program, 1000, 0, false);
				// A tap opens this activity only on API levels below 14, the only case in which a
				// content intent is set.
				if (android.os.Build.VERSION.SDK_INT<14){
					Intent i = new Intent(this, WhwnMainActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
					app.notification.contentIntent = contentIntent;
				}
			}
			// Starts the lock-screen service when lockControl is on but it isn't running yet,
			// matching the rule in onActivityResult.
			if ((!app.locked) && (app.lockControl)){
				Intent it = new Intent();	
				it.setClass(this, LockScreenService.class);
				startService(it);
				app.locked = true;
				System.out.println("--------------------begin start lock");
			}

			// When playback is already running, the footer is rebuilt from the track fields stored
			// on the application. The title falls back to the display name of mp3Path when
			// trackTitle is one character or shorter.
			if (app.isPcmRunning() && (myReceiver != null)) {
				myReceiver.totalSeconds = app.trackTime;
				if (app.trackTitle.length() > 1) {
					footerNameText.setText(app.trackTitle);
					myReceiver.currentTitle = app.trackTitle;
				} else {
					footerNameText.setText(WhwnMainActivity.displayNameOf(app.mp3Path));			  
					myReceiver.currentTitle =WhwnMainActivity.displayNameOf(app.mp3Path);
				}
				footerInfoText.setText(app.trackInfo+ "--" + app.trackTime+ "秒");
				myReceiver.currentInfo=app.trackInfo;
			} else {
				footerNameText.setText("欢迎使用MP3音乐宝 for PAD");
				footerInfoText.setText("示例网络 版权所有...");
			}
			// The drawable depends on whether playback is running and paused. Any other state
			// shows play_video_bn, including playback that has not started.
			if (app.isPcmRunning() && app.isPlaybackPaused())
				footerPlayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_video_bn));
			else
				footerPlayButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_video_bn));

			// The stored login is sent to DownService with message 150 only when not logged in,
			// when both username and password are longer than five characters, and while Wi-Fi is
			// connected.
			if((!app.loggedIn)&&(app.username.length()>5)&&(app.password.length()>5)&&(app.isWifiConnected())){
					String strUserName = app.username;
					String strPassword = app.password;
					Intent i = new Intent();
					i.putExtra("MSG", 150);
					i.putExtra("name",strUserName);
					i.putExtra("pass",strPassword);
					i.setClass(this, DownService.class);
					startService(i);
			}
			// flagZ is cleared at the start of onCreate and on the back key, so a true value marks
			// a create that ran to the end.
			app.flagY = true;
			app.flagZ = true;

			countLocalSongs();
	}

	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only when its flag and field are both set. The back key
		// already unregisters receivers and clears their flags, so this check keeps the same
		// receiver from being unregistered twice.
		if (app.flagV && phoneStatReceiver != null) {
			unregisterReceiver(phoneStatReceiver);
			app.flagV = false;
		}
		if (app.flagT && myReceiver != null) {
			unregisterReceiver(myReceiver);
			app.flagT = false;
		}
		if (app.flagU && headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
			app.flagU = false;
		}
		if (app.flagW && mediaButtonReceiver != null) {
			unregisterReceiver(mediaButtonReceiver);
			app.flagW = false;
		}
		if (app.flagX && talkServiceReceiver != null) {
			unregisterReceiver(talkServiceReceiver);
			app.flagX = false;
		}
		if (shakeDetector != null)
			shakeDetector.stop();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu entry uses id 1010, which onOptionsItemSelected maps to quitApp.
		menu.add(0, 1010, 0, "完全退出");
		return true;
	}

	/**
	 * The gesture callbacks only satisfy the listener interface: every one that returns a value
	 * returns false, and the others do nothing.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Volume keys change the music stream themselves and return true so the system does not also
	 * handle them. Back and home tear the screen down, and any other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  boolean result = true;
	      if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	        int i = 0;
	        i = app.audioManager.getStreamVolume(3);
	        // One press moves the volume by a tenth of maxVolume, clamped to the range 0 to
	        // maxVolume. With maxVolume 15 the step is 1, so volume 7 goes to 6 on a down press.
	        i -= app.maxVolume / 10;
	        if (i < 0)
	          i = 0;
	        // Stream 3 is AudioManager.STREAM_MUSIC, and flag 4 is FLAG_PLAY_SOUND.
	        app.audioManager.setStreamVolume(3, i, 4);
	        if (app.volControl) {
	        	Intent iii = new Intent(this, FxService.class);
	          	iii.putExtra("MSG", 201);
	          	iii.putExtra("CUR", i);
	          	iii.putExtra("MAX", app.maxVolume);
	          	startService(iii);
	          	// The hide task is posted only while the gate is open, and every press resets the
	          	// countdown to 8.
	          	if(volumeHideCountdown<-9)
	          	handler.postDelayed(volumeHideTask, 500L);
	          	volumeHideCountdown=8;
	          }
	      }else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	        int i = 0;
	        i = app.audioManager.getStreamVolume(3);
	        i += app.maxVolume / 10;
	        if (i > app.maxVolume)
	          i = app.maxVolume;
	        app.audioManager.setStreamVolume(3, i, 4);
	        if (app.volControl) {
	          Intent localIntent = new Intent(this, FxService.class);
	          localIntent.putExtra("MSG", 200);
	          localIntent.putExtra("CUR", i);
	          localIntent.putExtra("MAX", app.maxVolume);
	          startService(localIntent);
	          if(volumeHideCountdown<-9)
		          	handler.postDelayed(volumeHideTask, 500L);
		          volumeHideCountdown=8;
	        }
	      } else if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
	    	// Unregisters each receiver that is still held and clears its flag, so onDestroy skips
	    	// it afterwards. The fields keep their references.
	    	app.flagZ = false;
	        if (phoneStatReceiver != null) {
	          unregisterReceiver(phoneStatReceiver);
	          app.flagV = false;
	        }
	        if (myReceiver != null) {
	          unregisterReceiver(myReceiver);
	          app.flagT = false;
	        }
	        if (headsetReceiver != null) {
	          unregisterReceiver(headsetReceiver);
	          app.flagU = false;
	        }
	        if (mediaButtonReceiver != null) {
	          unregisterReceiver(mediaButtonReceiver);
	          app.flagW = false;
	        }
	        if (talkServiceReceiver != null) {
	          unregisterReceiver(talkServiceReceiver);
	          app.flagX = false;
	        }
	        app.flagY = false;
	        Intent localIntent = new Intent(this, gcService.class);
	        localIntent.putExtra("MSG", 302);
	        startService(localIntent);
	        finish();
	        System.out.println("---------------main win close");
	      } else {
	        // Only keys other than the volume, back and home keys reach the default handling, and
	        // that result is returned.
	        result = super.onKeyDown(keyCode, event);
	      }
	      return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Id 1010 quits the app. Any other id still returns true after the superclass has handled
		// it.
		switch (item.getItemId()) {
		case 1010:
			quitApp();
			return true;
		}
		return true;
	}

	private ListView mainMenuList;
	private GestureDetector gestureDetector; 
	private NewMyScrollView scrollView;
	/**
	 * Set to 0 in onCreate just before the playlist is sent; no other code in this class reads or
	 * writes it.
	 */
	private int playIndex=0;
}
