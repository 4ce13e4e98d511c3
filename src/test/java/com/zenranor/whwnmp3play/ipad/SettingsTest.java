package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.SongInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private WhwnMainActivity main;
    private WhhyPlayApp app;

    @Before
    public void setUp() throws Exception {
        AppHost.prepareDevice();
        main = AppHost.launch();
        app = (WhhyPlayApp) main.getApplication();
    }

    /** A side-menu row of the main screen, and the screen it opens. */
    private <T extends Activity> T openRow(int row, Class<T> screen) {
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, row, row);
        return AppHost.startNext(main, screen);
    }

    /** Hands a finished screen's result back to the main screen, as the system does. */
    private void returnToMain(Activity screen) {
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void check(Activity screen, int id, boolean on) {
        ((CheckBox) screen.findViewById(id)).setChecked(on);
    }

    private static void chooseItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }


    private static File dataFile(String name, int size) throws IOException {
        File file = new File(AudioTables.storageRoot + "whwnmp3play/" + name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private Intent nextPlayerCommand() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(PlayerService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void downloadSettingsAreSavedReadBackAndClearFiles() throws Exception {
        DownSetupActivity down = openRow(0, DownSetupActivity.class);
        down.findViewById(R.id.whhy_mp3_downtype_bt).performClick();
        chooseItem(2);
        down.findViewById(R.id.whhy_gc_downtype_bt).performClick();
        chooseItem(0);
        check(down, R.id.whhy_wifi_netflag_bt, false);
        assertEquals("任意下载", ((Button) down.findViewById(R.id.whhy_mp3_downtype_bt)).getText().toString());
        assertTrue(((TextView) down.findViewById(R.id.whhy_save_path)).getText().toString().endsWith("whwnmp3play/"));

        File temp = dataFile("voldata/a.dat", 300);
        down.findViewById(R.id.clear_make_bt).performClick();
        AppHost.confirm();
        assertFalse(temp.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("300字节"));
        // no chart list file yet: the downloaded songs are deleted all the same
        File song = dataFile("rank/b.mp3", 200);
        down.findViewById(R.id.clear_net_bt).performClick();
        AppHost.confirm();
        assertFalse(song.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("成功"));

        main = AppHost.launch();
        assertEquals(2, app.mp3Download);
        assertEquals(0, app.gcDownload);
        assertFalse(app.wifiOnly);
        app.startService(new Intent(app, DownService.class).putExtra("MSG", 103));
        AppHost.runServices();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不能下载歌词"));
    }

    @Test
    public void playSettingsAreSavedAndPhoneChangeReported() throws Exception {
        PlaySetupActivity play = openRow(1, PlaySetupActivity.class);
        check(play, R.id.whhy_phone_inflag_ck, false);
        check(play, R.id.whhy_phone_outflag_ck, false);
        check(play, R.id.whhy_start_controlflag_ck, true);
        play.findViewById(R.id.whhy_play_control_bt).performClick();
        chooseItem(4);
        assertEquals(4, app.getMp3Control());
        SharedPreferences prefs = app.getSharedPreferences("mp3play", 0);
        assertEquals(4, prefs.getInt("mp3_control", 0));
        assertFalse(prefs.getBoolean("phone_in_flag", true));
        assertTrue(prefs.getBoolean("start_play_flag", false));
        play.findViewById(R.id.back_memu_bn).performClick();
        assertEquals(10002, shadowOf(play).getResultCode());
        assertEquals("both phone flags went off", 2, shadowOf(play).getResultIntent().getIntExtra("phone_status", -1));
    }

    @Test
    public void displaySettingsStartFloatBarAndLockScreen() throws Exception {
        DispSetupActivity disp = openRow(2, DispSetupActivity.class);
        check(disp, R.id.whhy_fdc_dispflag_ck, true);
        AppHost.runServices();
        assertNotNull(AppHost.service(gcService.class));
        assertTrue(app.visible);
        check(disp, R.id.whhy_fdc_dispflag_ck, false);
        AppHost.runServices();
        assertNull(AppHost.service(gcService.class));
        check(disp, R.id.whhy_list_dispflag_ck, true);
        check(disp, R.id.whhy_lock_dispflag_ck, true);
        SharedPreferences prefs = app.getSharedPreferences("dispsetup", 0);
        assertTrue(prefs.getBoolean("list_longdispflag", false));
        assertFalse(prefs.getBoolean("fgc_controlflag", true));
        disp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnToMain(disp);
        AppHost.runServices();
        assertNotNull(AppHost.service(LockScreenService.class));

        // switched off again: the service stays stopped and a screen-off opens no lock screen
        disp = openRow(2, DispSetupActivity.class);
        check(disp, R.id.whhy_lock_dispflag_ck, false);
        disp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnToMain(disp);
        AppHost.runServices();
        assertNull(AppHost.service(LockScreenService.class));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(LockScreenActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void timerWindowsKeepStartBeforeEndAndSleepTimerStopsPlayback() throws Exception {
        TimesetActivity timer = openRow(3, TimesetActivity.class);
        check(timer, R.id.whhy_timeplay1_controlflag_ck, true);
        timer.findViewById(R.id.whhy_timeplay1_endtime_bt).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(570, app.end1Time);
        assertEquals("09:30", ((Button) timer.findViewById(R.id.whhy_timeplay1_endtime_bt)).getText().toString());
        timer.findViewById(R.id.whhy_timeplay1_begintime_bt).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("a start equal to the end is refused", 420, app.begin1Time);
        SharedPreferences prefs = app.getSharedPreferences("timesetup", 0);
        assertTrue(prefs.getBoolean("time1_flag", false));
        assertEquals(570, prefs.getInt("end1_time", 0));

        timer.findViewById(R.id.whhy_endlong_bt).performClick();
        chooseItem(6);
        assertEquals(120, app.endLongTime);
        timer.findViewById(R.id.whhy_endlong_bt).performClick();
        chooseItem(0);
        check(timer, R.id.whhy_endlong_controlflag_ck, true);
        assertEquals(5 * 60 * 1000L, app.getEndTime().toMillis(false) - app.getStartTime().toMillis(false));
        // five minutes pass
        app.getEndTime().set(app.getEndTime().toMillis(false) - 5 * 60 * 1000L);
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, nextPlayerCommand().getIntExtra("MSG", 0));
    }

    @Test
    public void resetSettingsRestoresDefaults() throws Exception {
        DownSetupActivity down = openRow(0, DownSetupActivity.class);
        down.findViewById(R.id.whhy_gc_downtype_bt).performClick();
        chooseItem(0);
        ScreenChangeActivity skins = openRow(11, ScreenChangeActivity.class);
        skins.findViewById(90003).performClick();
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 4, 4);
        AppHost.confirm();
        assertEquals(1, app.gcDownload);
        assertEquals(1, app.getSharedPreferences("downsetup", 0).getInt("gcdown", 0));
        assertEquals(0, app.skinIndex);
        assertEquals(44, app.skinValue);
    }

    @Test
    public void skinsChooseAddDownloadDeleteAndTransparency() throws Exception {
        ScreenChangeActivity screen = openRow(11, ScreenChangeActivity.class);
        assertEquals(6, app.skins.size());
        screen.findViewById(90002).performClick();
        assertEquals(2, app.skinIndex);

        screen.findViewById(90006).performClick();
        AppHost.confirm();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(7, app.skins.size());
        File own = new File(app.skins.get(6).getUrl());
        assertEquals(3, own.length());

        StubServer server = StubServer.start();
        try {
            screen.findViewById(90007).performClick();
            chooseItem(1);
            AppHost.confirm();
            AppHost.runServices();
            long until = System.currentTimeMillis() + 10000;
            while (app.skins.size() < 8 && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }
        assertEquals(8, app.skins.size());
        assertEquals(2, app.skins.get(7).getId());
        assertEquals(Integer.toString(app.skins.get(7).getPriority()), app.netSkinIds);

        screen.findViewById(90006).performClick();
        chooseItem(1);
        AppHost.confirm();
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[5]));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(5, own.length());
        screen.findViewById(90006).performClick();
        chooseItem(2);
        AppHost.confirm();
        assertEquals(7, app.skins.size());
        assertFalse(own.exists());

        SeekBar alpha = screen.findViewById(R.id.skin_alpha_seek);
        alpha.setProgress(500);
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        assertEquals(100, app.getSharedPreferences("whwn_mp3_skin", 0).getInt("skin_value", 0));
        screen.findViewById(R.id.back_memu_bn).performClick();
        returnToMain(screen);
        assertEquals(100 << 24, ((ColorDrawable) main.findViewById(R.id.VirtualLayout).getBackground()).getColor());

        screen = openRow(11, ScreenChangeActivity.class);
        screen.findViewById(90006).performClick();
        chooseItem(3);
        AppHost.confirm();
        AppHost.confirm();
        assertEquals(6, app.skins.size());
        assertEquals(0, new File(AudioTables.storageRoot + "whwnmp3play/skin/").listFiles().length);
    }

    @Test
    public void floatLyricBarFollowsPlaybackAndKeepsItsPlace() throws Exception {
        File lrc = new File(AudioTables.storageRoot + "whwnmp3play/a.lrc");
        FileOutputStream out = new FileOutputStream(lrc);
        out.write("[00:01.00]first line\n[00:04.00]second line\n".getBytes("UTF-8"));
        out.close();
        app.lrcPath = lrc.getPath();
        app.trackTitle = "a song";
        app.trackTime = 10;
        DispSetupActivity disp = openRow(2, DispSetupActivity.class);
        check(disp, R.id.whhy_fdc_dispflag_ck, true);
        AppHost.runServices();
        gcService bar = AppHost.service(gcService.class);
        assertEquals("a song", bar.nameText.getText().toString());
        app.sendBroadcast(new Intent("android.intent.action.test").putExtra("playtime", 5000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, bar.seekBar.getProgress());

        shadowOf(app).clearStartedServices();
        bar.floatView.findViewById(R.id.next_footer).performClick();
        assertEquals(6, nextPlayerCommand().getIntExtra("MSG", 0));
        bar.floatView.findViewById(R.id.last_footer).performClick();
        assertEquals(7, nextPlayerCommand().getIntExtra("MSG", 0));

        bar.layoutView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400f, 300f, 0));
        assertTrue(bar.windowParams.x > 0);
        assertEquals(bar.windowParams.x, app.getSharedPreferences("mp3rank", 0).getInt("beginx", -1));
        bar.layoutView.performLongClick();
        assertTrue(shadowOf(bar).isStoppedBySelf());
    }

    @Test
    public void volumeKeysShowOverlayThatHidesItself() throws Exception {
        DispSetupActivity disp = openRow(2, DispSetupActivity.class);
        check(disp, R.id.whhy_vol_dispflag_ck, true);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppHost.runServices();
        FxService overlay = AppHost.service(FxService.class);
        String level = "音量大小 " + (app.audioManager.getStreamVolume(3) * 100 / app.maxVolume) + "/100";
        assertEquals(level, ((TextView) overlay.floatView.findViewById(R.id.float_vol_play_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.runServices();
        assertNull(AppHost.service(FxService.class));
    }

    @Test
    public void notificationControlsReachThePlayer() throws Exception {
        File song = new File(AudioTables.storageRoot + "whwnmp3play/blue-wave.mp3");
        Files.copy(getClass().getResourceAsStream("/serverdata/songs/blue-wave.mp3"), song.toPath());
        for (int i = 0; i < 2; i++) {
            Mp3FileInfo info = new Mp3FileInfo();
            info.addFile(song.getPath());
            app.playList.add(info);
        }
        View bar = app.notification.contentView.apply(app, new FrameLayout(app));
        shadowOf(app).clearStartedServices();
        bar.findViewById(R.id.next_footer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.getCurrentIndex());
        Intent load = nextPlayerCommand();
        assertEquals(5, load.getIntExtra("MSG", 0));
        assertEquals(song.getPath(), load.getStringExtra("mp3name"));
        assertEquals(1, nextPlayerCommand().getIntExtra("MSG", 0));
    }

    @Test
    public void chosenBuiltInSkinSurvivesRestarts() throws Exception {
        ScreenChangeActivity screen = openRow(11, ScreenChangeActivity.class);
        screen.findViewById(90002).performClick();
        screen.findViewById(R.id.back_memu_bn).performClick();
        main = AppHost.launch();
        assertEquals(2, app.skinIndex);
        screen = openRow(11, ScreenChangeActivity.class);
        assertEquals("选择", ((TextView) screen.findViewById(90002).findViewById(R.id.tv)).getText().toString());
        screen.findViewById(R.id.back_memu_bn).performClick();
        main = AppHost.launch();
        assertEquals(2, app.skinIndex);
    }

    @Test
    public void deletingDownloadsKeepsChartEntriesNotDownloaded() throws Exception {
        ArrayList<SongInfo> chart = new ArrayList<SongInfo>();
        for (int type = 0; type < 3; type++) {
            SongInfo entry = new SongInfo();
            entry.listType = type;
            chart.add(entry);
        }
        DownSetupActivity.writeNetFileList(chart);
        DownSetupActivity down = openRow(0, DownSetupActivity.class);
        down.findViewById(R.id.clear_net_bt).performClick();
        AppHost.confirm();
        down.netFileList = null;
        DownSetupActivity.readNetFileList(down);
        assertEquals(1, down.netFileList.size());
        assertEquals(0, down.netFileList.get(0).listType);
    }

    @Test
    public void resetSettingsClosesFloatBar() throws Exception {
        DispSetupActivity disp = openRow(2, DispSetupActivity.class);
        check(disp, R.id.whhy_fdc_dispflag_ck, true);
        AppHost.runServices();
        assertNotNull(AppHost.service(gcService.class));
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 4, 4);
        AppHost.confirm();
        AppHost.runServices();
        assertFalse(app.fgcControl);
        assertNull(AppHost.service(gcService.class));
    }

    @Test
    public void floatBarControlsHideAgainAfterEveryOpening() throws Exception {
        DispSetupActivity disp = openRow(2, DispSetupActivity.class);
        check(disp, R.id.whhy_fdc_dispflag_ck, true);
        AppHost.runServices();
        gcService bar = AppHost.service(gcService.class);
        for (int i = 0; i < 2; i++) {
            bar.layoutView.performClick();
            assertEquals(View.VISIBLE, bar.footBar.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(View.GONE, bar.footBar.getVisibility());
        }
    }

    @Test
    public void secondTimerWindowStartsAtItsOwnTimes() throws Exception {
        TimesetActivity timer = openRow(3, TimesetActivity.class);
        assertEquals("10:00", ((Button) timer.findViewById(R.id.whhy_timeplay2_begintime_bt)).getText().toString());
        assertEquals("12:00", ((Button) timer.findViewById(R.id.whhy_timeplay2_endtime_bt)).getText().toString());
    }

    @Test
    public void everyDownloadedSkinIdIsKept() throws Exception {
        app.addNetSkinId(5);
        app.addNetSkinId(7);
        assertEquals("5|7", app.getSharedPreferences("whwn_mp3_skin", 0).getString("net_skin", ""));
    }

    @Test
    public void secondTimerWindowStartsPlaybackAfterTheFirstHasEnded() throws Exception {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        File song = new File(AudioTables.storageRoot + "whwnmp3play/blue-wave.mp3");
        Files.copy(getClass().getResourceAsStream("/serverdata/songs/blue-wave.mp3"), song.toPath());
        Mp3FileInfo info = new Mp3FileInfo();
        info.addFile(song.getPath());
        app.playList.add(info);
        app.setCurrentIndex(0);
        TimesetActivity timer = openRow(3, TimesetActivity.class);
        check(timer, R.id.whhy_timeplay1_controlflag_ck, true);
        check(timer, R.id.whhy_timeplay2_controlflag_ck, true);
        app.begin1Time = 0; // the first window has ended
        app.end1Time = minute;
        app.begin2Time = minute; // the second one is open till midnight
        app.end2Time = 24 * 60;
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent load = nextPlayerCommand();
        assertNotNull("the second window starts playback", load);
        assertEquals(5, load.getIntExtra("MSG", 0));
    }

    @Test
    public void appliedOwnSkinSurvivesDeletingAnEarlierOne() throws Exception {
        ScreenChangeActivity screen = openRow(11, ScreenChangeActivity.class);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        for (int i = 0; i < 2; i++) {
            Thread.sleep(5); // each picture is named by the clock
            screen.findViewById(90006 + i).performClick();
            AppHost.confirm();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        }
        String applied = app.skins.get(7).getUrl();
        screen.findViewById(90007).performClick();
        chooseItem(0);
        AppHost.confirm();
        screen.findViewById(90006).performClick();
        chooseItem(2);
        AppHost.confirm();
        screen.findViewById(R.id.back_memu_bn).performClick();
        main = AppHost.launch();
        assertEquals(applied, app.skins.get(6).getUrl());
        assertEquals("the applied picture stays chosen", 6, app.skinIndex);
    }
}
