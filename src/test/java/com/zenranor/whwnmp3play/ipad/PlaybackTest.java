package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.model.Mp3FileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    WhhyPlayApp app;
    WhwnMainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.prepareDevice();
        // a phone's AudioTrack minimum for 44.1 kHz stereo 16-bit (Robolectric's default is 1024)
        ShadowAudioTrack.setMinBufferSize(14144);
        app = (WhhyPlayApp) AppHost.app();
    }

    @After
    public void tearDown() throws Exception {
        PlayerService service = AppHost.service(PlayerService.class);
        if (service != null) {
            service.stopRequested = false;
            waitFor(() -> !service.playing, 20000);
        }
    }

    /** A 440 Hz tone in the music folder. */
    static File makeMp3(String name, int seconds) throws Exception {
        return AppHost.mp3(new File(AudioTables.storageRoot, "music"), name, seconds, 2, 128);
    }

    static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Puts the files into my list and opens it from the main screen's list button. */
    ListPlayActivity openMyList(File... songs) throws Exception {
        main = AppHost.launch();
        app.playList.clear();
        for (File song : songs) {
            Mp3FileInfo info = new Mp3FileInfo();
            info.addFile(song.getPath());
            app.playList.add(info);
        }
        app.savePlayList();
        main.findViewById(R.id.title_playlist_bn).performClick();
        return AppHost.startNext(main, ListPlayActivity.class);
    }

    PlayerService playRow(ListPlayActivity list, int row) throws Exception {
        list.playlistView.performItemClick(null, row, 0);
        AppHost.runServices();
        PlayerService service = AppHost.service(PlayerService.class);
        waitFor(() -> service.positionMs > 0, 20000);
        return service;
    }

    @Test
    public void myListRowPlaysDecodedPcmAndPausesAndResumes() throws Exception {
        File song = makeMp3("long.mp3", 60);
        ListPlayActivity list = openMyList(song);
        PlayerService service = playRow(list, 0);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, service.audioTrack.getPlayState());

        list.footerPlayButton.performClick();
        AppHost.runServices();
        assertTrue(app.isPlaybackPaused());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, service.audioTrack.getPlayState());
        Thread.sleep(100);
        int paused = service.positionMs;
        Thread.sleep(300);
        assertEquals("no PCM goes out while paused", paused, service.positionMs);
        short[] tap = new short[100000];
        int n = app.readPcm(tap);
        int peak = 0;
        for (int i = 0; i < n; i++) {
            peak = Math.max(peak, Math.abs(tap[i]));
        }
        assertTrue("the decoded tone reached the output: peak " + peak, n > 0 && peak > 4000);

        // now playing, as PlayerService writes it and the list screen shows it
        assertEquals(song.getPath(), app.mp3Path);
        assertEquals("long.mp3", app.trackTitle);
        assertEquals(60, app.trackTime);
        assertTrue(list.statusText.getText().toString().startsWith("long.mp3"));

        list.footerPlayButton.performClick();
        AppHost.runServices();
        assertFalse(app.isPlaybackPaused());
        waitFor(() -> service.positionMs > paused + 1000, 20000);
        assertTrue("playing again", service.positionMs > paused + 1000);
    }

    @Test
    public void trackEndFollowsPlayMode() throws Exception {
        File first = makeMp3("a.mp3", 1);
        File second = makeMp3("b.mp3", 1);
        ListPlayActivity list = openMyList(first, second);
        app.mp3Control = 2;
        PlayerService service = playRow(list, 0);
        assertEquals("a.mp3", app.trackTitle);
        waitFor(() -> !service.playing, 20000);
        // the check runs 1 s after the end (b's own end check would come 1 s after that)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("next after the end", "b.mp3", app.trackTitle);
        waitFor(() -> service.positionMs > 0, 20000);

        // mode 0: at the end the track is rewound and paused, and stays loaded
        app.mp3Control = 0;
        app.startService(new Intent(app, PlayerService.class).putExtra("MSG", 3));
        AppHost.runServices();
        waitFor(() -> !service.playing, 20000);
        list.playlistView.performItemClick(null, 0, 0);
        AppHost.runServices();
        waitFor(() -> app.isPlaybackPaused(), 20000);
        assertTrue(app.isPlaybackPaused());
        assertTrue(app.isPcmRunning());
        assertTrue("rewound", service.positionMs < 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("a.mp3", app.trackTitle);
    }

    @Test
    public void playerScreenShowsLyricsAndSendsEffectsAndNext() throws Exception {
        File first = makeMp3("first.mp3", 60);
        File second = makeMp3("second.mp3", 60);
        try (FileWriter lrc = new FileWriter(new File(first.getParent(), "first.lrc"))) {
            lrc.write("[ti:First]\n[00:01.00]line one\n[00:02.00]line two\n");
        }
        ListPlayActivity list = openMyList(first, second);
        PlayerService service = playRow(list, 0);
        list.findViewById(R.id.whhy_home_footer_gc_layout).performClick();
        Mp3PlayActivity player = AppHost.startNext(list, Mp3PlayActivity.class);
        AppHost.runServices();
        assertEquals(2, player.playerCore.lineCount);
        assertTrue(((TextView) player.findViewById(R.id.whhy_mp3_playname_text)).getText().toString().contains("first.mp3"));

        // the title icon slides the content aside: the effects are touched in the menu it uncovers
        player.findViewById(R.id.title_vod_return_img).performClick();
        View menu = player.findViewById(R.id.menu);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return menu.isShown() && !menu.getRootView().isLayoutRequested();
        }, 20000);
        AppHost.tap(player.findViewById(R.id.whhy_audio_para_bn), 0.5f);
        AppHost.tap(player.findViewById(R.id.cb_echo), 0.5f);
        AppHost.tap(player.findViewById(R.id.whhy_audio_rfft_bn), 0.5f);
        AppHost.tap(player.findViewById(R.id.whhy_audio_rfft_10), 0.5f);
        AppHost.runServices();
        assertTrue(app.mixParams.enableReservoir);
        assertEquals(10, app.mixParams.bandCount);
        // the echo time is kept in seconds (tenths of the seek bar) and shown again on the next visit
        AppHost.tap(player.findViewById(R.id.whhy_audio_control_bn), 0.5f);
        AppHost.tap(player.echoTimeSeek, 0.5f);
        assertEquals(0.8f, app.mixParams.attackThreshold, 0.001f);
        Mp3PlayActivity again = org.robolectric.Robolectric.buildActivity(Mp3PlayActivity.class, player.getIntent()).setup().get();
        assertEquals(8, again.echoTimeSeek.getProgress());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_echo)).isChecked());

        player.findViewById(R.id.whhy_mp3play_next).performClick();
        AppHost.runServices();
        assertEquals("second.mp3", app.trackTitle);
        waitFor(() -> service.positionMs > 0, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second.getPath(), app.mp3Path);
        assertEquals("the spectrum window is set up from the played PCM", 8192, player.seekStep);
    }

    @Test
    public void lockScreenOpensOnScreenOffAndUnlocks() throws Exception {
        File song = makeMp3("lock.mp3", 60);
        ListPlayActivity list = openMyList(song);
        app.startService(new Intent(app, LockScreenService.class));
        AppHost.runServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        LockScreenActivity lock = org.robolectric.Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        lock.findViewById(R.id.lock_play).performClick();
        AppHost.runServices();
        waitFor(() -> app.isPcmRunning(), 20000);
        assertEquals(song.getPath(), app.mp3Path);
        lock.findViewById(R.id.lock_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void headsetUnplugAndIncomingCallPause() throws Exception {
        File song = makeMp3("call.mp3", 60);
        ListPlayActivity list = openMyList(song);
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        app.sendBroadcast(plug);
        PlayerService service = playRow(list, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.runServices();
        assertTrue("unplug pauses", app.isPlaybackPaused());
        app.sendBroadcast(plug);
        AppHost.runServices();
        assertFalse("plugging back resumes", app.isPlaybackPaused());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppHost.runServices();
        assertTrue("a ringing call pauses", app.isPlaybackPaused());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        AppHost.runServices();
        assertFalse("the call's end resumes", app.isPlaybackPaused());
    }

    @Test
    public void notificationNextPlaysTheNextEntryOfMyList() throws Exception {
        File first = makeMp3("one.mp3", 60);
        File second = makeMp3("two.mp3", 60);
        openMyList(first, second);
        app.setCurrentIndex(0);
        app.sendBroadcast(new Intent("com.zenranor.whwnmp3play.TalkServiceReceiver.next"));
        AppHost.runServices();
        assertEquals(1, app.getCurrentIndex());
        assertEquals("two.mp3", app.trackTitle);
        waitFor(() -> app.isPcmRunning(), 20000);
        assertTrue(app.isPcmRunning());
    }

    @Test
    public void aShakeAndTheMediaKeysChangeTrack() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ListPlayActivity list = openMyList(makeMp3("one.mp3", 60), makeMp3("two.mp3", 60), makeMp3("three.mp3", 60));
        playRow(list, 0);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
        Thread.sleep(60);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {30, 30, 30}).build());
        AppHost.runServices();
        waitFor(() -> "two.mp3".equals(app.trackTitle), 20000);
        assertEquals("a shake follows play mode 2 to the next entry", "two.mp3", app.trackTitle);

        KeyEvent previous = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, previous), null);
        AppHost.runServices();
        waitFor(() -> "three.mp3".equals(app.trackTitle), 20000);
        assertEquals("the previous key wraps from the first entry to the last", "three.mp3", app.trackTitle);
    }

    @Test
    public void playerScreenSeeksPicksATrackAndShowsTheVolume() throws Exception {
        ListPlayActivity list = openMyList(makeMp3("first.mp3", 60), makeMp3("second.mp3", 60));
        PlayerService service = playRow(list, 0);
        list.findViewById(R.id.whhy_home_footer_gc_layout).performClick();
        Mp3PlayActivity player = AppHost.startNext(list, Mp3PlayActivity.class);
        AppHost.runServices();

        SeekBar.OnSeekBarChangeListener seek = shadowOf(player.progressSeek).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(player.progressSeek);
        player.progressSeek.setProgress(500);
        seek.onStopTrackingTouch(player.progressSeek);
        AppHost.runServices();
        assertTrue("the seek bar moves playback to the middle", service.positionMs >= 30000);

        player.findViewById(R.id.title_mp3_find_bn).performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.my_menu_listview);
        picker.performItemClick(null, 1, 1);
        AppHost.runServices();
        waitFor(() -> "second.mp3".equals(app.trackTitle), 20000);
        assertEquals("the track picker plays the picked entry", "second.mp3", app.trackTitle);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        app.volControl = true; // the display setting's volume overlay
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppHost.runServices();
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertNotNull("the volume overlay shows", AppHost.service(FxService.class));
    }

    @Test
    public void playerScreenFetchesAMissingLyric() throws Exception {
        StubServer server = StubServer.start();
        try {
            File song = new File(AudioTables.storageRoot, "music/morning-tone.mp3");
            song.getParentFile().mkdirs();
            java.nio.file.Files.copy(new File("stubs/server/data/songs/morning-tone.mp3").toPath(), song.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            ListPlayActivity list = openMyList(makeMp3("plain.mp3", 60), song);
            playRow(list, 0);
            list.findViewById(R.id.whhy_home_footer_gc_layout).performClick();
            Mp3PlayActivity player = AppHost.startNext(list, Mp3PlayActivity.class);
            AppHost.runServices();
            player.findViewById(R.id.whhy_mp3play_next).performClick();
            AppHost.runServices();
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return player.playerCore.lineCount == 3;
            }, 20000);
            assertEquals("the tagged title's lyric comes from the song host", 3, player.playerCore.lineCount);
        } finally {
            server.stop();
        }
    }

    @Test
    public void playerScreenKeepsTheSavedBandGains() throws Exception {
        ListPlayActivity list = openMyList(makeMp3("eq.mp3", 60));
        playRow(list, 0);
        app.mixParams.bandCount = 10;
        float[] gains = {4, -2, 6, 0, -8, 2, 10, -4, 8, -6};
        System.arraycopy(gains, 0, app.mixParams.windowBuffer, 0, gains.length);
        list.findViewById(R.id.whhy_home_footer_gc_layout).performClick();
        Mp3PlayActivity player = AppHost.startNext(list, Mp3PlayActivity.class);
        for (int i = 0; i < gains.length; i++) {
            assertEquals("band " + i, gains[i], app.mixParams.windowBuffer[i], 0.001f);
            assertEquals("band " + i, (int) gains[i] / 2 + 10, player.bandSeeks[i].getProgress());
            assertEquals("band " + i, (int) gains[i] + " db", player.bandDbLabels[i].getText().toString());
        }
    }

    @Test
    public void aTrackEndingOnAWholeReadGoesOnToTheNext() throws Exception {
        File first = makeMp3("whole.mp3", 1);
        ListPlayActivity list = openMyList(first, makeMp3("after.mp3", 1));
        app.mp3Control = 0;
        PlayerService service = playRow(list, 0);
        waitFor(() -> app.isPlaybackPaused(), 20000);
        app.startService(new Intent(app, PlayerService.class).putExtra("MSG", 3));
        AppHost.runServices();
        waitFor(() -> !service.playing, 20000);
        // the file is read in steps of `reserved` bytes from beginOffset: pad it to end on a whole step
        long tail = (first.length() - service.beginOffset) % service.reserved;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(first, true)) {
            out.write(new byte[(int) (service.reserved - tail)]);
        }
        app.mp3Control = 2;
        playRow(list, 0);
        waitFor(() -> !service.playing, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("next after the end", "after.mp3", app.trackTitle);
    }
}
