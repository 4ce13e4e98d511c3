package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.audio.WaveformView2;
import com.telnobex.model.AudioSettings;
import com.telnobex.model.IntQuad;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.Mp3VolumeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The MP3 maker, opened from the main screen's make button. Sources are the server stand-in's songs. */
@RunWith(RobolectricTestRunner.class)
public class MakerTest {

    private static final String MAKE = AudioTables.storageRoot + "whwnmp3play/make/";
    private static final String OUT = AudioTables.storageRoot + "whwnmp3play/out/";

    private WhwnMainActivity main;
    private WhhyPlayApp app;
    private Mp3MakeActivity maker;

    @Before
    public void setUp() throws Exception {
        AppHost.prepareDevice();
        main = AppHost.launch();
        app = (WhhyPlayApp) main.getApplication();
    }

    private void openMaker() throws Exception {
        main.findViewById(R.id.bt_ddd).performClick();
        maker = AppHost.startNext(main, Mp3MakeActivity.class);
        AppHost.runServices();
    }

    /** A song of the server stand-in, placed among the made files so the maker lists it. */
    private static void addMadeFile(String song) throws Exception {
        Files.copy(new File("stubs/server/data/songs/" + song).toPath(), new File(MAKE + song).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out: " + what);
    }

    private static void pick(Dialog listDialog, int position) {
        ListView list = (ListView) listDialog.findViewById(R.id.my_menu_listview);
        list.performItemClick(null, position, position);
        idle();
    }


    private static void chooseInAlert(int position) {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
        AppHost.confirm();
    }

    private static void chooseItem(int position) {
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
        idle();
    }

    /** The user lets go of a seek bar at the given position. */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static int level(List<?> data, int i) {
        return Math.abs(((IntQuad) data.get(i)).getCurrent());
    }

    /** Source tab, title button, "made files" type, first file: the track is analysed and drawn. */
    private void loadFirstMadeFile(int tab) throws Exception {
        maker.findViewById(tab).performClick();
        maker.findViewById(R.id.maketitle_choice_bn).performClick();
        idle();
        chooseInAlert(3);
        pick(maker.mp3filecd, 0);
        int track = maker.currentChannelIndex;
        waitFor("analysis", () -> maker.channelViews[track].getSampleCount() > 1 && !maker.channelViews[track].touchLocked);
    }

    /** Edit mode on, begin marker at column 5, end marker at column 40, edit mode off. */
    private void selectRegion() {
        maker.findViewById(R.id.mp3_edit_ck).performClick();
        maker.findViewById(R.id.whhy_mp3src_begin).performClick();
        tap(maker.channelViews[0], 5);
        maker.findViewById(R.id.whhy_mp3src_end).performClick();
        tap(maker.channelViews[0], 40);
        maker.findViewById(R.id.mp3_edit_ck).performClick();
    }

    /** The title menu of a source track, then one of its entries. */
    private void titleMenu(int position) {
        maker.findViewById(R.id.title_memu_bn).performClick();
        pick(maker.choiceDialog, position);
    }

    /** Two units from track 1: the region at the tail, then the whole track at the head. */
    private void twoUnits() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        selectRegion();
        titleMenu(2);
        maker.channelViews[0].startIndex = 0;
        titleMenu(1);
        maker.findViewById(R.id.whhy_mp3makeout_bn).performClick();
    }

    /** A held press on an output unit opens its menu; then one of its entries. */
    private void unitMenu(float x, int position) {
        View wave = maker.outputWave;
        long t = SystemClock.uptimeMillis();
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, x, 20, 0));
        wave.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, 20, 0));
        pick(ShadowDialog.getLatestDialog(), position);
    }

    /** The output window's function menu, then one of its entries. */
    private void outputMenu(int position) {
        maker.findViewById(R.id.mp3_make_out_funchoice_footer).performClick();
        pick(maker.funcChoiceDialog, position);
    }

    /** The long-press menu of a made file, then one of its entries. */
    private void fileMenu(int row, int itemId) {
        maker.makeFileListView.getOnItemLongClickListener().onItemLongClick(maker.makeFileListView, null, row, row);
        ContextMenuBuilder menu = new ContextMenuBuilder(maker);
        maker.makeFileListView.createContextMenu(menu);
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    private void setPaid(boolean vip) {
        app.loggedIn = true;
        app.vip = vip;
        app.username = "tester";
        app.loginDate = new Date();
    }

    @Test
    public void encoderSettingsAreSavedInTheMakeSettings() throws Exception {
        openMaker();
        maker.findViewById(R.id.title_memu_bn).performClick();
        waitFor("menu", () -> maker.findViewById(R.id.menu).getVisibility() == View.VISIBLE);
        assertTrue(maker.slidingLayout.isMenuOpen());
        maker.findViewById(R.id.whhy_make_ch_bt).performClick();
        chooseItem(0);
        maker.findViewById(R.id.whhy_make_mode_bt).performClick();
        chooseItem(1);
        maker.findViewById(R.id.whhy_make_sample_bt).performClick();
        chooseItem(2);
        maker.findViewById(R.id.whhy_make_speed_bt).performClick();
        chooseItem(3);
        app.loadMp3MakeSettings();
        assertEquals(1, app.makeMode);
        assertEquals(AudioTables.sampleRateTable[1][2], app.makeSample);
        assertEquals(AudioTables.bitrateTable[1][2][4], app.makeSpeed);
        assertEquals(1, app.makeChannels);
        assertEquals(app.makeSample, maker.sampleRate);
        assertEquals(1, maker.channelCount);
    }

    @Test
    public void sourceIsDecodedOnceThenLoadedFromTheCache() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        assertEquals("morning-tone.mp3", maker.channelViews[0].songName);
        assertTrue(new File(AudioTables.storageRoot + "whwnmp3play/voldata/morning-tone.mp3v").exists());
        maker.findViewById(R.id.whhy_mp3src_bn2).performClick();
        maker.findViewById(R.id.maketitle_choice_bn).performClick();
        idle();
        chooseInAlert(3);
        pick(maker.mp3filecd, 0);
        assertEquals(maker.channelViews[0].getSampleCount(), maker.channelViews[1].getSampleCount());
        assertEquals(View.GONE, maker.findSeekBars[1].getVisibility());
    }

    @Test
    public void previewPlaysSeeksAndStops() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        maker.findViewById(R.id.play_footer).performClick();
        waitFor("playback start", () -> maker.playbackRunning);
        drag(maker.playSeek, 500);
        waitFor("seek", () -> maker.playPosition >= maker.durationMs * 500);
        maker.findViewById(R.id.stop_footer).performClick();
        waitFor("playback end", () -> "播放完成".contentEquals(maker.playFooterTime.getText()));
        assertFalse(maker.playbackRunning);
        assertEquals(0, maker.playSeek.getProgress());
    }

    @Test
    public void regionIsSelectedWithTheMarkers() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        selectRegion();
        assertEquals(5, maker.channelViews[0].startIndex);
        assertEquals(40, maker.channelViews[0].endIndex);
        assertFalse(maker.channelViews[0].editMode);
    }

    @Test
    public void cutCopiesTheRegionIntoANewMadeFile() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        selectRegion();
        int from = ((IntQuad) maker.channelViews[0].samples.get(5)).getHigh();
        int to = ((IntQuad) maker.channelViews[0].samples.get(40)).getHigh();
        titleMenu(0);
        assertEquals(2, maker.makeFileList.size());
        assertEquals(to - from, new File(maker.lastPath).length());
        assertEquals(6, maker.currentChannelIndex);
    }

    @Test
    public void regionBecomesAnOutputUnit() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        selectRegion();
        titleMenu(2);
        assertEquals(1, maker.outputWave.segments.size());
        Mp3VolumeInfo unit = maker.outputWave.segments.get(0);
        assertEquals(5, unit.startIndex);
        assertEquals(40, unit.endIndex);
        assertEquals(35, unit.displayData.size());
        assertTrue(maker.outputModified);
    }

    @Test
    public void unitsAreMovedDeletedAndReEdited() throws Exception {
        twoUnits();
        Mp3VolumeInfo region = maker.outputWave.segments.get(1);
        unitMenu(2, 1);
        assertEquals(region, maker.outputWave.segments.get(0));
        unitMenu(2, 4);
        assertEquals(0, maker.currentChannelIndex);
        assertTrue(maker.channelViews[0].isModifying);
        assertEquals(region.startIndex, maker.channelViews[0].startIndex);
        unitMenu(2, 5);
        AppHost.confirm();
        assertEquals(1, maker.outputWave.segments.size());
        assertFalse(maker.outputWave.segments.contains(region));
    }

    @Test
    public void fadeInAndGainRedrawTheUnitCurve() throws Exception {
        twoUnits();
        Mp3VolumeInfo unit = maker.outputWave.segments.get(maker.outputWave.selectedSegment);
        int duration = maker.outputWave.getSegmentDuration(maker.outputWave.selectedSegment);
        maker.findViewById(R.id.out_footer_volin).performClick();
        assertEquals(View.VISIBLE, maker.volChangeLayout.getVisibility());
        maker.volChangeUseCheck.performClick();
        drag(maker.volSeek1, 50);
        maker.findViewById(R.id.out_footer_volin).performClick();
        assertTrue(unit.fadeInEnabled);
        assertEquals(Math.min(duration, 10000) / 2, unit.fadeInMs);
        int early = unit.displayData.size() / 8;
        int late = unit.displayData.size() - 2;
        assertTrue(level(unit.volumeData, early) < level(unit.displayData, early));
        assertEquals(level(unit.displayData, late), level(unit.volumeData, late));

        maker.findViewById(R.id.out_footer_vol).performClick();
        maker.volChangeUseCheck.performClick();
        drag(maker.volSeek1, 25);
        maker.findViewById(R.id.out_footer_vol).performClick();
        assertEquals(-10, unit.bassGain);
        assertTrue(unit.gainEnabled);
        assertTrue(level(unit.volumeData, late) < level(unit.displayData, late) / 2);
        assertEquals(View.INVISIBLE, maker.volChangeLayout.getVisibility());
    }

    @Test
    public void effectsAndEqAreKeptPerUnit() throws Exception {
        twoUnits();
        AudioSettings params = maker.outputWave.segments.get(maker.outputWave.selectedSegment).params;
        maker.findViewById(R.id.out_footer_mix).performClick();
        assertEquals(View.VISIBLE, maker.mixChangeLayout.getVisibility());
        maker.findViewById(R.id.cb_echo).performClick();
        maker.findViewById(R.id.whhy_audio_rfft_10).performClick();
        maker.findViewById(R.id.cb_rfft_choice).performClick();
        pick(maker.funccd, 2);
        maker.preampSeek.setProgress(18);
        maker.findViewById(R.id.whhy_audio_close_bn).performClick();
        assertTrue(params.enableReservoir);
        assertEquals(10, params.bandCount);
        assertEquals(2, params.presetIndex);
        assertEquals(8f, params.windowBuffer[0], 0f);
        assertEquals(18, params.preamp);
        assertTrue(maker.mixCheck.isChecked());
        AudioSettings other = maker.outputWave.segments.get(1 - maker.outputWave.selectedSegment).params;
        assertFalse(other.enableReservoir);
        assertEquals(0f, other.windowBuffer[0], 0f);
    }

    @Test
    public void outputPlaysAllUnitsThenOne() throws Exception {
        twoUnits();
        maker.findViewById(R.id.out_play_footer).performClick();
        waitFor("output playing", () -> maker.encodingActive);
        waitFor("output end", () -> "输出播放完成".contentEquals(maker.outFooterDesc.getText()));
        assertFalse(maker.encodingActive);
        maker.outFooterDesc.setText("");
        maker.findViewById(R.id.out_choice_play).performClick();
        assertTrue(maker.choiceMode);
        waitFor("unit end", () -> "输出播放完成".contentEquals(maker.outFooterDesc.getText()));
    }

    @Test
    public void outputProjectIsSavedOpenedDiscardedClearedAndDeleted() throws Exception {
        twoUnits();
        outputMenu(1);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("proj");
        AppHost.confirm();
        File saved = new File(OUT + "proj.out");
        assertTrue(saved.exists());
        assertTrue(app.outFileNames.contains("proj"));
        assertFalse(maker.outputModified);

        outputMenu(5);
        AppHost.confirm();
        assertEquals(0, maker.outputWave.segments.size());
        outputMenu(4);
        pick(maker.filecd, app.outFileNames.indexOf("proj"));
        assertEquals(2, maker.outputWave.segments.size());
        assertEquals("proj", maker.outputFileName);

        maker.findViewById(R.id.out_footer_volin).performClick();
        maker.volChangeUseCheck.performClick();
        maker.findViewById(R.id.out_footer_volin).performClick();
        assertTrue(maker.outputModified);
        outputMenu(2);
        assertFalse(maker.outputWave.segments.get(0).fadeInEnabled);

        outputMenu(6);
        AppHost.confirm();
        assertFalse(saved.exists());
        assertFalse(app.outFileNames.contains("proj"));
        assertEquals("", maker.outputFileName);
    }

    @Test
    public void makeMp3RendersTheUnitsWhenPaid() throws Exception {
        twoUnits();
        setPaid(true);
        outputMenu(8);
        AppHost.confirm();
        assertEquals(1, app.outputCount);
        waitFor("made file", () -> maker.makeFileList.size() == 2);
        File made = new File(maker.lastPath);
        assertTrue(made.getName().matches("\\d{8}-\\d{6}\\.mp3"));
        Mp3FileInfo info = new Mp3FileInfo();
        assertTrue(info.addFileWithLyrics(made.getPath(), "") >= 0);
        assertEquals(app.makeSample, info.getSampleRate());
    }

    @Test
    public void makeMp3StaysBehindLoginAndPaidState() throws Exception {
        twoUnits();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        outputMenu(8);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(toast().startsWith("只有是登陆注册的用户"));

        setPaid(false);
        outputMenu(8);
        AppHost.confirm();
        assertEquals(0, app.outputCount);
        assertFalse(maker.recordingRunning);
        assertEquals(1, new File(MAKE).list().length);
    }

    @Test
    public void madeFilesAreSortedPlayedSharedAndDeleted() throws Exception {
        addMadeFile("morning-tone.mp3");
        addMadeFile("blue-wave.mp3");
        assertTrue(new File(MAKE + "blue-wave.mp3").renameTo(new File(MAKE + "blue.wave.mp3")));
        openMaker();
        maker.findViewById(R.id.whhy_mp3makefile_bn).performClick();
        assertEquals(View.VISIBLE, maker.makeFileListView.getVisibility());
        assertEquals(2, maker.makeFileListView.getAdapter().getCount());
        maker.findViewById(R.id.maketitle_choice_bn).performClick();
        chooseInAlert(1);
        Mp3FileInfo first = maker.makeFileList.get(maker.makeFileList.get(0).getLastResult() == 0 ? 0 : 1);
        for (Mp3FileInfo f : maker.makeFileList) {
            assertTrue(first.getFileLength() >= f.getFileLength());
        }

        maker.makeFileListView.performItemClick(null, 0, 0);
        waitFor("file playback end", () -> "播放完成".contentEquals(maker.fileMakeFooterDesc.getText()));
        assertEquals(first.getFileName(), maker.fileMakeFooterName.getText().toString());

        fileMenu(0, 11118);
        assertTrue(app.playList.contains(first));
        fileMenu(0, 1113);
        assertTrue(toast().startsWith("只有用户登陆后"));
        setPaid(false);
        fileMenu(0, 1113);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(maker).getNextStartedActivity().getAction());

        fileMenu(0, 1112);
        AppHost.confirm();
        assertFalse(new File(first.getFullPath()).exists());
        assertEquals(1, maker.makeFileList.size());
    }

    @Test
    public void backAsksAboutChangesThenRestoresThePlaylist() throws Exception {
        twoUnits();
        maker.encodingActive = true;
        maker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(toast().startsWith("输出窗口可能正在输出制作"));
        assertFalse(maker.isFinishing());
        maker.encodingActive = false;

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        maker.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(maker.isFinishing());
        Mp3FileInfo song = new Mp3FileInfo();
        song.addFileWithLyrics(MAKE + "morning-tone.mp3", "");
        app.playList.add(song);
        AppHost.confirm();
        assertTrue(maker.isFinishing());
        Intent restore = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getIntExtra("MSG", 0) == 600) {
                restore = i;
            }
        }
        assertEquals(1, ((List<?>) restore.getSerializableExtra("localfilelist")).size());
    }

    @Test
    public void sourceTypeWithoutFilesOffersNothing() throws Exception {
        openMaker();
        maker.findViewById(R.id.whhy_mp3src_bn1).performClick();
        maker.findViewById(R.id.maketitle_choice_bn).performClick();
        idle();
        chooseInAlert(3);
        assertNull(maker.mp3filecd);
        assertTrue(toast().startsWith("没有发现MP3素材文件"));
    }

    @Test
    public void previewIsRefusedWhileEditing() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        maker.findViewById(R.id.mp3_edit_ck).performClick();
        maker.findViewById(R.id.play_footer).performClick();
        assertFalse(maker.playbackRunning);
        assertTrue(toast().startsWith("正在编辑状态"));
    }

    @Test
    public void cutIgnoresRegionsOfFiveColumnsOrLess() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        maker.channelViews[0].startIndex = 5;
        maker.channelViews[0].endIndex = 10;
        titleMenu(0);
        assertEquals(1, new File(MAKE).list().length);
        assertEquals(0, maker.currentChannelIndex);
    }

    @Test
    public void projectNeedsANameAndABrokenOneIsNotOpened() throws Exception {
        twoUnits();
        outputMenu(1);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("");
        AppHost.confirm();
        assertEquals(0, new File(OUT).list().length);
        assertTrue(maker.outputModified);

        Files.write(new File(OUT + "bad.out").toPath(), new byte[] {1, 2, 3});
        app.loadOutFileNames();
        outputMenu(4);
        pick(maker.filecd, app.outFileNames.indexOf("bad"));
        assertEquals(2, maker.outputWave.segments.size());
        assertEquals("", maker.outputFileName);
    }

    @Test
    public void pinchHeldApartZoomsByTheFingerSpread() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        pinch(maker.channelViews[0], 3);
        maker.findViewById(R.id.mp3_edit_ck).performClick();
        maker.findViewById(R.id.whhy_mp3src_end).performClick();
        tap(maker.channelViews[0], 30);
        assertEquals(20, maker.channelViews[0].endIndex);
    }

    @Test
    public void endMarkerTappedInTheRightMarginIsDrawnAtTheLastColumn() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        WaveformView2 track = maker.channelViews[0];
        pinch(track, 1);
        maker.findViewById(R.id.mp3_edit_ck).performClick();
        maker.findViewById(R.id.whhy_mp3src_end).performClick();
        tap(track, (track.getSampleCount() + 5) * 1.5f);
        track.draw(new Canvas(Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(track.getSampleCount() - 1, track.endIndex);
    }

    /** Two fingers go down 100 px apart, spread to 150 px and are held there over some moves. */
    private static void pinch(View view, int moves) {
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, 100));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        for (int i = 0; i < moves; i++) {
            view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 150));
        }
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 150));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1, 150));
        idle();
    }

    private static MotionEvent fingers(int action, int count, float spread) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * spread;
            coords[i].y = 20;
        }
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void projectWithAOneCharacterNameIsSaved() throws Exception {
        twoUnits();
        outputMenu(1);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("p");
        AppHost.confirm();
        assertTrue(new File(OUT + "p.out").exists());
        assertFalse(maker.outputModified);
    }

    @Test
    public void cutFromTheTrackMenuEndingInTheLastBlockCopiesOnlyTheRegion() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        List<?> samples = maker.channelViews[0].samples;
        maker.channelViews[0].startIndex = samples.size() - 8;
        maker.channelViews[0].endIndex = samples.size() - 2;
        int from = ((IntQuad) samples.get(samples.size() - 8)).getHigh();
        int to = ((IntQuad) samples.get(samples.size() - 2)).getHigh();
        ContextMenuBuilder menu = new ContextMenuBuilder(maker);
        maker.channelViews[0].createContextMenu(menu);
        menu.performIdentifierAction(1110, 0);
        idle();
        assertEquals(2, maker.makeFileList.size());
        assertEquals(to - from, new File(maker.lastPath).length());
    }

    @Test
    public void madeMp3KeepsTheEncodersLastFrames() throws Exception {
        addMadeFile("morning-tone.mp3");
        openMaker();
        loadFirstMadeFile(R.id.whhy_mp3src_bn1);
        titleMenu(2);
        maker.findViewById(R.id.whhy_mp3makeout_bn).performClick();
        setPaid(true);
        outputMenu(8);
        AppHost.confirm();
        waitFor("made file", () -> maker.makeFileList.size() == 2);
        Mp3FileInfo made = maker.makeFileList.get(1);
        // only the last part-block, less than one frame, may be left out
        double frame = 1152.0 / made.getSampleRate();
        assertTrue(seconds(made) > maker.outputWave.getSegmentDuration(0) / 1000.0 - frame);
    }

    /** Playing time of a constant-bitrate MP3 from its size. */
    private static double seconds(Mp3FileInfo mp3) {
        return (mp3.getFileLength() - mp3.getFrameOffset()) * 8.0 / mp3.getBitrate() / 1000;
    }
}
