package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.model.Mp3FileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    static final String RECORD_DIR = AudioTables.storageRoot + "whwnmp3play/record/";
    static final String INDEX = AudioTables.storageRoot + "whwnmp3play/recordmp3file.txt";

    /**
     * The microphone: a 1 kHz tone, up to {@code allowed} samples, handed out as fast as it is read in
     * periods of at most 1024 samples, as a device's audio input delivers them.
     */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        final int rate;
        final int peak;
        volatile int allowed;
        volatile int given;

        Mic(int rate, int peak) {
            this.rate = rate;
            this.peak = peak;
        }

        private int take(int n) {
            int k = Math.min(Math.min(n, 1024), allowed - given);
            if (k <= 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
            return k;
        }

        private short sample(int i) {
            return (short) (peak * Math.sin(2 * Math.PI * 1000 * i / rate));
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            int k = take(size);
            for (int i = 0; i < k; i++) {
                data[offset + i] = sample(given + i);
            }
            given += k;
            return k;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            int k = take(size / 2);
            for (int i = 0; i < k; i++) {
                short s = sample(given + i);
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            given += k;
            return k * 2;
        }

        /** Lets {@code seconds} more of input through and waits until the recorder has read it. */
        void speak(double seconds, int channels) throws InterruptedException {
            allowed += (int) (seconds * rate) * channels;
            waitFor(() -> given >= allowed);
        }
    }

    WhhyPlayApp app;

    @Before
    public void setUp() {
        AppHost.prepareDevice();
        app = (WhhyPlayApp) AppHost.app();
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The main screen's record section button opens the recorder. */
    static Mp3RecordActivity openRecorder(WhwnMainActivity main) throws Exception {
        main.findViewById(R.id.bt_ccc).performClick();
        Mp3RecordActivity rec = AppHost.startNext(main, Mp3RecordActivity.class);
        AppHost.runServices();
        View root = rec.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return rec;
    }

    static Mp3RecordActivity openRecorder() throws Exception {
        return openRecorder(AppHost.launch());
    }

    /** Records {@code seconds} of the microphone through the record button, then stops and waits for the file. */
    static Mp3FileInfo record(Mp3RecordActivity rec, Mic mic, double seconds) throws Exception {
        int before = rec.recordFiles.size();
        ShadowAudioRecord.setSource(mic);
        rec.recordButton.performClick();
        mic.speak(seconds, rec.app.recordChannels);
        return stop(rec, before);
    }

    static Mp3FileInfo stop(Mp3RecordActivity rec, int before) throws Exception {
        // the real-time encoder has taken every whole block that was read
        waitFor(() -> rec.ringBuffer == null || rec.ringBuffer.getAvailable() < 1152);
        rec.stopButton.performClick();
        waitFor(() -> rec.recordFiles.size() > before && !rec.saving && !rec.app.isPcmRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (Mp3FileInfo) rec.recordFiles.get(rec.recordFiles.size() - 1);
    }

    /** Recordings are named by the second they start in: waits for the next second. */
    static void nextSecond(Mp3RecordActivity rec) throws InterruptedException {
        String name = rec.recordTitle;
        waitFor(() -> !(new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".mp3").equals(name));
    }

    /** Record with a pause: 1 s recorded, 1 s spoken while paused (dropped), 1 s more after resuming. */
    private Mp3FileInfo recordWithPause(Mp3RecordActivity rec, int level) throws Exception {
        app.testEnTime = level;
        Mic mic = new Mic(app.recordSample, 8000);
        ShadowAudioRecord.setSource(mic);
        rec.recordButton.performClick();
        mic.speak(1, 1);
        assertTrue(rec.recording);
        assertFalse("back is refused while recording", rec.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(rec.isFinishing());
        rec.recordButton.performClick();
        assertTrue(rec.paused);
        mic.speak(1, 1);
        rec.recordButton.performClick();
        assertFalse(rec.paused);
        mic.speak(1, 1);
        return stop(rec, 0);
    }

    private void assertRecorded(Mp3RecordActivity rec, Mp3FileInfo info, int seconds) throws Exception {
        File file = new File(info.getFullPath());
        assertTrue(file.getName(), file.getName().matches("\\d{8}-\\d{6}\\.mp3"));
        assertEquals(RECORD_DIR, info.getDirectory());
        assertEquals(rec.recordFilePath, file.getPath());
        // a real MP3 that the decoder reads back with the recorded length
        assertEquals(seconds, info.getDurationSeconds());
        assertEquals(seconds, Math.round(rec.durationMs / 1000f));
        assertEquals(44100, info.getSampleRate());
        assertEquals(1, info.getChannels());
        assertEquals(128, info.getBitrate());
        // listed and saved in recordmp3file.txt
        assertEquals(1, rec.fileListView.getAdapter().getCount());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(INDEX))) {
            List<?> saved = (List<?>) in.readObject();
            assertEquals(1, saved.size());
            assertEquals(file.getName(), ((Mp3FileInfo) saved.get(0)).getFileName());
        }
    }

    @Test
    public void recordsInChunksWhenEncodingIsSlowOrUnmeasured() throws Exception {
        Mp3RecordActivity rec = openRecorder();
        Mp3FileInfo info = recordWithPause(rec, 0);
        assertRecorded(rec, info, 2);
        assertNull("the real-time path did not run", rec.ringBuffer);
        assertEquals("chunks are removed", 0, new File(RECORD_DIR + "dat").list().length);
        assertTrue("chunked input reached the waveform", rec.audioView.averageLevel != 0);
    }

    @Test
    public void recordsInRealTimeWhenEncodingIsFast() throws Exception {
        Mp3RecordActivity rec = openRecorder();
        Mp3FileInfo info = recordWithPause(rec, 100);
        assertRecorded(rec, info, 2);
        assertNotNull("the real-time path ran", rec.ringBuffer);
        assertFalse(new File(RECORD_DIR + "dat").exists());
        assertTrue("live input reached the waveform", rec.audioView.averageLevel != 0);
    }

    @Test
    public void encodeBenchmarkRunsAtStartAndChoosesThePath() throws Exception {
        // with a saved local library the time service runs the benchmark when the app starts
        Mp3FileInfo song = record(openRecorder(), new Mic(44100, 8000), 1);
        ArrayList<Mp3FileInfo> library = new ArrayList<>();
        library.add(song);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                AudioTables.storageRoot + "whwnmp3play/localmp3file.txt"))) {
            out.writeObject(library);
        }
        app.testEnTime = 0;
        WhwnMainActivity main = AppHost.launch();
        SharedPreferences saved = app.getSharedPreferences("whwn_testenmp3", 0);
        waitFor(() -> saved.getInt("test_entime", 0) > 0);
        assertEquals(saved.getInt("test_entime", 0), app.testEnTime);
        int level = app.testEnTime;
        Mp3RecordActivity rec = openRecorder(main);
        nextSecond(rec);
        record(rec, new Mic(44100, 8000), 1);
        assertEquals(level >= 10 && level <= 950, rec.ringBuffer != null);
    }

    @Test
    public void encodingOptionsAreSavedAndUsedByTheNextRecording() throws Exception {
        WhwnMainActivity main = AppHost.launch();
        Mp3RecordActivity rec = openRecorder(main);
        openMenu(rec);
        option(rec.modeButton, 1, "MPEG-2编码");
        assertEquals("22050Hz采样率", rec.sampleButton.getText().toString());
        option(rec.sampleButton, 1, "24000Hz采样率");
        option(rec.speedButton, 7, "64Kbps速率");
        option(rec.channelButton, 1, "双通道");
        SharedPreferences prefs = app.getSharedPreferences("mp3record", 0);
        assertEquals(1, prefs.getInt("mode", -1));
        assertEquals(24000, prefs.getInt("sample", -1));
        assertEquals(64, prefs.getInt("speed", -1));
        assertEquals(2, prefs.getInt("ch", -1));

        app.recordSample = 44100;
        rec.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(rec.isFinishing());
        Mp3RecordActivity again = openRecorder(main);
        assertEquals("the reopened screen reads the saved options", 24000, app.recordSample);
        Mp3FileInfo info = record(again, new Mic(24000, 8000), 1);
        assertEquals(24000, info.getSampleRate());
        assertEquals(2, info.getChannels());
        assertEquals(64, info.getBitrate());
        assertEquals(1, info.getDurationSeconds());
    }

    @Test
    public void aLowBitrateRecordingIsWrittenAtTheChosenSampleRate() throws Exception {
        Mp3RecordActivity rec = openRecorder();
        openMenu(rec);
        option(rec.speedButton, 0, "32Kbps速率");
        option(rec.sampleButton, 0, "44100Hz采样率");
        Mp3FileInfo info = record(rec, new Mic(44100, 8000), 1);
        byte[] mp3;
        try (FileInputStream in = new FileInputStream(info.getFullPath())) {
            mp3 = in.readAllBytes();
        }
        // the first frame header: MPEG version (3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5) and sample-rate index
        int i = 0;
        while ((mp3[i] & 0xFF) != 0xFF || (mp3[i + 1] & 0xE0) != 0xE0) {
            i++;
        }
        int version = (mp3[i + 1] >> 3) & 3;
        int rate = new int[] {44100, 48000, 32000}[(mp3[i + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        assertEquals(44100, rate);
        assertEquals(32, info.getBitrate());
    }

    private static int peak(short[] samples, int n) {
        int peak = 0;
        for (int i = 0; i < n; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak;
    }

    private static int peak(byte[] bytes, int n) {
        int peak = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((bytes[i] & 0xFF) | (bytes[i + 1] << 8))));
        }
        return peak;
    }

    /** Touches an option button of the menu, picks an item of its list and checks what the button shows. */
    private static void option(Button button, int item, String shown) {
        AppHost.tap(button, 0.5f);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        assertEquals(shown, button.getText().toString());
    }

    /** The title menu button slides the content aside and uncovers the options menu. */
    private static void openMenu(Mp3RecordActivity rec) throws InterruptedException {
        rec.findViewById(R.id.title_memu_bn).performClick();
        View menu = rec.findViewById(R.id.menu);
        waitFor(() -> rec.slidingLayout.isMenuOpen() && menu.isShown() && !menu.getRootView().isLayoutRequested());
    }

    /** Touches the gain bar at {@code progress} percent of its width. */
    private static void dragGain(Mp3RecordActivity rec, int progress) {
        AppHost.tap(rec.findViewById(R.id.record_volchange_seek1), progress / 100f);
    }

    @Test
    public void inputGainIsAppliedToTheRecordedPcm() throws Exception {
        Mp3RecordActivity rec = openRecorder();
        openMenu(rec);
        dragGain(rec, 0);
        assertEquals("减少音量20dB", rec.volumeText.getText().toString());
        app.testEnTime = 100;
        record(rec, new Mic(44100, 10000), 0.5);
        assertEquals(1000, peak(rec.sampleBuffer, rec.pcmCount), 30);

        dragGain(rec, 50);
        assertEquals("不进行音量调整", rec.volumeText.getText().toString());
        dragGain(rec, 100);
        assertEquals("增加音量20dB", rec.volumeText.getText().toString());
        app.testEnTime = 0;
        nextSecond(rec);
        record(rec, new Mic(44100, 1000), 0.5);
        assertEquals(10000, peak(rec.byteBuffer, rec.pcmCount), 300);
    }

    /** Two recordings a second apart: the older one 2 s long, the newer one 1 s; the file list shown. */
    private static Mp3RecordActivity recorderWithTwoFiles() throws Exception {
        Mp3RecordActivity rec = openRecorder();
        record(rec, new Mic(44100, 8000), 2);
        nextSecond(rec);
        record(rec, new Mic(44100, 8000), 1);
        rec.findViewById(R.id.whhy_mp3info_bn).performClick();
        assertEquals(View.VISIBLE, rec.fileLayout.getVisibility());
        return rec;
    }

    private static String rowFile(Mp3RecordActivity rec, int row) {
        String text = (String) ((Map<?, ?>) rec.listItems.get(row)).get("ItemText");
        return text.substring(0, text.indexOf(' '));
    }

    private static String fileName(Mp3RecordActivity rec, int index) {
        return ((Mp3FileInfo) rec.recordFiles.get(index)).getFileName();
    }


    private static void chooseOption(Mp3RecordActivity rec, int option) {
        rec.findViewById(R.id.title_set_bn).performClick();
        assertTrue(rec.choiceDialog.isShowing());
        ((ListView) rec.choiceDialog.findViewById(R.id.my_menu_listview)).performItemClick(null, option, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row and picks an item of the record's context menu. */
    private static void contextMenu(Mp3RecordActivity rec, int row, int item) {
        rec.fileListView.getOnItemLongClickListener().onItemLongClick(rec.fileListView, null, row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordListSortsAndClears() throws Exception {
        Mp3RecordActivity rec = recorderWithTwoFiles();
        String older = fileName(rec, 0);
        String newer = fileName(rec, 1);
        assertEquals("by name, newest first", newer, rowFile(rec, 0));
        chooseOption(rec, 1);
        assertEquals("by length, longest first", older, rowFile(rec, 0));
        chooseOption(rec, 0);
        assertEquals(newer, rowFile(rec, 0));
        chooseOption(rec, 2);
        assertEquals("by size, largest first", older, rowFile(rec, 0));

        chooseOption(rec, 3);
        AppHost.confirm();
        assertEquals(0, rec.recordFiles.size());
        assertFalse(new File(INDEX).exists());
        assertEquals("the files stay", 2, new File(RECORD_DIR).list((d, n) -> n.endsWith(".mp3")).length);
        rec.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.mp3(new File(RECORD_DIR), "take.2.mp3", 1, 2, 128);
        WhwnMainActivity main = AppHost.launch();
        assertEquals("reopening finds them again, and one with a dot in its name", 3, openRecorder(main).recordFiles.size());
    }

    @Test
    public void deletesTheLastTheSelectedOrAllRecordings() throws Exception {
        Mp3RecordActivity rec = recorderWithTwoFiles();
        nextSecond(rec);
        Mp3FileInfo last = record(rec, new Mic(44100, 8000), 1);
        rec.deleteButton.performClick();
        AppHost.confirm();
        assertFalse(new File(last.getFullPath()).exists());
        assertEquals(2, rec.recordFiles.size());
        assertEquals("", rec.recordFilePath);
        rec.deleteButton.performClick();
        assertFalse("nothing is left to delete as the last recording", ShadowAlertDialog.getLatestAlertDialog().isShowing());

        String older = fileName(rec, 0);
        contextMenu(rec, 1, 1);
        AppHost.confirm();
        assertFalse(new File(RECORD_DIR + older).exists());
        assertEquals(1, rec.recordFiles.size());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(INDEX))) {
            assertEquals(1, ((List<?>) in.readObject()).size());
        }

        chooseOption(rec, 4);
        AppHost.confirm();
        assertEquals(0, rec.recordFiles.size());
        assertEquals(0, new File(RECORD_DIR).list((d, n) -> n.endsWith(".mp3")).length);
        assertFalse(new File(INDEX).exists());
    }

    @Test
    public void shareAndRingtoneNeedALogin() throws Exception {
        Mp3RecordActivity rec = recorderWithTwoFiles();
        String newest = RECORD_DIR + fileName(rec, 1);
        contextMenu(rec, 0, 2);
        assertEquals("只有用户登陆后才能实现录音的分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rec).getNextStartedActivity());
        contextMenu(rec, 0, 3);
        assertEquals("只有用户登陆后才能将此录音设为铃声", ShadowToast.getTextOfLatestToast());

        app.loggedIn = true;
        contextMenu(rec, 0, 2);
        Intent chooser = shadowOf(rec).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertEquals(Uri.fromFile(new File(newest)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playsRecordingsFromTheFooterAndOpensThemInThePlayer() throws Exception {
        Mp3RecordActivity rec = recorderWithTwoFiles();
        String last = rec.recordFilePath;
        rec.playFooterButton.performClick();
        AppHost.runServices();
        assertEquals("the footer plays the last recording", last, app.mp3Path);
        waitFor(() -> rec.visible);
        assertTrue("playback reached the waveform", rec.pcmCount > 0);

        rec.playFooterButton.performClick();
        AppHost.runServices();
        assertFalse("the footer sends stop (3) before its toggle (2)", app.isPcmRunning());
        rec.findViewById(R.id.next_footer).performClick();
        AppHost.runServices();
        assertEquals(RECORD_DIR + fileName(rec, 1), app.mp3Path);

        SeekBar seek = rec.playSeekBar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(500);
        drag.onStopTrackingTouch(seek);
        Intent seekTo = null;
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            seekTo = sent;
        }
        assertEquals(10, seekTo.getIntExtra("MSG", 0));
        assertEquals(500, seekTo.getIntExtra("mp3program", 0));

        rec.findViewById(R.id.whhy_home_footer_gc_layout).performClick();
        Intent player = shadowOf(rec).getNextStartedActivity();
        assertEquals(Mp3PlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(app.mp3Path, player.getStringExtra("mp3name"));
        assertEquals(999998, player.getIntExtra("mp3source", 0));
    }
}
