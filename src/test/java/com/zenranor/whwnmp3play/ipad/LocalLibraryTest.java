package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.model.Mp3FileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The local music library, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {

    private File music;
    private WhwnMainActivity main;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppHost.prepareDevice();
        music = new File(AudioTables.storageRoot, "music");
        delete(music);
        music.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private static File listFile() {
        return new File(AudioTables.storageRoot + "whwnmp3play/localmp3file.txt");
    }

    @SuppressWarnings("unchecked")
    private static List<Mp3FileInfo> savedInfos(File file) throws Exception {
        if (!file.exists()) return new ArrayList<Mp3FileInfo>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<Mp3FileInfo>) in.readObject();
        }
    }

    private static List<String> saved() throws Exception {
        List<String> paths = new ArrayList<String>();
        for (Mp3FileInfo info : savedInfos(listFile())) paths.add(info.getFullPath());
        return paths;
    }

    /** Starts the app and waits for TimeService's start-up scan (message 700). */
    private void launch() throws Exception {
        main = AppHost.launch();
        joinScan();
    }

    private static void joinScan() throws Exception {
        TimeService service = AppHost.service(TimeService.class);
        assertNotNull("main starts TimeService", service);
        service.rescanThread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LocalMp3Activity openLocal() {
        main.findViewById(R.id.bt_aaa).performClick();
        return AppHost.startNext(main, LocalMp3Activity.class);
    }

    private static List<String> rows(LocalMp3Activity local) {
        List<String> rows = new ArrayList<String>();
        if (local.mp3Files != null && local.mp3Files.size() > 0) {
            for (int i = 0; i < local.listData.size(); i++) rows.add((String) local.listData.get(i).get("Mp3name"));
        }
        return rows;
    }

    /** Taps an entry of the title menu (0 scan, 1 sort, 2 clear, 3 add to my list). */
    private static void menu(LocalMp3Activity local, int position) {
        local.findViewById(R.id.local_title_menu_bn).performClick();
        ListView list = (ListView) local.itemHolder.findViewById(R.id.my_menu_listview);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the latest single-choice dialog and confirms it. */
    private static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String path(File f) {
        return f.getPath();
    }

    // ---- job 4: auto scan at start -------------------------------------------------------------

    @Test
    public void autoScanMergesMp3FilesOnDefaultInstall() throws Exception {
        File a = AppHost.mp3(music, "a.mp3", 1, 2, 128);
        File b = AppHost.mp3(new File(music, "sub"), "b.mp3", 1, 2, 128);
        new FileOutputStream(new File(music, "a.lrc")).close();
        launch();
        List<String> paths = saved();
        assertEquals(2, paths.size());
        assertTrue(paths.containsAll(Arrays.asList(path(a), path(b))));
        LocalMp3Activity local = openLocal();
        assertEquals(2, rows(local).size());
        assertEquals("a.lrc", find(local, a).getLrcName());

        File tagged = new File(music, "morning-tone.mp3");
        Files.copy(new File("stubs/server/data/songs/morning-tone.mp3").toPath(), tagged.toPath());
        Mp3FileInfo info = new Mp3FileInfo();
        assertTrue(info.addFile(tagged.getPath()) >= 0 && info.refreshMetadata() >= 0);
        assertEquals("tags and stream info read through Mp3FileInfo match the file",
                Arrays.asList("Morning Tone", "Test Band", 22050, 1, 32, 3),
                Arrays.asList(info.getTitle(), info.getArtist(), info.getSampleRate(), info.getChannels(),
                        info.getBitrate(), info.getDurationSeconds()));
    }

    private static Mp3FileInfo find(LocalMp3Activity local, File f) {
        for (Mp3FileInfo info : local.mp3Files) if (info.getFullPath().equals(f.getPath())) return info;
        return null;
    }

    @Test
    public void scanSkipsAppFolderAndNamesThatAreNotMp3() throws Exception {
        AppHost.mp3(music, "c.mp3", 1, 2, 128);
        AppHost.mp3(music, "x.y.mp3", 1, 2, 128);
        AppHost.mp3(music, "a.b.c.mp3", 1, 2, 128);
        AppHost.mp3(new File(AudioTables.storageRoot, "whwnmp3play/make"), "m.mp3", 1, 2, 128);
        new FileOutputStream(new File(music, "d.wav")).close();
        launch();
        List<String> paths = saved();
        assertEquals(3, paths.size());
        assertTrue(paths.contains(new File(music, "c.mp3").getPath()));
        assertTrue(paths.contains(new File(music, "x.y.mp3").getPath()));
        assertTrue(paths.contains(new File(music, "a.b.c.mp3").getPath()));
    }

    @Test
    public void scanOnLaterStartReloadsTheOpenList() throws Exception {
        launch();
        assertFalse("nothing found, nothing saved", listFile().exists());
        LocalMp3Activity local = openLocal();
        assertEquals(0, rows(local).size());
        File e = AppHost.mp3(music, "e.mp3", 1, 2, 128);
        main = Robolectric.buildActivity(WhwnMainActivity.class).setup().get();
        AppHost.runServices();
        joinScan();
        assertEquals(Arrays.asList(path(e)), rows(local));
    }

    @Test
    public void startWithSavedListRunsEncodeBenchmarkInsteadOfScan() throws Exception {
        AppHost.mp3(music, "f.mp3", 1, 2, 128);
        launch();
        assertEquals(1, saved().size());
        AppHost.mp3(music, "g.mp3", 1, 2, 128);
        Robolectric.buildActivity(WhwnMainActivity.class).setup();
        AppHost.runServices();
        WhhyPlayApp app = (WhhyPlayApp) AppHost.app();
        for (int i = 0; i < 400 && !app.getSharedPreferences("whwn_testenmp3", 0).contains("test_entime"); i++) Thread.sleep(10);
        assertTrue("the benchmark stores its time", app.getSharedPreferences("whwn_testenmp3", 0).contains("test_entime"));
        assertEquals(1, saved().size());
    }

    // ---- job 1: list, tabs, sort ---------------------------------------------------------------

    @Test
    public void libraryListTabsAndSortDialog() throws Exception {
        File big = AppHost.mp3(music, "h.mp3", 3, 2, 128);
        File small = AppHost.mp3(music, "i.mp3", 1, 2, 128);
        launch();
        LocalMp3Activity local = openLocal();
        assertEquals(2, rows(local).size());
        assertTrue(((String) local.listData.get(0).get("ItemText")).contains(music.getPath()));
        local.findViewById(R.id.whhy_audio_local_me).performClick();
        assertEquals(3, local.viewMode);
        assertFalse(((String) local.listData.get(0).get("ItemText")).contains(music.getPath()));
        local.findViewById(R.id.whhy_audio_local_mylike).performClick();
        assertEquals(0, local.listData.size());
        local.findViewById(R.id.whhy_audio_local_filename).performClick();
        assertEquals(Arrays.asList(path(big), path(small)), rows(local));
        menu(local, 1);
        choose(1);
        assertEquals("sorted by size", Arrays.asList(path(small), path(big)), rows(local));
    }

    // ---- job 2: filter and clear ---------------------------------------------------------------

    @Test
    public void clearDialogFiltersAndSaves() throws Exception {
        File lyric = AppHost.mp3(music, "j.mp3", 1, 2, 192);
        new FileOutputStream(new File(music, "j.lrc")).close();
        File lowRate = AppHost.mp3(music, "k.mp3", 12, 1, 32);
        File shortSong = AppHost.mp3(music, "l.mp3", 2, 2, 192);
        launch();
        LocalMp3Activity local = openLocal();
        assertEquals(3, rows(local).size());
        menu(local, 2);
        choose(2);
        assertEquals("bitrate below 130 dropped", 2, saved().size());
        assertFalse(saved().contains(path(lowRate)));
        menu(local, 2);
        choose(3);
        assertFalse("1-9 s songs dropped", saved().contains(path(shortSong)));
        assertEquals(0, saved().size());
    }

    @Test
    public void clearDialogKeepsSongsWithLyricsOrClearsAll() throws Exception {
        File lyric = AppHost.mp3(music, "m.mp3", 1, 2, 128);
        new FileOutputStream(new File(music, "m.lrc")).close();
        AppHost.mp3(music, "n.mp3", 1, 2, 128);
        launch();
        LocalMp3Activity local = openLocal();
        menu(local, 2);
        choose(1);
        assertEquals(Arrays.asList(path(lyric)), saved());
        menu(local, 2);
        choose(0);
        assertFalse("clear all deletes the list file", listFile().exists());
        assertEquals(0, rows(local).size());
    }

    // ---- job 3: manual scan --------------------------------------------------------------------

    /** Opens the folder browser from the menu and walks from "/" to {@code dir} by tapping rows. */
    private Mp3FileSearchActivity browseTo(LocalMp3Activity local, File dir) throws Exception {
        menu(local, 0);
        Intent open = started(local, Mp3FileSearchActivity.class, 10002);
        Mp3FileSearchActivity search = Robolectric.buildActivity(Mp3FileSearchActivity.class, open).setup().get();
        ListView folders = (ListView) search.findViewById(R.id.fileListView);
        List<File> chain = new ArrayList<File>();
        for (File f = dir; f.getParentFile() != null; f = f.getParentFile()) chain.add(0, f);
        for (File step : chain) {
            int row = search.filePaths.indexOf(step.getPath());
            assertTrue("row for " + step, row >= 0);
            folders.performItemClick(null, row, row);
        }
        assertEquals(dir.getPath(), search.currentPath);
        return search;
    }

    private static LocalSaveActivity searchAndShow(Mp3FileSearchActivity search) throws Exception {
        search.findViewById(R.id.whhy_file_search_bn).performClick();
        Intent next = started(search, LocalSaveActivity.class, 10003);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(LocalSaveActivity.class, next).setup().get();
    }

    /** Waits (up to 5 s) for {@code from} to start {@code cls} for result {@code request}. */
    private static Intent started(android.app.Activity from, Class<?> cls, int request) throws Exception {
        for (int i = 0; i < 500; i++) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next == null) Thread.sleep(10);
            else if (next.requestCode == request && next.intent.getComponent().getClassName().equals(cls.getName())) return next.intent;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void manualScanPicksCheckedSongsAndMergesThem() throws Exception {
        File o = AppHost.mp3(new File(music, "new"), "o.mp3", 1, 2, 128);
        launch();
        LocalMp3Activity local = openLocal();
        assertEquals(Arrays.asList(path(o)), rows(local));
        File p = AppHost.mp3(new File(music, "new/deep"), "p.2.mp3", 1, 2, 128);
        AppHost.mp3(new File(music, "new/deep"), "unchecked.mp3", 1, 2, 128);
        Mp3FileSearchActivity search = browseTo(local, new File(music, "new"));
        LocalSaveActivity pick = searchAndShow(search);
        assertEquals(3, pick.songs.size());
        ListView list = (ListView) pick.findViewById(R.id.local_save_list);
        for (int row = 0; row < pick.songs.size(); row++) {
            if (!pick.songs.get(row).getTitle().equals("unchecked.mp3")) {
                pick.adapter.getView(row, null, list).findViewById(R.id.list_check_select).performClick();
            }
        }
        pick.findViewById(R.id.local_save_ok_bn).performClick();
        assertEquals(2, ((List<?>) shadowOf(pick).getResultIntent().getSerializableExtra("fileinfo")).size());
        shadowOf(search).receiveResult(new Intent(pick, LocalSaveActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(local).receiveResult(new Intent(local, Mp3FileSearchActivity.class), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("a listed song is not added again", Arrays.asList(path(o), path(p)), rows(local));
        assertEquals(2, saved().size());
    }

    @Test
    public void cancelOrConfirmWithNothingCheckedHandsNothingBack() throws Exception {
        launch();
        LocalMp3Activity local = openLocal();
        AppHost.mp3(new File(music, "q"), "q.mp3", 1, 2, 128);
        for (int button : new int[] {R.id.local_save_cancel_bn, R.id.local_save_ok_bn}) {
            Mp3FileSearchActivity search = browseTo(local, new File(music, "q"));
            LocalSaveActivity pick = searchAndShow(search);
            pick.findViewById(button).performClick();
            assertEquals(10004, shadowOf(pick).getResultCode());
            shadowOf(search).receiveResult(new Intent(pick, LocalSaveActivity.class), 10004, shadowOf(pick).getResultIntent());
            assertEquals(10003, shadowOf(search).getResultCode());
            shadowOf(local).receiveResult(new Intent(local, Mp3FileSearchActivity.class), 10003, shadowOf(search).getResultIntent());
            assertEquals(0, rows(local).size());
            assertFalse(listFile().exists());
        }
    }

    // ---- jobs 5-7: song menu, lyric download, play -----------------------------------------------

    /** Long-presses row {@code row} and taps the context-menu item {@code itemId}. */
    private static void songMenu(LocalMp3Activity local, int row, int itemId) {
        ListView list = local.listView;
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            android.view.MenuItem item = (android.view.MenuItem) items.getAdapter().getItem(i);
            if (item.getItemId() == itemId) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }


    /** Drops the service starts recorded so far and returns those {@code action} makes. */
    private static List<Intent> servicesStartedBy(Runnable action) {
        while (shadowOf(AppHost.app()).getNextStartedService() != null) { }
        action.run();
        List<Intent> started = new ArrayList<Intent>();
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedService()) != null; ) started.add(i);
        return started;
    }

    @Test
    public void songMenuCollectsLikesAndAddsToMyList() throws Exception {
        AppHost.mp3(music, "s.mp3", 1, 2, 128);
        AppHost.mp3(music, "t.mp3", 1, 2, 128);
        launch();
        LocalMp3Activity local = openLocal();
        menu(local, 1);
        choose(0); // stored order: row 1 is the second stored song
        String second = rows(local).get(1);
        songMenu(local, 1, 11114);
        AppHost.confirm();
        songMenu(local, 1, 11115);
        songMenu(local, 1, 11118);
        Mp3FileInfo saved = savedInfos(listFile()).get(1);
        assertEquals(second, saved.getFullPath());
        assertTrue("collected", saved.isPlaying());
        assertTrue("liked", saved.isSelected());
        List<Mp3FileInfo> myList = savedInfos(new File(AudioTables.storageRoot + "whwnmp3play/listmp3file.txt"));
        assertEquals(1, myList.size());
        assertEquals(second, myList.get(0).getFullPath());
        local.findViewById(R.id.whhy_audio_local_mylike).performClick();
        assertEquals(Arrays.asList(second), rows(local));
        songMenu(local, 0, 11116);
        assertEquals("uncollected from the liked tab", 0, rows(local).size());
        assertFalse(savedInfos(listFile()).get(1).isPlaying());
        local.findViewById(R.id.whhy_audio_local_filename).performClick();
        songMenu(local, 1, 11117);
        assertFalse(savedInfos(listFile()).get(1).isSelected());
    }

    @Test
    public void songMenuDeletesRecordOrFileWithLyrics() throws Exception {
        File u = AppHost.mp3(music, "u.mp3", 1, 2, 128);
        File v = AppHost.mp3(music, "v.mp3", 1, 2, 128);
        File vLrc = new File(music, "v.lrc");
        new FileOutputStream(vLrc).close();
        launch();
        final LocalMp3Activity local = openLocal();
        songMenu(local, 0, 1112);
        assertEquals(Arrays.asList(path(v)), saved());
        assertTrue("the record only", u.exists());
        songMenu(local, 0, 1113);
        List<Intent> started = servicesStartedBy(new Runnable() {
            public void run() {
                AppHost.confirm();
            }
        });
        assertEquals("the player stops first", 3, started.get(0).getIntExtra("MSG", 0));
        assertFalse(v.exists());
        assertFalse(vLrc.exists());
        assertEquals(0, saved().size());
    }

    @Test
    public void shareAndRingtoneNeedLogin() throws Exception {
        AppHost.mp3(music, "w.mp3", 1, 2, 128);
        launch();
        LocalMp3Activity local = openLocal();
        while (shadowOf(local).getNextStartedActivity() != null) { }
        songMenu(local, 0, 11138);
        assertNull("no share chooser", shadowOf(local).getNextStartedActivity());
        assertEquals("只有用户登陆后才能实现歌曲的分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        songMenu(local, 0, 11139);
        assertEquals("只有用户登陆后才能将此歌曲设为铃声", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(android.provider.Settings.System.getString(local.getContentResolver(), android.provider.Settings.System.RINGTONE));
    }

    // ---- job 6: lyric download -------------------------------------------------------------------

    @Test
    public void lyricDownloadGoesToDownServiceOnWifiOnly() throws Exception {
        AppHost.mp3(music, "x.mp3", 1, 2, 128);
        File lrc = new File(music, "x.lrc");
        new FileOutputStream(lrc).close();
        launch();
        final LocalMp3Activity local = openLocal();
        List<Intent> started = servicesStartedBy(new Runnable() {
            public void run() {
                songMenu(local, 0, 1114);
            }
        });
        assertEquals(1, started.size());
        Intent down = started.get(0);
        assertEquals(DownService.class.getName(), down.getComponent().getClassName());
        assertEquals(100, down.getIntExtra("MSG", 0));
        assertEquals(path(lrc), down.getStringExtra("lrcfilename"));
        assertNotNull(down.getStringExtra("namekey"));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppHost.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("no Wi-Fi, no download", 0, servicesStartedBy(new Runnable() {
            public void run() {
                songMenu(local, 0, 1114);
            }
        }).size());
    }

    // ---- job 7: play from the list ---------------------------------------------------------------

    @Test
    public void rowTapAndFooterNextDrivePlayerService() throws Exception {
        final File y = AppHost.mp3(music, "y.mp3", 1, 2, 128);
        final File z = AppHost.mp3(music, "z.mp3", 1, 2, 128);
        launch();
        final LocalMp3Activity local = openLocal();
        List<Intent> tap = servicesStartedBy(new Runnable() {
            public void run() {
                local.listView.performItemClick(null, 1, 1);
            }
        });
        assertEquals(PlayerService.class.getName(), tap.get(0).getComponent().getClassName());
        assertEquals(5, tap.get(0).getIntExtra("MSG", 0));
        assertEquals(path(z), tap.get(0).getStringExtra("mp3name"));
        assertEquals(1, tap.get(1).getIntExtra("MSG", 0));
        List<Intent> next = servicesStartedBy(new Runnable() {
            public void run() {
                local.findViewById(R.id.next_footer).performClick();
            }
        });
        assertEquals(Arrays.asList(3, 5, 1), Arrays.asList(next.get(0).getIntExtra("MSG", 0),
                next.get(1).getIntExtra("MSG", 0), next.get(2).getIntExtra("MSG", 0)));
        assertEquals("next wraps to the first song", path(y), next.get(1).getStringExtra("mp3name"));
    }
}
