/*
 * Holds the whole app's shared state in one Application object. Playback, display, download,
 * timer, recording, encoding, skin and account settings sit in public fields that other code reads
 * and writes directly, and onCreate seeds them with defaults. Paired load and save methods move
 * groups of those fields to and from named SharedPreferences files. The skin list, playlist and
 * message list are Java-serialized to files under AudioTables.storageRoot plus "whwnmp3play/", and
 * loadMixPara reads the mix parameters from that folder. onCreate allocates the lists that the
 * load methods fill and stores the static instance that getInstance returns. One short array
 * carries a block of PCM samples from writePcm to readPcm, while currentIndex and a list of
 * Selection entries track position in the playlist and in pending ranges.
 */
package com.garmetec.systemset;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.Time;
import android.view.WindowManager;

import com.zenranor.whwnmp3play.ipad.R;
import com.garmetec.tool.ByteRingBuffer;
import com.garmetec.tool.FileHelper;
import com.telnobex.model.AudioSettings;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.SongListPage;
import com.telnobex.model.SongRef;
import com.telnobex.model.MessageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class WhhyPlayApp extends Application {
    /**
     * Assigned in onCreate and handed out by getInstance.
     */
    private static WhhyPlayApp instance;
    public ByteRingBuffer toolHelper = null;
    /**
     * Filled by loadMixPara from playmixpara.txt, or set to a new AudioSettings configured for
     * 44100 Hz and 2 channels when that file cannot be read.
     */
    public AudioSettings mixParams = null;
    public int appCode = 19172439;
    public NotificationManager notificationManager = null;
    public Notification notification;
    /**
     * Holds the ids of downloaded skins as decimal numbers joined by "|", such as "3|7", with "0"
     * meaning none. loadSkins rebuilds it, addNetSkinId and deleteNetSkinId edit it, and
     * saveSkinPrefs stores it in whwn_mp3_skin.
     */
    public String netSkinIds = "0";
    /**
     * Stored under skin_value in whwn_mp3_skin; 44 is also the fallback loadSkins uses when
     * nothing is saved.
     */
    public int skinValue = 44;
    public String extraInfo = "";
    public int bufferIndex = 0;
    public int softPrice = 0;
    /**
     * wifiOnly and the four download levels below are written to downsetup by resetSettings and
     * read back by loadDownloadSettings.
     */
    public boolean wifiOnly = true;
    public int gcDownload = 1;
    public int rankDownload = 1;
    public int mp3Download = 1;
    public int picDownload = 1;
    /**
     * The display flags from here to makeLongDisplay are kept in dispsetup; resetSettings writes
     * them and loadDisplaySettings reads them.
     */
    public boolean fgcControl = false;
    public boolean volControl = true;
    public boolean talkControl = false;
    public boolean lockControl = false;
    public boolean playLongDisplay = true;
    public boolean listLongDisplay = false;
    public boolean recordLongDisplay = true;
    public boolean makeLongDisplay = true;
    /**
     * The flags from here to startPlay, plus mp3Control, round-trip through the mp3play
     * preferences via savePlayPrefs and loadPlayPrefs.
     */
    public boolean headphoneControl = true;
    public boolean headphoneOut = true;
    public boolean phoneIn = true;
    public boolean phoneOut = true;
    public boolean shakeFlag = true;
    public boolean startPlay = false;
    public int mp3Control = 2;
    /**
     * The two timer windows and the end-time values are kept in timesetup. The defaults here match
     * the fallbacks in loadTimeSettings and the values resetSettings writes.
     */
    public boolean time1Flag = false;
    public int begin1Time = 420;
    public int end1Time = 480;
    /**
     * Saved on its own in whwn_testenmp3 by saveTestEn and read by loadTestEn, with 0 as the
     * fallback.
     */
    public int testEnTime = 0;
    public boolean time2Flag = false;
    public int begin2Time = 600;
    public int end2Time = 720;
    public int endLongTime = 60;
    public boolean endTimeFlag = false;
    public boolean busy = false;
    public boolean ready = false;
    public boolean active = false;
    public boolean pending = false;
    public boolean dirty = false;
    public boolean autoPlay = true;
    public boolean locked = false;
    public boolean paused = false;
    public boolean muted = false;
    public boolean loading = false;
    public boolean loaded = false;
    public boolean refreshing = false;
    public boolean refreshed = false;
    public boolean canceled = false;
    public boolean hidden = false;
    public boolean visible = false;
    public boolean expanded = false;
    public boolean stopped = false;
    public boolean firstRun = false;
    public int limit = 999999;

    public String note = "";
    public boolean checked = false;
    /**
     * Replaced by an empty list in onCreate. loadPlayList fills it with saved entries whose files
     * still exist, and savePlayList writes it to listmp3file.txt.
     */
    public ArrayList<Mp3FileInfo> playList = null;
    /**
     * Index into playList. setCurrentIndex, nextIndex and previousIndex keep it within 0..size-1
     * whenever the list is not empty, and getCurrentIndex reports -1 if it has fallen out of
     * range.
     */
    public int currentIndex = 0;
    public boolean syncing = false;
    public boolean synced = false;
    public boolean waiting = false;
    public boolean notified = false;
    public String caption = "";
    public String subtitle = "";
    public String summary = "";
    public String detail = "";
    public String remark = "";
    public int counter = 0;
    public int selection = -1;
    public int progress = 0;
    /**
     * onCreate overwrites this initial 10 with 20; loadMp3RankSettings also falls back to 20 and
     * 60, and setRankBegin saves new values to mp3rank.
     */
    public int rankBeginX = 10;
    public int rankBeginY = 60;
    public int channelsDefault = 2;
    public int sampleRateDefault = 44100;
    public String label = "";
    public AudioManager audioManager = null;
    /**
     * Set in onCreate to the music stream's maximum volume; 1 is only a placeholder until then.
     */
    public int maxVolume = 1;

    /**
     * Recording settings are stored in mp3record and encoding ("make") settings in mp3make. The
     * loaders for both fall back to 1 channel, not the 2 set in onCreate.
     */
    public int recordSample = 44100;
    public int recordChannels = 2;
    public int recordMode = 0;
    public int recordSpeed = 128;
    public int makeSample = 44100;
    public int makeChannels = 2;
    public int makeMode = 0;
    public int makeSpeed = 128;
    public boolean converting = false;
    /**
     * Raw list of MessageItem objects serialized to systalk.txt. It stays null until loadSysTalk
     * or addSysTalk creates it, and resetUser clears it and deletes the file.
     */
    public List sysTalkList = null;
    public int checkDateDays = 20;
    public int sysVersion = 0;
    public String sysDesc = "";
    public String sysMode = "";
    public String sysUrl = "";
    /**
     * Text date "yyyy-MM-dd" written by saveUser when it stores the sys_get values; loadUserPrefs
     * falls back to "1970-01-01".
     */
    public String sysGetDate = "";
    public boolean downloading = false;
    public int skinIndex = -1;
    public boolean skinChanged = false;
    /**
     * Background picked by loadSkins, either from a resource id or by decoding the selected
     * downloaded skin's image file.
     */
    public Drawable skinDrawable;
    /**
     * Holds one block of samples between writePcm and readPcm. It stays null until allocPcmBuffer
     * runs, and while it is null both calls return -1.
     */
    private short[] pcmBuffer;
    /**
     * The six userPara values round-trip through whwn_userpara via saveUserPara and loadUserPara,
     * each falling back to 0.
     */
    public int userPara1;
    public int userPara2;
    public int userPara3;
    public int userPara4;
    public int userPara5;
    public int userPara6;
    /**
     * The first six entries are built-in skins whose drawables come from resources; downloaded
     * skins follow. The list is serialized to sysskin.txt by saveSkins.
     */
    public List<SongRef> skins;
    public float speed = 1.0F;
    /**
     * Base names of the "name.out" files found by loadOutFileNames in the out folder.
     */
    public List outFileNames = null;
    /**
     * Comma-separated numbers persisted in whwntalk. Because addTalkRecvNo drops the first entry
     * once there are more than 20, adding one number at a time keeps the list at no more than 21
     * entries.
     */
    public String talkRecvNumbers = "";
    public boolean talkInfoRecvFlag = true;
    public int talkInfoGet = 600;
    public String bindName = "";
    public String bindPhone = "";
    public String bindEmail = "";
    /**
     * username and password are written to whwnuser by saveLogin and saveUser and read back by
     * loadUserPrefs.
     */
    public String username = "";
    public String password = "";
    public String sessionTag = "";
    /**
     * isPremiumActive requires both loggedIn and vip to be set.
     */
    public boolean loggedIn = false;
    public boolean trialFlag = false;
    public boolean vip = false;
    /**
     * Category pages built in onCreate. The first has id 0 and an empty address; the others carry
     * page addresses.
     */
    public List onlineCategories;
    /**
     * Count of valid samples at the start of pcmBuffer. writePcm sets it and readPcm resets it to
     * 0 after copying, so each written block is handed out only once.
     */
    public int bufferedLength;
    /**
     * Screens added by registerActivity and finished together by finishActivities.
     */
    private List activities;
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private Time startTime;
    private Time endTime;
    private boolean pcmRunning;
    private boolean playbackPaused;
    boolean playbackEnabled;
    public int bufferCursor;
    /**
     * Selection entries keyed by start and end, maintained by putPendingEntry, removePendingEntry
     * and clearPendingEntries.
     */
    public List pendingEntries;
    boolean started;
    public String nickname;
    public String mp3Path;
    public String trackTitle;
    public String lrcPath;
    public String picPath;
    public String trackInfo;
    public String region;
    public String language;
    /**
     * Start of the 24-hour window in isPremiumActive. onCreate sets it to a fixed past timestamp
     * so the window fails until a login is saved.
     */
    public Date loginDate;
    public Date lastCheckDate;
    public Date installDate;
    public Date launchDate;
    public int lastIndex;
    public int selectedIndex;
    public int volumeLevel;
    public boolean headsetReceiverOn, headsetReady, headsetRegistering, lyricReceiverOn, floatLyricOn;

    public boolean loginVerified = false;
    public boolean registered = false;
    public int trackTime;
    public String trackFileName = "";
    public boolean switchingActivity;
    public int localMp3OpenCount, netMp3OpenCount, recordOpenCount, makeOpenCount;
    public boolean flagT, flagU, flagV, flagW, flagX, flagY, flagZ, flagAa, flagAh, flagAb;
    public boolean netActivityActive;
    public boolean headsetInitReceived, incomingCall;
    public int outputCount;

    @Override
    public void onCreate() {
        // The superclass must run first; the fields below are then reset to their start-up values.
        super.onCreate();
        this.trialFlag = false;
        this.visible = false;
        this.expanded = false;
        this.lockControl = false;
        this.locked = false;
        this.paused = false;
        this.autoPlay = true;
        this.busy = false;
        this.ready = false;
        this.active = false;
        this.pending = false;
        this.dirty = false;
        this.notified = false;
        this.skinValue = 44;
        this.userPara1 = 0;
        this.userPara2 = 0;
        this.userPara3 = 0;
        this.userPara4 = 0;
        this.userPara5 = 0;
        this.userPara6 = 0;
        this.checkDateDays = 20;
        this.muted = false;
        // getSystemService works here because the application context is attached by the time
        // onCreate runs.
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.sysTalkList = null;
        this.talkRecvNumbers = "";
        this.talkInfoGet = 600;
        this.talkInfoRecvFlag = true;
        this.bindName = "";
        this.bindPhone = "";
        this.bindEmail = "";
        this.netSkinIds = "0";
        // If parsing the fixed timestamp fails, loginDate keeps the current time assigned just
        // here.
        this.loginDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.loginDate = format.parse("1990-11-11 00:00:01");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.lastCheckDate = new Date();
        this.sessionTag = "";
        this.username = "";
        this.password = "";
        this.loggedIn = false;
        this.vip = false;
        this.recordSample = 44100;
        this.recordChannels = 2;
        this.recordMode = 0;
        this.recordSpeed = 128;
        this.makeSample = 44100;
        this.makeChannels = 2;
        this.makeMode = 0;
        this.makeSpeed = 128;
        // Replaces the field initializer's 10, so the rank origin starts at 20,60 before
        // loadMp3RankSettings runs.
        this.rankBeginX = 20;
        this.rankBeginY = 60;
        this.installDate = new Date();
        this.launchDate = new Date();
        this.loading = false;
        this.loaded = false;
        this.refreshing = false;
        this.refreshed = false;
        this.canceled = false;
        // Only onCreate sets firstRun to true.
        this.firstRun = true;
        this.syncing = false;
        this.waiting = false;
        this.fgcControl = false;
        this.subtitle = "";
        this.summary = "";
        this.detail = "";
        this.remark = "";
        this.progress = 0;
        this.shakeFlag = true;
        this.stopped = false;
        this.converting = false;
        // From this point getInstance returns this object instead of building one.
        instance = this;
        this.mp3Control = 2;
        this.startTime = new Time();
        this.endTime = new Time();
        this.playbackEnabled = true;
        this.started = true;
        // PCM hand-off starts empty; writePcm and readPcm return -1 until allocPcmBuffer is
        // called.
        this.pcmBuffer = null;
        this.toolHelper = new ByteRingBuffer();
        this.bufferedLength = 0;
        this.playbackPaused = false;
        this.pcmRunning = false;
        this.nickname = "";
        this.mp3Path = "";
        this.trackTitle = "";
        this.lrcPath = "";
        this.picPath = "";
        this.trackInfo = "";
        this.region = "";
        this.language = "";
        this.lastIndex = 0;
        this.selectedIndex = -1;
        this.speed = 1.0F;
        this.bufferCursor = 0;
        this.limit = 999999;
        this.currentIndex = 0;
        this.skinIndex = -1;
        // These fresh collections are the ones loadSkins, loadPlayList and loadOutFileNames later
        // clear and refill, and that registerActivity and putPendingEntry add to.
        this.skins = new ArrayList();
        this.playList = new ArrayList();
        this.activities = new LinkedList();
        this.onlineCategories = new LinkedList();
        this.pendingEntries = new LinkedList();
        this.outFileNames = new ArrayList();
        // The id-0 category carries no address; each later entry pairs an id with a page address
        // and a display label.
        this.onlineCategories.add(new SongListPage(0, "", "下载"));
        this.onlineCategories.add(new SongListPage(1, "http://music.baidu.com/top/dayhot", "热歌"));
        this.onlineCategories.add(new SongListPage(2, "http://music.baidu.com/top/new", "新歌"));
        this.onlineCategories.add(new SongListPage(11, "http://music.baidu.com/top/oumei", "欧美金曲 "));
        this.onlineCategories.add(new SongListPage(12, "http://music.baidu.com/top/yingshijinqu", "影视金曲"));
        this.onlineCategories.add(new SongListPage(13, "http://music.baidu.com/top/lovesong", "情歌对唱"));
        this.onlineCategories.add(new SongListPage(14, "http://music.baidu.com/top/netsong", "网络歌曲"));
        this.onlineCategories.add(new SongListPage(15, "http://music.baidu.com/top/oldsong", "经典老歌"));
        this.onlineCategories.add(new SongListPage(16, "http://music.baidu.com/top/rock", "摇滚"));

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime to collect garbage when the system reports low memory; the request is
        // only a hint.
        System.gc();
    }

    /**
     * Returns true only when Wi-Fi or mobile data is connected, loggedIn and vip are both set, the
     * username has at least 3 characters, and loginDate falls within the window. The hours are
     * truncated by integer division, so a login 24 h 59 min ago gives 89,940,000 / 3,600,000 = 24
     * and still passes, while one 25 hours ago gives 25 and fails. A loginDate in the future gives
     * a negative count and passes.
     */
    public final boolean isPremiumActive() {
        boolean premiumActive = false;
        if (this.isWifiConnected() || this.isMobileConnected()) {
            boolean premium = this.loggedIn && this.vip;
            // A username shorter than 3 characters overrides the account flags.
            if (this.username.length() < 3) {
                premium = false;
            }

            // the stored login is only trusted for 24 hours
            if ((int) ((new Date().getTime() - this.loginDate.getTime()) / 3600000) <= 24) {
                premiumActive = premium;
            }
        }

        return premiumActive;
    }

    public final void saveTestEn() {
        // Mode 0 is Context.MODE_PRIVATE, as in every getSharedPreferences call here.
        SharedPreferences.Editor editor = this.getSharedPreferences("whwn_testenmp3", 0).edit();
        editor.putInt("test_entime", this.testEnTime);
        editor.commit();
    }

    /**
     * Keys match those read by loadPlayPrefs; commit writes synchronously before returning.
     */
    public final void savePlayPrefs() {
        SharedPreferences.Editor editor = this.getSharedPreferences("mp3play", 0).edit();
        editor.putInt("mp3_control", this.mp3Control);
        editor.putBoolean("shake_flag", this.shakeFlag);
        editor.putBoolean("headphone_control_flag", this.headphoneControl);
        editor.putBoolean("headphone_out_flag", this.headphoneOut);
        editor.putBoolean("phone_in_flag", this.phoneIn);
        editor.putBoolean("phone_out_flag", this.phoneOut);
        editor.putBoolean("start_play_flag", this.startPlay);
        editor.commit();
    }

    public final void loadPlayPrefs() {
        SharedPreferences preferences = this.getSharedPreferences("mp3play", 0);
        this.mp3Control = preferences.getInt("mp3_control", 2);
        this.shakeFlag = preferences.getBoolean("shake_flag", true);
        this.headphoneControl = preferences.getBoolean("headphone_control_flag", true);
        this.headphoneOut = preferences.getBoolean("headphone_out_flag", true);
        this.phoneIn = preferences.getBoolean("phone_in_flag", true);
        this.phoneOut = preferences.getBoolean("phone_out_flag", true);
        this.startPlay = preferences.getBoolean("start_play_flag", false);
    }

    /**
     * Stores softPrice and the current time as "logindate", then refreshes the in-memory loginDate
     * so isPremiumActive's 24-hour window restarts now.
     */
    public final void saveLoginDate() {
        SharedPreferences.Editor editor = this.getSharedPreferences("whwnuser", 0).edit();
        editor.putInt("soft_price", this.softPrice);
        Date now = new Date();
        editor.putString("logindate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        this.loginDate = new Date();
        editor.commit();
    }

    /**
     * Restores the download, display, play and timer defaults in memory and writes each group to
     * its own preferences file. Play settings go through savePlayPrefs so they use the same keys
     * loadPlayPrefs reads.
     */
    public final void resetSettings() {
        this.wifiOnly = true;
        this.gcDownload = 1;
        this.rankDownload = 1;
        this.mp3Download = 1;
        this.picDownload = 1;
        SharedPreferences.Editor downEditor = this.getSharedPreferences("downsetup", 0).edit();
        downEditor.putInt("gcdown", this.gcDownload);
        downEditor.putInt("mp3down", this.mp3Download);
        downEditor.putInt("picdown", this.picDownload);
        downEditor.putInt("rankdown", this.rankDownload);
        downEditor.putBoolean("wifi_flag", this.wifiOnly);
        downEditor.commit();
        this.fgcControl = false;
        this.volControl = true;
        this.talkControl = false;
        this.lockControl = false;
        this.playLongDisplay = true;
        this.listLongDisplay = false;
        this.recordLongDisplay = true;
        this.makeLongDisplay = true;
        SharedPreferences.Editor dispEditor = this.getSharedPreferences("dispsetup", 0).edit();
        dispEditor.putBoolean("fgc_controlflag", this.fgcControl);
        dispEditor.putBoolean("talk_controlflag", this.talkControl);
        dispEditor.putBoolean("lock_controlflag", this.lockControl);
        dispEditor.putBoolean("vol_controlflag", this.volControl);
        dispEditor.putBoolean("play_longdispflag", this.playLongDisplay);
        dispEditor.putBoolean("list_longdispflag", this.listLongDisplay);
        dispEditor.putBoolean("record_longdispflag", this.recordLongDisplay);
        dispEditor.putBoolean("make_longdispflag", this.makeLongDisplay);
        dispEditor.commit();
        this.headphoneControl = true;
        this.headphoneOut = true;
        this.phoneIn = true;
        this.phoneOut = true;
        this.shakeFlag = true;
        this.startPlay = false;
        this.mp3Control = 2;
        this.savePlayPrefs();
        this.time1Flag = false;
        this.begin1Time = 420;
        this.end1Time = 480;
        this.time2Flag = false;
        this.begin2Time = 600;
        this.end2Time = 720;
        this.endLongTime = 60;
        this.endTimeFlag = false;
        SharedPreferences.Editor timeEditor = this.getSharedPreferences("timesetup", 0).edit();
        timeEditor.putBoolean("time1_flag", this.time1Flag);
        timeEditor.putBoolean("time2_flag", this.time2Flag);
        timeEditor.putBoolean("endtime_flag", this.endTimeFlag);
        timeEditor.putInt("begin1_time", this.begin1Time);
        timeEditor.putInt("begin2_time", this.begin2Time);
        timeEditor.putInt("end1_time", this.end1Time);
        timeEditor.putInt("end2_time", this.end2Time);
        timeEditor.putInt("end_longtime", this.endLongTime);
        timeEditor.commit();
    }

    /**
     * Fills the account and sys_get fields from whwnuser. A missing "logindate" falls back to the
     * old fixed timestamp, so the 24-hour premium window fails.
     */
    public final void loadUserPrefs() {
        SharedPreferences preferences = this.getSharedPreferences("whwnuser", 0);
        this.softPrice = preferences.getInt("soft_price", 0);
        this.username = preferences.getString("username", "");
        this.password = preferences.getString("password", "");
        String loginDateText = preferences.getString("logindate", "1990-11-11 00:00:01");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // On a ParseException loginDate keeps its previous value.
            this.loginDate = format.parse(loginDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.sysVersion = preferences.getInt("sys_get_sysver", 0);
        this.checkDateDays = preferences.getInt("sys_get_checkdate", 20);
        this.sysDesc = preferences.getString("sys_get_sysdesc", "");
        this.sysMode = preferences.getString("sys_get_sysmode", "");
        this.sysUrl = preferences.getString("sys_get_sysurl", "");
        this.sysGetDate = preferences.getString("sys_get_getdate", "1970-01-01");
    }

    /**
     * Clears the account and message state in memory and in storage. saveLogin("", "") also sets
     * loginDate to the current time, while premium access stays off because loggedIn and vip are
     * false here.
     */
    public final void resetUser() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            this.loginDate = format.parse("1990-11-11 00:00:01");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.lastCheckDate = new Date();
        this.sessionTag = "";
        this.username = "";
        this.password = "";
        this.loggedIn = false;
        this.vip = false;
        this.saveLogin("", "");
        this.talkRecvNumbers = "";
        this.talkInfoGet = 600;
        this.talkInfoRecvFlag = true;
        this.bindName = "";
        this.bindPhone = "";
        this.bindEmail = "";
        this.saveTalkPrefs();
        // The same folder path built from AudioTables.storageRoot appears in each file method
        // here.
        String dirPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
        File talkFile = new File(new File(dirPath), "systalk.txt");
        if (talkFile.exists()) {
            talkFile.delete();
        }

        // Clears the in-memory list as well, so the deleted file and the memory stay in step.
        if (this.sysTalkList != null) {
            this.sysTalkList.clear();
        }
    }

    public final boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Returns false only when netmp3file.txt exists and the saved rankdate is less than 28 hours
     * old; a missing file, unparsable date or older date gives true. The date has day precision
     * and parses as local midnight, so a rank saved at 23:00 counts as stale 5 hours later.
     */
    public final boolean isRankStale() {
        boolean stale = true;
        File rankFile = new File(new File(new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString()), "netmp3file.txt");
        if (rankFile.exists()) {
            String rankDateText = this.getSharedPreferences("mp3rank", 0).getString("rankdate", "1970-01-01");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date rankDate = format.parse(rankDateText);
                Date now = new Date();
                if (((int) ((now.getTime() / 1000 - rankDate.getTime() / 1000) / 3600)) < 28) {
                    new SimpleDateFormat("yyyy-MM-dd").format(now);
                    stale = false;
                }
                else {
                    new SimpleDateFormat("yyyy-MM-dd").format(now);
                }
            }
            catch(ParseException e) {
            }
        }

        return stale;
    }

    /**
     * Clears outFileNames, then collects base names of plain files whose name splits on "." into
     * exactly two parts, the second being "out" after trimming and lowercasing. "song.OUT" yields
     * "song", "my.song.out" has three parts and is skipped, and ".out" gives the single token
     * "out" and is skipped. A missing folder leaves the list empty.
     */
    public final void loadOutFileNames() {
        String outPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/out/").toString();
        File[] files = new File(outPath).listFiles();
        if (this.outFileNames != null) {
            this.outFileNames.clear();
        }

        if (files == null) {
            return;
        }

        for (File file : files) {
            if (!file.isDirectory()) {
                StringTokenizer tokenizer = new StringTokenizer(file.getName(), ".");
                List parts = new ArrayList();
                while(tokenizer.hasMoreTokens()) {
                    parts.add(tokenizer.nextToken());
                }

                if (parts.size() == 2 && ((String)parts.get(1)).trim().toLowerCase().equals("out")) {
                    this.outFileNames.add(((String)parts.get(0)).trim());
                }
            }
        }
    }

    /**
     * Finishes each registered screen without emptying the list; registerActivity later drops
     * screens that are finishing. An exception ends the loop and is printed.
     */
    public final void finishActivities() {
        try {
            for (Activity activity : (List<Activity>) this.activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void setPlaybackEnabled(boolean enabled) {
        this.playbackEnabled = enabled;
    }

    public final void setPcmRunning(boolean running) {
        this.pcmRunning = running;
    }

    /**
     * Drops any earlier buffer and installs a new zero-filled array of the given size; a negative
     * size throws NegativeArraySizeException.
     */
    public final void allocPcmBuffer(int size) {
        this.clearPcmBuffer();
        this.pcmBuffer = new short[size];
    }

    public final void clearPcmBuffer() {
        if (this.pcmBuffer != null) {
            this.pcmBuffer.clone();
        }

        // With the buffer null, readPcm and writePcm return -1.
        this.pcmBuffer = null;
    }

    /**
     * Updates the rank origin in memory and in mp3rank under the keys loadMp3RankSettings reads.
     */
    public final void setRankBegin(int beginX, int beginY) {
        SharedPreferences.Editor editor = this.getSharedPreferences("mp3rank", 0).edit();
        this.rankBeginX = beginX;
        this.rankBeginY = beginY;
        editor.putInt("beginx", beginX);
        editor.putInt("beginy", beginY);
        editor.commit();
    }

    /**
     * Falls back to 44100 Hz, 1 channel, mode 0 and speed 128 when mp3record has no values.
     */
    public final void loadRecordPrefs() {
        SharedPreferences preferences = this.getSharedPreferences("mp3record", 0);
        this.recordSample = preferences.getInt("sample", 44100);
        this.recordChannels = preferences.getInt("ch", 1);
        this.recordMode = preferences.getInt("mode", 0);
        this.recordSpeed = preferences.getInt("speed", 128);
    }

    public final void saveRecordPrefs() {
        SharedPreferences.Editor editor = this.getSharedPreferences("mp3record", 0).edit();
        editor.putInt("sample", this.recordSample);
        editor.putInt("mode", this.recordMode);
        editor.putInt("ch", this.recordChannels);
        editor.putInt("speed", this.recordSpeed);
        editor.commit();
    }

    /**
     * Stores today's date as "yyyy-MM-dd"; isRankStale measures its 28-hour limit from the start
     * of this day.
     */
    public final void saveRankDate() {
        SharedPreferences.Editor editor = this.getSharedPreferences("mp3rank", 0).edit();
        Date now = new Date();
        editor.putString("rankdate", new SimpleDateFormat("yyyy-MM-dd").format(now));
        editor.commit();
    }

    public final void setVolumeLevel(int level) {
        this.volumeLevel = level;
    }

    public final void saveSkinPrefs() {
        SharedPreferences.Editor editor = this.getSharedPreferences("whwn_mp3_skin", 0).edit();
        editor.putInt("skin_value", this.skinValue);
        editor.putString("net_skin", this.netSkinIds);
        editor.commit();
    }

    public final void saveMakePrefs() {
        SharedPreferences.Editor editor = this.getSharedPreferences("mp3make", 0).edit();
        editor.putInt("sample", this.makeSample);
        editor.putInt("mode", this.makeMode);
        editor.putInt("ch", this.makeChannels);
        editor.putInt("speed", this.makeSpeed);
        editor.commit();
    }

    public final void loadMp3RankSettings() {
        SharedPreferences preferences = this.getSharedPreferences("mp3rank", 0);
        this.rankBeginX = preferences.getInt("beginx", 20);
        this.rankBeginY = preferences.getInt("beginy", 60);
    }

    public final void loadMp3MakeSettings() {
        SharedPreferences preferences = this.getSharedPreferences("mp3make", 0);
        this.makeSample = preferences.getInt("sample", 44100);
        this.makeChannels = preferences.getInt("ch", 1);
        this.makeMode = preferences.getInt("mode", 0);
        this.makeSpeed = preferences.getInt("speed", 128);
    }

    /**
     * Serializes skins to sysskin.txt.tmp and renames it to sysskin.txt only when the write, flush
     * and close all succeeded; otherwise the temp file is deleted. An existing sysskin.txt is
     * changed only by that final rename.
     */
    public final void saveSkins() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; nothing is written when external
        // storage is unavailable.
        if (this.skins != null && Environment.getExternalStorageState().equals("mounted")) {
            String dirPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
            File skinFile = new File(new File(dirPath), "sysskin.txt");
            File tempFile = new File(new File(dirPath), "sysskin.txt.tmp");
            try {
                FileOutputStream fileStream = new FileOutputStream(tempFile);
                ObjectOutputStream objectStream = null;
                boolean written = false;
                try {
                    objectStream = new ObjectOutputStream(fileStream);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (objectStream != null) {
                        objectStream.writeObject(this.skins);
                        written = true;
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (objectStream != null) {
                        objectStream.flush();
                    }
                }
                catch(IOException e) {
                    // A failed flush or close marks the write as failed even if writeObject
                    // succeeded.
                    written = false;
                    e.printStackTrace();
                }

                try {
                    fileStream.close();
                }
                catch(IOException e) {
                    written = false;
                    e.printStackTrace();
                }

                if (written) {
                    tempFile.renameTo(skinFile);
                }
                else {
                    tempFile.delete();
                }
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads skinValue and netSkinIds from preferences, then rebuilds skins from sysskin.txt. A
     * saved list with six or more entries yields fresh built-ins plus every downloaded entry whose
     * files still exist, with netSkinIds recomputed. The result is either the six defaults or the
     * loaded list, and skinDrawable is then taken from the entry at skinIndex.
     */
    public final void loadSkins() {
        SharedPreferences preferences = this.getSharedPreferences("whwn_mp3_skin", 0);
        this.skinValue = preferences.getInt("skin_value", 44);
        this.netSkinIds = preferences.getString("net_skin", "0");
        String dirPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
        File skinFile = new File(new File(dirPath), "sysskin.txt");
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(skinFile);
            ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            if (this.skins != null) {
                // The clear comes after the file opens, so a missing file leaves the current skins
                // untouched, while a later read failure leaves the list empty.
                this.skins.clear();
            }

            ArrayList savedSkins = (ArrayList) objectStream.readObject();
            // netSkinIds is rebuilt from the kept downloaded entries below, replacing the value
            // just read from preferences.
            this.netSkinIds = "";
            // the first six entries are the built-in skins, the rest are downloaded ones
            if (savedSkins != null && savedSkins.size() >= 6) {
                // The built-ins are rebuilt from resource ids instead of taken from the file; only
                // their saved status is used.
                SongRef firstSkin = new SongRef(0, R.drawable.local_bk1, "", R.drawable.small_bk1, "");
                this.skins.add(firstSkin);
                this.skins.add(new SongRef(0, R.drawable.local_bk2, "", R.drawable.small_bk2, ""));
                this.skins.add(new SongRef(0, R.drawable.local_bk3, "", R.drawable.small_bk3, ""));
                this.skins.add(new SongRef(0, R.drawable.local_bk4, "", R.drawable.small_bk4, ""));
                this.skins.add(new SongRef(0, R.drawable.local_bk5, "", R.drawable.small_bk5, ""));
                this.skins.add(new SongRef(0, R.drawable.local_bk6, "", R.drawable.small_bk6, ""));
                this.skinIndex = -1;
                // The first built-in whose saved status is above 0 becomes the selection and is
                // marked with status 1 in the new list.
                for (int index = 0; index < 6; index++) {
                    if (((SongRef) savedSkins.get(index)).getStatus() > 0) {
                        this.skinIndex = index;
                        ((SongRef) this.skins.get(index)).setStatus(1);
                        break;
                    }
                }

                // A downloaded entry is kept only if both its title path and its url path exist as
                // files.
                for (int index = 6; index < savedSkins.size(); index++) {
                    File urlFile = new File(((SongRef) savedSkins.get(index)).getUrl());
                    if (new File(((SongRef) savedSkins.get(index)).getTitle()).exists() && urlFile.exists()) {
                        this.skins.add((SongRef) savedSkins.get(index));
                        // Entries with id 2 add their priority to netSkinIds; kept entries with
                        // ids 2, 1, 2 and priorities 5, 9, 8 give "5|8".
                        if (((SongRef) savedSkins.get(index)).getId() == 2) {
                            if (this.netSkinIds.length() <= 0) {
                                this.netSkinIds = Integer.toString(((SongRef) savedSkins.get(index)).getPriority());
                            }
                            else {
                                this.netSkinIds = new StringBuilder(String.valueOf(this.netSkinIds)).append("|").append(Integer.toString(((SongRef) savedSkins.get(index)).getPriority())).toString();
                            }
                        }
                    }
                }

                if (this.netSkinIds.length() <= 0) {
                    this.netSkinIds = "0";
                }

                // If no built-in was selected, the first entry of any kind with positive status
                // becomes the selection.
                if (this.skinIndex < 0) {
                    for (int index = 0; index < this.skins.size(); index++) {
                        if (((SongRef) this.skins.get(index)).getStatus() > 0) {
                            this.skinIndex = index;
                            break;
                        }
                    }
                }

                // With no marked entry at all, the first built-in is chosen.
                if (this.skins.size() > 0 && this.skinIndex < 0) {
                    this.skinIndex = 0;
                }
            }
        }
        catch(Exception e) {
            // A failure only creates the list when it is null; a list cleared before the failure
            // stays empty and is handled by the default branch below.
            if (this.skins == null) {
                this.skins = new ArrayList();
                this.skinIndex = -1;
            }
        }
        finally {
            FileHelper.closeQuietly(fileStream);
        }

        if (this.skins == null) {
            this.skins = new ArrayList();
        }

        // An empty list, such as one left by a missing or short file, is reset to the six
        // built-ins with the first one active.
        if (this.skins.size() <= 0) {
            SongRef firstSkin = new SongRef(0, R.drawable.local_bk1, "", R.drawable.small_bk1, "");
            firstSkin.setStatus(1);
            this.skins.add(firstSkin);
            this.skins.add(new SongRef(0, R.drawable.local_bk2, "", R.drawable.small_bk2, ""));
            this.skins.add(new SongRef(0, R.drawable.local_bk3, "", R.drawable.small_bk3, ""));
            this.skins.add(new SongRef(0, R.drawable.local_bk4, "", R.drawable.small_bk4, ""));
            this.skins.add(new SongRef(0, R.drawable.local_bk5, "", R.drawable.small_bk5, ""));
            this.skins.add(new SongRef(0, R.drawable.local_bk6, "", R.drawable.small_bk6, ""));
            this.skinIndex = 0;
            this.netSkinIds = "";
            new FileHelper();
            try {
                // An IOException from FileHelper.deleteFilesAndGetSize on the skin folder is
                // printed and ignored.
                FileHelper.deleteFilesAndGetSize("whwnmp3play/skin/");
            }
            catch(IOException e) {
                e.printStackTrace();
            }

            // Writing the defaults lets the next loadSkins find at least six entries.
            this.saveSkins();
            // getSequence provides the drawable resource id for built-in entries.
            this.skinDrawable = this.getResources().getDrawable(((SongRef) this.skins.get(this.skinIndex)).getSequence());
        }
        else if (this.skinIndex >= 0) {
            // Every built-in is constructed with id 0, so 0 selects a resource drawable; other
            // entries are decoded from the image file named by their title.
            if (((SongRef) this.skins.get(this.skinIndex)).getId() == 0) {
                this.skinDrawable = this.getResources().getDrawable(((SongRef) this.skins.get(this.skinIndex)).getSequence());
            }
            else {
                File imageFile = new File(((SongRef) this.skins.get(this.skinIndex)).getTitle());
                FileInputStream imageStream = null;
                try {
                    imageStream = new FileInputStream(imageFile);
                    this.skinDrawable = Drawable.createFromStream(imageStream, null);
                }
                catch(FileNotFoundException e) {
                    // If the image file is gone, the selection falls back to the first built-in so
                    // skinDrawable is still set.
                    this.skinIndex = 0;
                    this.skinDrawable = this.getResources().getDrawable(((SongRef) this.skins.get(this.skinIndex)).getSequence());
                    e.printStackTrace();
                }
                finally {
                    FileHelper.closeQuietly(imageStream);
                }
            }
        }
    }

    /**
     * Any failure while reading playmixpara.txt is ignored. mixParams keeps its previous value,
     * and if that is null it becomes a new AudioSettings configured for 44100 Hz and 2 channels.
     */
    public final void loadMixPara() {
        File paraFile = new File(new File(new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString()), "playmixpara.txt");
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(paraFile);
            this.mixParams = (AudioSettings)new ObjectInputStream(fileStream).readObject();
        }
        catch(Exception e) {
        }
        finally {
            FileHelper.closeQuietly(fileStream);
        }

        if (this.mixParams != null) {
            return;
        }

        this.mixParams = new AudioSettings();
        this.mixParams.configure(44100, 2);
    }

    public final void deleteNetSkinId(int id, boolean save) {
        // Prints the id and the current list to standard output.
        System.out.println(new StringBuilder("delete begin  id=").append(id).append("    ").append(this.netSkinIds).toString());
        // Every "|"-separated token must be a decimal integer; any other token makes
        // Integer.parseInt throw NumberFormatException out of this method.
        StringTokenizer tokenizer = new StringTokenizer(this.netSkinIds, "|");
        List ids = new ArrayList();
        while(tokenizer.hasMoreTokens()) {
            ids.add(Integer.valueOf(Integer.parseInt(tokenizer.nextToken())));
        }

        if (ids.size() <= 0) {
            return;
        }

        // Only the first matching id is removed. For "3|7|9", deleting 7 gives "3|9", while
        // deleting 4 returns early with nothing changed and nothing saved.
        int position = -1;
        for (int index = 0; index < ids.size(); ++index) {
            if (((Integer)ids.get(index)).intValue() == id) {
                position = index;
                break;
            }
        }

        if (position < 0) {
            return;
        }

        ids.remove(position);
        if (ids.size() <= 0) {
            // An emptied list is stored as "0", the same marker addNetSkinId treats as empty.
            this.netSkinIds = "0";
        }
        else {
            this.netSkinIds = "";
            for (int index = 0; index < ids.size(); ++index) {
                if (index == 0) {
                    this.netSkinIds = String.format("%d", ids.get(index));
                }
                else {
                    this.netSkinIds = new StringBuilder(String.valueOf(this.netSkinIds)).append("|").append(String.format("%d", ids.get(index))).toString();
                }

            }
        }

        // Preferences are written only when an id was removed and save is true.
        if (save) {
            this.saveSkinPrefs();
        }

    }

    /**
     * Treats "" or "0" as an empty list and appends id without checking for duplicates, then
     * always saves. "0" plus 5 gives "5", and "3|9" plus 5 gives "3|9|5".
     */
    public final void addNetSkinId(int id) {
        List ids = new ArrayList();
        if (this.netSkinIds.length() > 0 && !this.netSkinIds.equals("0")) {
            StringTokenizer tokenizer = new StringTokenizer(this.netSkinIds, "|");
            while(tokenizer.hasMoreTokens()) {
                ids.add(Integer.valueOf(Integer.parseInt(tokenizer.nextToken())));
            }
        }

        ids.add(Integer.valueOf(id));
        if (ids.size() <= 0) {
            this.netSkinIds = "0";
        }
        else {
            this.netSkinIds = "";
            for (int index = 0; index < ids.size(); ++index) {
                if (index == 0) {
                    this.netSkinIds = String.format("%d", ids.get(index));
                }
                else {
                    this.netSkinIds = new StringBuilder(String.valueOf(this.netSkinIds)).append("|").append(String.format("%d", ids.get(index))).toString();
                }

            }
        }

        this.saveSkinPrefs();
    }

    /**
     * Appends recvNos to the comma-separated list and saves it. Once the stored list holds more
     * than 20 numbers, the first one is dropped before the append: 21 stored numbers become 20,
     * then the new one makes 21 again.
     */
    public final void addTalkRecvNo(String recvNos) {
        StringTokenizer tokenizer = new StringTokenizer(this.talkRecvNumbers, ",");
        List numbers = new ArrayList();
        while(tokenizer.hasMoreTokens()) {
            numbers.add(tokenizer.nextToken());
        }

        // keep the list short by dropping the oldest number
        if (numbers.size() > 20) {
            this.talkRecvNumbers = "";
            for (int index = 1; index < numbers.size(); ++index) {
                if (index == 1) {
                    this.talkRecvNumbers = new StringBuilder(String.valueOf(this.talkRecvNumbers)).append(((String)numbers.get(index))).toString();
                }
                else {
                    this.talkRecvNumbers = new StringBuilder(String.valueOf(this.talkRecvNumbers)).append(",").append(((String)numbers.get(index))).toString();
                }
            }
        }

        // recvNos is appended as given, so a value that already contains commas adds several
        // entries at once.
        if (this.talkRecvNumbers.length() > 0) {
            this.talkRecvNumbers = new StringBuilder(String.valueOf(this.talkRecvNumbers)).append(",").append(recvNos).toString();
        }
        else {
            this.talkRecvNumbers = recvNos;
        }

        this.saveTalkPrefs();
    }

    public final void loadDownloadSettings() {
        SharedPreferences preferences = this.getSharedPreferences("downsetup", 0);
        this.gcDownload = preferences.getInt("gcdown", 1);
        this.rankDownload = preferences.getInt("rankdown", 1);
        this.mp3Download = preferences.getInt("mp3down", 1);
        this.picDownload = preferences.getInt("picdown", 1);
        this.wifiOnly = preferences.getBoolean("wifi_flag", true);
    }

    /**
     * Returns true when any stored number, trimmed, equals recvNo exactly. The stored text "123,
     * 456" matches "456", but recvNo " 456" is not trimmed and does not match.
     */
    public final boolean isTalkRecvNo(String recvNo) {
        boolean found = false;
        StringTokenizer tokenizer = new StringTokenizer(this.talkRecvNumbers, ",");
        List numbers = new ArrayList();
        while(tokenizer.hasMoreTokens()) {
            numbers.add(tokenizer.nextToken());
        }

        for (int index = 0; index < numbers.size(); index++) {
            if (((String)numbers.get(index)).trim().equals(recvNo)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Keys match those loadTalkPrefs reads; resetUser and addTalkRecvNo call this after changing
     * the talk fields.
     */
    private void saveTalkPrefs() {
        SharedPreferences.Editor editor = this.getSharedPreferences("whwntalk", 0).edit();
        editor.putString("sys_talk_recvno", this.talkRecvNumbers);
        editor.putBoolean("sys_talkinfo_recvflag", this.talkInfoRecvFlag);
        editor.putInt("sys_talkinfo_get", this.talkInfoGet);
        editor.commit();
    }

    public final void loadTalkPrefs() {
        SharedPreferences preferences = this.getSharedPreferences("whwntalk", 0);
        this.talkRecvNumbers = preferences.getString("sys_talk_recvno", "");
        this.talkInfoGet = preferences.getInt("sys_talkinfo_get", 600);
        this.talkInfoRecvFlag = preferences.getBoolean("sys_talkinfo_recvflag", true);
    }

    /**
     * Fallbacks match the field initializers and the values resetSettings writes.
     */
    public final void loadTimeSettings() {
        SharedPreferences preferences = this.getSharedPreferences("timesetup", 0);
        this.begin1Time = preferences.getInt("begin1_time", 420);
        this.end1Time = preferences.getInt("end1_time", 480);
        this.time1Flag = preferences.getBoolean("time1_flag", false);
        this.begin2Time = preferences.getInt("begin2_time", 600);
        this.end2Time = preferences.getInt("end2_time", 720);
        this.time2Flag = preferences.getBoolean("time2_flag", false);
        this.endLongTime = preferences.getInt("end_longtime", 60);
        this.endTimeFlag = preferences.getBoolean("endtime_flag", false);
    }

    /**
     * Missing keys fall back to volControl false, talkControl true and lockControl true; the other
     * flags fall back to the values resetSettings writes.
     */
    public final void loadDisplaySettings() {
        SharedPreferences preferences = this.getSharedPreferences("dispsetup", 0);
        this.fgcControl = preferences.getBoolean("fgc_controlflag", false);
        this.volControl = preferences.getBoolean("vol_controlflag", false);
        this.talkControl = preferences.getBoolean("talk_controlflag", true);
        this.lockControl = preferences.getBoolean("lock_controlflag", true);
        this.playLongDisplay = preferences.getBoolean("play_longdispflag", true);
        this.listLongDisplay = preferences.getBoolean("list_longdispflag", false);
        this.recordLongDisplay = preferences.getBoolean("record_longdispflag", true);
        this.makeLongDisplay = preferences.getBoolean("make_longdispflag", true);
    }

    public final void saveUserPara() {
        SharedPreferences.Editor editor = this.getSharedPreferences("whwn_userpara", 0).edit();
        editor.putInt("user_para1", this.userPara1);
        editor.putInt("user_para2", this.userPara2);
        editor.putInt("user_para3", this.userPara3);
        editor.putInt("user_para4", this.userPara4);
        editor.putInt("user_para5", this.userPara5);
        editor.putInt("user_para6", this.userPara6);
        editor.commit();
    }

    /**
     * Stores the account and sys_get fields and sets sysGetDate to today's date. loginDate is left
     * unchanged here, unlike in saveLogin.
     */
    public final void saveUser() {
        SharedPreferences.Editor editor = this.getSharedPreferences("whwnuser", 0).edit();
        Date now = new Date();
        editor.putString("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        editor.putString("username", this.username);
        editor.putString("password", this.password);
        editor.putString("sys_get_sysdesc", this.sysDesc);
        editor.putString("sys_get_sysmode", this.sysMode);
        editor.putString("sys_get_sysurl", this.sysUrl);
        editor.putInt("sys_get_sysver", this.sysVersion);
        editor.putInt("sys_get_checkdate", this.checkDateDays);
        this.sysGetDate = new SimpleDateFormat("yyyy-MM-dd").format(now);
        editor.putString("sys_get_getdate", this.sysGetDate);
        editor.commit();
    }

    /**
     * Saves the credentials, copies them into the fields and restarts the 24-hour login window. It
     * does not change loggedIn or vip.
     */
    public final void saveLogin(String user, String password) {
        SharedPreferences.Editor editor = this.getSharedPreferences("whwnuser", 0).edit();
        Date now = new Date();
        editor.putString("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        editor.putString("username", user);
        editor.putString("password", password);
        this.username = user;
        this.password = password;
        this.loginDate = new Date();
        editor.commit();
    }

    public final void loadUserPara() {
        SharedPreferences preferences = this.getSharedPreferences("whwn_userpara", 0);
        this.userPara1 = preferences.getInt("user_para1", 0);
        this.userPara2 = preferences.getInt("user_para2", 0);
        this.userPara3 = preferences.getInt("user_para3", 0);
        this.userPara4 = preferences.getInt("user_para4", 0);
        this.userPara5 = preferences.getInt("user_para5", 0);
        this.userPara6 = preferences.getInt("user_para6", 0);
    }

    public final void loadTestEn() {
        this.testEnTime = this.getSharedPreferences("whwn_testenmp3", 0).getInt("test_entime", 0);
    }

    /**
     * Replaces sysTalkList with the list read from systalk.txt. The old list is cleared first, so
     * other code holding it sees it empty. On any failure the current list stays, or an empty one
     * is created if it was null.
     */
    public final void loadSysTalk() {
        File talkFile = new File(new File(new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString()), "systalk.txt");
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(talkFile);
            ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            if (this.sysTalkList != null) {
                this.sysTalkList.clear();
            }

            this.sysTalkList = (ArrayList)objectStream.readObject();
        }
        catch(Exception e) {
            if (this.sysTalkList == null) {
                this.sysTalkList = new ArrayList();
            }
        }
        finally {
            FileHelper.closeQuietly(fileStream);
        }
    }

    /**
     * Appends the item in memory even when storage is unavailable. When the list was null,
     * loadSysTalk first brings in the saved messages, or keeps the new empty list on failure.
     */
    public final void addSysTalk(MessageItem item) {
        if (this.sysTalkList == null) {
            this.sysTalkList = new ArrayList();
            this.loadSysTalk();
            this.sysTalkList.add(item);
        }
        else {
            this.sysTalkList.add(item);
        }

        if (Environment.getExternalStorageState().equals("mounted")) {
            String dirPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
            File talkFile = new File(new File(dirPath), "systalk.txt");
            try {
                // The whole list is written straight over systalk.txt, with no temporary file as
                // saveSkins uses.
                FileOutputStream fileStream = new FileOutputStream(talkFile);
                ObjectOutputStream objectStream = null;
                try {
                    objectStream = new ObjectOutputStream(fileStream);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    objectStream.writeObject(this.sysTalkList);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    objectStream.flush();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    fileStream.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds playList from listmp3file.txt, keeping entries whose full path still exists,
     * renumbering positions from 0 and setting currentIndex to 0. With 4 saved entries of which
     * the second is missing, 3 remain at positions 0, 1 and 2. An empty saved list leaves playList
     * cleared with currentIndex unchanged.
     */
    public final void loadPlayList() {
        String dirPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
        File listFile = new File(new File(dirPath), "listmp3file.txt");
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(listFile);
            ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            if (this.playList != null) {
                this.playList.clear();
            }

            ArrayList savedList = (ArrayList) objectStream.readObject();
            if (savedList != null && savedList.size() > 0) {
                for (int index = 0; index < savedList.size(); ++index) {
                    if (new File(((Mp3FileInfo)savedList.get(index)).getFullPath()).exists()) {
                        this.playList.add((Mp3FileInfo)savedList.get(index));
                    }
                }

                for (int index = 0; index < this.playList.size(); ++index) {
                    ((Mp3FileInfo)this.playList.get(index)).setPosition(index);
                }

                this.currentIndex = 0;
                return;
            }
        }
        catch(Exception e) {
            // A failure keeps the existing list, which may already be cleared, and creates one
            // only when it is null.
            if (this.playList != null) {
                return;
            }

            this.playList = new ArrayList();
        }
        finally {
            FileHelper.closeQuietly(fileStream);
        }
    }

    /**
     * Writes the playlist straight over listmp3file.txt when external storage is mounted; a null
     * list writes nothing.
     */
    public final void savePlayList() {
        if (this.playList == null) {
            return;
        }

        if (Environment.getExternalStorageState().equals("mounted")) {
            String dirPath = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/").toString();
            File listFile = new File(new File(dirPath), "listmp3file.txt");
            try {
                FileOutputStream fileStream = new FileOutputStream(listFile);
                ObjectOutputStream objectStream = null;
                try {
                    objectStream = new ObjectOutputStream(fileStream);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    objectStream.writeObject(this.playList);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    objectStream.flush();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }

                try {
                    fileStream.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public final Time getStartTime() {
        return this.startTime;
    }

    public final Time getEndTime() {
        return this.endTime;
    }

    public final int getPlayListSize() {
        // -1 marks a null list, so it can be told apart from an empty list's 0.
        return this.playList != null ? this.playList.size() : -1;
    }

    /**
     * Returns -2 for a null list, -1 for an empty list or an index past the end, and otherwise
     * currentIndex.
     */
    public final int getCurrentIndex() {
        if (this.playList == null) {
            return -2;
        }

        if (this.playList.size() <= 0) {
            return -1;
        }

        if (this.currentIndex >= this.playList.size()) {
            return -1;
        }

        return this.currentIndex;
    }

    /**
     * Validates in order and returns a negative code without changing currentIndex: -4 for a
     * negative index, -2 for a null list, -1 for an empty list, -5 for an index past the end. With
     * 3 entries, index 3 gives -5 and index 2 gives 2.
     */
    public final int setCurrentIndex(int index) {
        if (index < 0) {
            return -4;
        }

        if (this.playList == null) {
            return -2;
        }

        if (this.playList.size() <= 0) {
            return -1;
        }

        if (index >= this.playList.size()) {
            return -5;
        }

        this.currentIndex = index;
        return this.currentIndex;
    }

    /**
     * Advances with wrap-around, so with 3 entries index 2 moves to 0. With one entry currentIndex
     * is returned unchanged. An empty list gives -1 and a null list -2.
     */
    public final int nextIndex() {
        int index;
        if (this.playList != null) {
            if (this.playList.size() > 0) {
                if (this.playList.size() == 1) {
                    index = this.currentIndex;
                    return index;
                }

                ++this.currentIndex;
                if (this.currentIndex >= this.playList.size()) {
                    this.currentIndex = 0;
                }

                index = this.currentIndex;
            }
            else {
                index = -1;
            }
        }
        else {
            index = -2;
        }

        return index;
    }

    /**
     * Steps back with wrap-around, so with 3 entries index 0 moves to 2; the single-entry, empty
     * and null cases match nextIndex.
     */
    public final int previousIndex() {
        int index;
        if (this.playList != null) {
            if (this.playList.size() > 0) {
                if (this.playList.size() == 1) {
                    index = this.currentIndex;
                    return index;
                }

                --this.currentIndex;
                if (this.currentIndex < 0) {
                    this.currentIndex = this.playList.size() - 1;
                }

                index = this.currentIndex;
            }
            else {
                index = -1;
            }
        }
        else {
            index = -2;
        }

        return index;
    }

    public final void clearPendingEntries() {
        this.pendingEntries.clear();
    }

    public final void registerActivity(Activity activity) {
        // Screens that are finishing are dropped here, so finished ones are not held for the
        // life of the process.
        for (Iterator it = this.activities.iterator(); it.hasNext(); ) {
            if (((Activity) it.next()).isFinishing()) {
                it.remove();
            }
        }
        // No duplicate check is made, so registering the same screen twice stores it twice.
        this.activities.add(activity);
    }

    /**
     * Copies the buffered block into buffer and marks it consumed, returning the sample count. It
     * returns -1 without a PCM buffer, and -2 when nothing is buffered or buffer is not strictly
     * longer than the block. With 1024 buffered, a 1024-long buffer gets -2 and a 2048-long one
     * gets 1024; a second read then gets -2 until the next write.
     */
    public final int readPcm(short[] buffer) {
        int result = -1;
        if (this.pcmBuffer != null) {
            if (this.pcmBuffer.length > 0) {
                if (buffer.length > this.bufferedLength && this.bufferedLength > 0) {
                    result = this.bufferedLength;
                    System.arraycopy(this.pcmBuffer, 0, buffer, 0, this.bufferedLength);
                    this.bufferedLength = 0;
                }
                else {
                    result = -2;
                }
            }
        }

        return result;
    }

    /**
     * Copies length samples to the start of pcmBuffer, replacing any unread block, and returns
     * length. It returns -1 without a buffer and -2 when length is not strictly smaller than the
     * buffer: a 4096 buffer accepts 4000 but refuses 4096. A negative length makes
     * System.arraycopy throw.
     */
    public final int writePcm(short[] pcm, int length) {
        int result = -1;
        if (this.pcmBuffer != null) {
            if (this.pcmBuffer.length > 0) {
                if (this.pcmBuffer.length > length) {
                    System.arraycopy(pcm, 0, this.pcmBuffer, 0, length);
                    this.bufferedLength = length;
                    result = length;
                }
                else {
                    result = -2;
                }
            }
        }

        return result;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setSpeed(float f) {
        this.speed = f;
    }

    public final int getMp3Control() {
        return this.mp3Control;
    }

    public final boolean isVip() {
        return this.vip;
    }

    public final boolean isPlaybackEnabled() {
        return this.playbackEnabled;
    }

    public final boolean isPcmRunning() {
        return this.pcmRunning;
    }

    public final void setPlaybackPaused(boolean finished) {
        this.playbackPaused = finished;
    }

    public final boolean isPlaybackPaused() {
        return this.playbackPaused;
    }

    public final boolean isMobileConnected() {
        // getNetworkInfo returns null on devices without this network type, and null counts as not
        // connected.
        NetworkInfo info = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean connected = info != null && info.isConnected();
        return connected;
    }

    public final boolean isWifiConnected() {
        NetworkInfo info = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected = info != null && info.isConnected();
        return connected;
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Walks backwards so each removal does not shift entries still to be visited; every entry with
     * the same start and end is removed.
     */
    public final void removePendingEntry(int start, int end) {
        for (int index = this.pendingEntries.size() - 1; index >= 0; --index) {
            Selection entry = (Selection)this.pendingEntries.get(index);
            if (entry.start == start && entry.end == end) {
                this.pendingEntries.remove(index);
            }
        }
    }

    /**
     * Ignored when end is negative. Otherwise the first entry equal to a new Selection(start, end)
     * under Selection.equals gets the new cursor and becomes active; if none matches, a new active
     * entry is appended.
     */
    public final void putPendingEntry(int start, int end, int cursor) {
        int found = 0;
        if (end >= 0) {
            Selection entry = new Selection(start, end);
            for (int index = 0; index < this.pendingEntries.size(); ++index) {
                if (entry.equals(this.pendingEntries.get(index))) {
                    ((Selection)this.pendingEntries.get(index)).cursor = cursor;
                    ((Selection)this.pendingEntries.get(index)).active = true;
                    found = 1;
                    break;
                }
            }

            if (found == 0) {
                entry.cursor = cursor;
                entry.active = true;
                this.pendingEntries.add(entry);
            }
        }
    }

    public final boolean canAddOutput() {
        // Output is allowed under exactly the same conditions as premium access.
        return this.isPremiumActive();
    }

    /**
     * Synchronized so concurrent callers get the same object; it normally returns the one stored
     * by onCreate and constructs one only when none is stored yet.
     */
    public static synchronized WhhyPlayApp getInstance() {
        if (instance == null) {
            instance = new WhhyPlayApp();
        }

        return instance;
    }

}
