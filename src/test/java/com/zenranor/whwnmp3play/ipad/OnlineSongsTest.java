package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.ByteRingBuffer;
import com.telnobex.model.SongInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Online songs: charts, preview, downloads with lyrics, search, top ten, list upkeep, lyrics, update. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSongsTest {
    private static final String NET = AudioTables.storageRoot + "whwnmp3play/";

    private StubServer server;
    private WhwnMainActivity main;
    private NetMp3Activity net;
    private WhhyPlayApp app;

    @Before
    public void setUp() throws Exception {
        AppHost.prepareDevice();
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main screen, net section button, then the charts of the first open are loaded. */
    private void openNet() throws Exception {
        main = AppHost.launch();
        app = (WhhyPlayApp) main.getApplication();
        main.findViewById(R.id.bt_bbb).performClick();
        net = AppHost.startNext(main, NetMp3Activity.class);
        waitFor("charts", () -> net.songList != null && net.songList.size() == 17 && !app.syncing);
    }

    private static void waitFor(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.runServices();
        }
    }

    private int row(String title) {
        for (int i = 0; i < net.filteredSongs.size(); i++) {
            if (net.filteredSongs.get(i).getSongName().equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title + " not shown");
    }

    private SongInfo song(String title) {
        return net.songList.get(net.filteredSongs.get(row(title)).getIndex());
    }

    private void tap(String title) {
        int pos = row(title);
        ListView list = net.songListView;
        list.getOnItemClickListener().onItemClick(list, null, pos, pos);
    }

    /** Long press on a row, then a context menu item. */
    private void menu(String title, int itemId) {
        int pos = row(title);
        ListView list = net.songListView;
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos));
        ContextMenu menu = new ContextMenuBuilder(net);
        list.createContextMenu(menu);
        assertNotNull("menu item " + itemId, menu.findItem(itemId));
        menu.performIdentifierAction(itemId, 0);
    }

    /** The title bar's popup list, item index. */
    private void popup(int index) {
        net.findViewById(R.id.local_title_menu_bn).performClick();
        ListView list = (ListView) net.viewHolder.findViewById(R.id.my_menu_listview);
        list.performItemClick(null, index, index);
    }


    private static int serverFileSize(String name) throws Exception {
        try (java.io.InputStream in = OnlineSongsTest.class.getResourceAsStream("/serverdata/" + name)) {
            return in.readAllBytes().length;
        }
    }

    private void download(String title) throws Exception {
        int pos = row(title);
        net.listAdapter.getView(pos, null, net.songListView).findViewById(R.id.DownMp3Bt).performClick();
        waitFor("download of " + title, () -> song(title).getLength() > 1000);
    }

    @Test
    public void chartsLoadOnOpenAndTabsSwitch() throws Exception {
        openNet();
        assertTrue(new File(NET + "netmp3file.txt").exists());
        assertEquals(1, net.netType);
        assertEquals(4, net.songListView.getAdapter().getCount());
        assertEquals("Morning Tone", net.filteredSongs.get(0).getSongName());
        assertEquals("Test Band", net.filteredSongs.get(0).getArtist());
        net.findViewById(R.id.whhy_audio_net_cn).performClick();
        assertEquals(16, net.netType);
        assertEquals("the rock chart lists its own songs", 2, net.filteredSongs.size());
        assertEquals("Morning Tone", net.filteredSongs.get(0).getSongName());
        assertEquals("Blue Wave", net.filteredSongs.get(1).getSongName());
        net.findViewById(R.id.whhy_audio_net_down).performClick();
        assertEquals(0, net.filteredSongs.size());
    }

    @Test
    public void chartsRefreshOnlyWhenStaleOrForced() throws Exception {
        openNet();
        song("Blue Wave").setLength(5000);
        net.songList.remove(net.songList.size() - 1);
        NetMp3Activity.saveSongList(net.songList);
        net.sendDownloadCommand(21, "", "", "", "", "");
        AppHost.runServices();
        Thread.sleep(300);
        AppHost.runServices();
        assertEquals("a fresh list is not fetched again", 16, net.songList.size());
        ListView side = (ListView) net.findViewById(R.id.nettype_menu_list);
        side.performItemClick(null, 0, 0);
        waitFor("forced refresh", () -> net.songList.size() == 17 && !app.syncing);
        assertEquals("a song already on the list keeps its state", 5000, song("Blue Wave").getLength());
    }

    @Test
    public void tappingASongNotDownloadedPreviewsItThroughThePlayer() throws Exception {
        openNet();
        tap("Evening Hum");
        waitFor("preview", () -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .anyMatch(i -> i.getIntExtra("playtime", 0) == -3331));
        assertEquals("Evening Hum", net.footerName.getText().toString());
        assertTrue(app.pendingEntries.isEmpty());
        assertFalse("a preview writes no file", new File(NET + "rank/Evening Hum.mp3").exists());
    }

    @Test
    public void downloadingASongFetchesItsLyricAndReadsItsTags() throws Exception {
        openNet();
        download("Morning Tone");
        assertEquals(serverFileSize("lrc/morning-tone.lrc"), new File(NET + "rank/Morning Tone.lrc").length());
        SongInfo s = song("Morning Tone");
        assertTrue(s.getDuration() > 0);
        assertTrue(s.getSampleRate() > 0);
        net.loadSongList();
        assertTrue("the list is saved", song("Morning Tone").getLength() > 1000);
    }

    @Test
    public void redownloadingTheLyricOrTheSongUnderOtherSearchNames() throws Exception {
        openNet();
        download("Blue Wave");
        File lrc = new File(NET + "rank/Blue Wave.lrc");
        lrc.delete();
        menu("Blue Wave", 1114);
        AppHost.confirm();
        waitFor("lyric", lrc::exists);
        new File(NET + "rank/Blue Wave.mp3").delete();
        song("Blue Wave").setLength(0);
        menu("Blue Wave", 1113);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText("Evening Hum");
        AppHost.confirm();
        waitFor("re-download", () -> song("Blue Wave").getLength() > 1000);
        assertEquals(serverFileSize("songs/evening-hum.mp3"), new File(NET + "rank/Blue Wave.mp3").length());
    }

    @Test
    public void searchAddsANewSongToTheCollection() throws Exception {
        openNet();
        popup(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText("晨光");
        ((EditText) dialog.findViewById(R.id.editTextNum)).setText("测试乐队");
        AppHost.confirm();
        waitFor("search", () -> net.songList.size() == 18);
        assertTrue(new File(NET + "col/晨光.mp3").exists());
        assertTrue(new File(NET + "col/晨光.lrc").exists());
        net.findViewById(R.id.whhy_audio_net_down).performClick();
        assertEquals("晨光", net.filteredSongs.get(0).getSongName());
        assertTrue(net.filteredSongs.get(0).getLength() > 1000);
    }

    @Test
    public void searchForAnUnknownSongReportsNoSource() throws Exception {
        openNet();
        popup(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText("Nowhere Song");
        AppHost.confirm();
        waitFor("no source", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("网络没有搜索到源"));
        assertEquals(17, net.songList.size());
        assertFalse(new File(NET + "col/Nowhere Song.mp3").exists());
    }

    @Test
    public void topTenDownloadsTheMissingChartSongs() throws Exception {
        openNet();
        popup(3);
        waitFor("top ten", () -> !app.loading && net.filteredSongs.stream().allMatch(s -> s.getLength() > 1000));
        for (SongInfo s : net.filteredSongs) {
            assertTrue(new File(NET + "rank/" + s.getFileName()).exists());
        }
        assertEquals("other charts stay as they were", 0, net.songList.stream()
                .filter(s -> s.getListType() == 2 && s.getLength() > 0).count());
    }

    @Test
    public void downloadsFollowTheDownloadSettingsAndWifi() throws Exception {
        openNet();
        app.mp3Download = 0;
        menu("Morning Tone", 1110);
        AppHost.runServices();
        assertEquals("软件设定,不能下载MP3歌曲,请检查", ShadowToast.getTextOfLatestToast());
        app.mp3Download = 1;
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        net.listAdapter.getView(row("Morning Tone"), null, net.songListView).findViewById(R.id.DownMp3Bt).performClick();
        assertEquals("没有发现WIFI，不能歌曲下载", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        AppHost.runServices();
        assertFalse(new File(NET + "rank/Morning Tone.mp3").exists());
    }

    @Test
    public void collectLikeAddToMyListAndDelete() throws Exception {
        openNet();
        download("Morning Tone");
        menu("Morning Tone", 11114);
        waitFor("collect", () -> !net.seeking && new File(NET + "col/Morning Tone.mp3").exists());
        assertFalse("collecting moves the file", new File(NET + "rank/Morning Tone.mp3").exists());
        assertTrue(song("Morning Tone").getPaused());
        assertEquals(18, net.songList.size());
        menu("Morning Tone", 11115);
        assertTrue(song("Morning Tone").getLocked());
        menu("Morning Tone", 11117);
        assertFalse(song("Morning Tone").getLocked());
        net.findViewById(R.id.whhy_audio_net_down).performClick();
        menu("Morning Tone", 11118);
        assertEquals(1, app.getPlayListSize());
        assertEquals(NET + "col/", app.playList.get(0).getDirectory());
        menu("Morning Tone", 1112);
        AppHost.confirm();
        assertFalse(new File(NET + "col/Morning Tone.mp3").exists());
        assertEquals(17, net.songList.size());
        assertEquals("the song leaves my list too", 0, app.getPlayListSize());
    }

    @Test
    public void uncollectRemovesTheCollectionCopy() throws Exception {
        openNet();
        download("Evening Hum");
        menu("Evening Hum", 11114);
        waitFor("collect", () -> !net.seeking && new File(NET + "col/Evening Hum.mp3").exists());
        menu("Evening Hum", 11116);
        assertFalse(song("Evening Hum").getPaused());
        assertFalse(new File(NET + "col/Evening Hum.mp3").exists());
        assertEquals(17, net.songList.size());
    }

    @Test
    public void shareAndRingtoneNeedALogin() throws Exception {
        openNet();
        popup(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText("Blue Wave");
        AppHost.confirm();
        waitFor("search", () -> net.songList.size() == 18);
        net.findViewById(R.id.whhy_audio_net_down).performClick();
        menu("Blue Wave", 11138);
        assertEquals("只有用户登陆后才能实现歌曲的分享", ShadowToast.getTextOfLatestToast());
        menu("Blue Wave", 11139);
        assertEquals("只有用户登陆后才能将此歌曲设为铃声", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(net).getNextStartedActivity());
    }

    @Test
    public void clearingAChartTheCollectionOrAll() throws Exception {
        openNet();
        download("Morning Tone");
        popup(4);
        AppHost.confirm();
        assertFalse(new File(NET + "rank/Morning Tone.mp3").exists());
        assertEquals(0, song("Morning Tone").getLength());
        download("Blue Wave");
        ListView side = (ListView) net.findViewById(R.id.nettype_menu_list);
        net.findViewById(R.id.title_memu_bn).performClick();
        waitFor("the side list", side::isShown);
        side.performItemClick(null, 1, 1);
        AppHost.confirm();
        assertEquals(0, new File(NET + "rank/").list().length);
        assertEquals(0, song("Blue Wave").getLength());
        download("Evening Hum");
        menu("Evening Hum", 11114);
        waitFor("collect", () -> !net.seeking && new File(NET + "col/Evening Hum.mp3").exists());
        ArrayList<SongInfo> collected = net.songList;
        side.performItemClick(null, 0, 0);
        waitFor("refresh", () -> net.songList != collected && !app.syncing);
        side.performItemClick(null, 3, 3);
        AppHost.confirm();
        assertEquals(0, net.songList.size());
        // a refresh brings the charts back, and not the cleared collection
        side.performItemClick(null, 0, 0);
        waitFor("refresh", () -> net.songList.size() >= 17 && !app.syncing);
        net.findViewById(R.id.whhy_audio_net_down).performClick();
        assertEquals(0, net.filteredSongs.size());
    }

    @Test
    public void sortingByNameAndShowingOnlyDownloadedSongs() throws Exception {
        openNet();
        net.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(1011));
        assertEquals("Blue Wave", net.filteredSongs.get(0).getSongName());
        assertEquals("晨光", net.filteredSongs.get(3).getSongName());
        download("Evening Hum");
        popup(1);
        assertEquals(1, net.filteredSongs.size());
        assertEquals("Evening Hum", net.filteredSongs.get(0).getSongName());
    }

    @Test
    public void lyricsForOtherScreens() throws Exception {
        openNet();
        File given = new File(AudioTables.storageRoot + "music/tone.lrc");
        given.getParentFile().mkdirs();
        Intent toPath = new Intent(main, DownService.class).putExtra("MSG", 100)
                .putExtra("namekey", "Morning Tone").putExtra("mekey", "Test Band")
                .putExtra("lrcfilename", given.getPath());
        main.startService(toPath);
        waitFor("lyric to path", () -> given.length() > 0);
        Intent missing = new Intent(main, DownService.class).putExtra("MSG", 103)
                .putExtra("namekey", "Blue Wave").putExtra("mekey", "Sine Trio")
                .putExtra("lrcfilename", "Blue Wave.lrc");
        main.startService(missing);
        waitFor("player lyric", () -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .anyMatch(i -> i.getIntExtra("playtime", 0) == -10));
        assertTrue(new File(NET + "rank/Blue Wave.lrc").exists());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        main = AppHost.launch();
        app = (WhhyPlayApp) main.getApplication();
        main.startService(new Intent(main, DownService.class).putExtra("MSG", 160));
        AppHost.runServices();
        waitFor("update offer", () -> main.playlistSyncer != null);
        assertEquals(23, app.sysVersion);
        AppHost.confirm();
        waitFor("apk", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(AudioTables.storageRoot + "whhymediaplay/whwnmp3play.apk").length() > 0);
    }

    @Test
    public void streamBufferIsEmptyOnceEveryStreamedByteIsRead() throws Exception {
        main = AppHost.launch();
        app = (WhhyPlayApp) main.getApplication();
        ByteRingBuffer stream = app.toolHelper;
        stream.allocate();
        // the downloader writes 4096-byte chunks: the last one here ends exactly at the buffer's end
        byte[] chunk = new byte[4096];
        for (int i = 0; i < stream.capacity / chunk.length; i++) {
            assertEquals(chunk.length, stream.writeBytes(chunk, chunk.length));
            assertEquals(chunk.length, stream.readBytes(chunk));
        }
        assertEquals(0, stream.getAvailable());
    }
}
