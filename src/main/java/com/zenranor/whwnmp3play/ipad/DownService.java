/*
 * An Android Service that steps through the player's track list and runs the player's network jobs
 * on worker threads. Clients start it with an Intent whose integer "MSG" extra selects a job.
 * onStartCommand checks the app's per-feature download settings and connectivity, copies request
 * extras into shared fields such as nameKey and meKey, and starts a task object that is given this
 * service. switchTrack moves through playList, reads tag and stream details with mp3decode, and
 * broadcasts them. The lookup methods leave their results in fileUrl and downloadUrl, while
 * saveNetList and loadNetList write and read cachedList as a serialized file.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.FileHelper;
import com.garmetec.tool.VersionChecker;
import com.telnobex.audio.mp3decode;
import com.telnobex.model.PlaylistEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The task objects started from onStartCommand receive this instance, and nothing here is
 * synchronized. A new request overwrites nameKey, meKey, lrcPath and the thread fields whether or
 * not an earlier worker thread has finished.
 */
public class DownService extends Service {
    private int beginOffset = 0;
    private int bitrate;
    private int channels;
    private String comment;
    /**
     * Filled by loadNetList from netmp3file.txt. A load clears it first and assigns it only when
     * deserialization succeeds, so it stays null until a first load works.
     */
    ArrayList cachedList = null;
    /**
     * Holds the "MSG" extra of the latest start request. It is 0 when the extra is absent, and no
     * branch handles 0.
     */
    private int msgType = 0;
    private int pendingIndex = 0;
    private int mpegType = 0;
    private int stereoMode = 0;
    private int totalTime = 0;
    private long fileLength = 0;
    private int sampleRate = 0;
    private int frameSize = 0;
    private int lrcState = 0;
    /**
     * switchTrack casts each element to PlaylistEntry. A null or empty list makes switchTrack
     * return -2 without touching any other state.
     */
    private List playList = null;
    /**
     * Index of the current entry in playList. switchTrack moves it only after a successful switch,
     * and the -1 early return leaves it unchanged.
     */
    private int playIndex = 0;
    String lrcPath = "";
    /**
     * When true, the next switchTrack waits 1200 ms once and clears the flag. onCreate starts it
     * as false.
     */
    private boolean pendingDelay = false;
    /**
     * Set by the XML parsers from their "durl" entries. onCreate resets it to "".
     */
    String downloadUrl;
    /**
     * Set by the parsers from "url" entries and by fetchMp3Url from the raw response body.
     * onCreate resets it to "".
     */
    String fileUrl;
    WhhyPlayApp app = null;
    String dirPath;
    String fileName;
    String lrcDirPath;
    String lrcFileName;
    private String filePath = "";
    private String picPath = "";
    private String artist;
    private String album;
    private String year;
    /**
     * Both keys are overwritten by the extras of each request. getStringExtra gives null for a
     * missing extra, so they can become null after onCreate set them to "".
     */
    String nameKey = "";
    String meKey = "";
    private String songTitle = "";
    private int playMode = 0;
    private int repeatMode = 0;
    /**
     * Returned from onBind. It wraps this instance so that bound clients can reach it.
     */
    private final IBinder binder = new ServiceBinder(this);
    Handler handler = new Handler();
    Runnable updateTask = new ServiceStopCheckTask(this);
    /**
     * Each of these three fields keeps only the latest thread of its kind. Starting a new one
     * drops the reference to the old one without interrupting it.
     */
    private Thread workThread = null;
    private Thread rankThread = null;
    private Thread netThread = null;

    /**
     * Selects the next (forward) or previous track with wrap-around. It loads that file's tag and
     * stream details, stores them in the fields and in the app, and broadcasts them. It returns
     * the new index, -1 when the file name is shorter than 3 characters, or -2 when there is no
     * list.
     */
    public final int switchTrack(boolean forward) {
        int index;
        // An empty or missing list goes straight to the -2 return, so nothing is broadcast.
        if (this.playList != null && this.playList.size() > 0) {
            if (forward) {
                index = this.playIndex + 1;
                // Forward wrap example with 3 entries: index 2 becomes 3, which is not less than
                // 3, so it wraps to 0.
                if (index >= this.playList.size()) {
                    index = 0;
                }
            } else {
                index = this.playIndex - 1;
                // Backward wrap example with 3 entries: index 0 becomes -1 and wraps to 2.
                if (index < 0) {
                    index = this.playList.size() - 1;
                }
            }
            // The app learns the new selection before any file checks. It therefore moves even
            // when the method later returns -1.
            this.app.setSelectedIndex(index);
            if (this.pendingDelay) {
                this.pendingDelay = false;
                try {
                    // The sleep runs on the calling thread. A caller on the main thread is blocked
                    // for 1.2 s.
                    Thread.sleep(1200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.filePath = ((PlaylistEntry) this.playList.get(index)).getMp3Path();
            this.lrcPath = ((PlaylistEntry) this.playList.get(index)).getLrcPath();
            this.picPath = ((PlaylistEntry) this.playList.get(index)).getPicPath();
            // Paths of 3 characters or fewer skip all metadata work. The previous track's artist,
            // album, title and timing fields then stay in place and are broadcast again.
            if (!this.pendingDelay && this.filePath.length() > 3) {
                File file = new File(this.filePath);
                this.dirPath = file.getPath();
                this.fileName = file.getName();
                // The full path first stored in dirPath is replaced by the parent directory plus a
                // separator. For "/m/a.mp3" it becomes "/m/" with fileName "a.mp3".
                String parentPath = parentPath(this.filePath);
                this.dirPath = String.valueOf(parentPath) + File.separator;
                // Returns before playIndex or the broadcast are updated. The app's selected index
                // has already changed at this point.
                if (this.fileName.length() < 3) {
                    return -1;
                }
                this.lrcDirPath = "";
                this.lrcFileName = "";
                // A lyric path of 0 or 1 characters leaves both lyric fields empty.
                if (this.lrcPath.length() > 1) {
                    this.lrcFileName = new File(this.lrcPath).getName();
                    this.lrcDirPath = String.valueOf(parentPath(this.lrcPath)) + File.separator;
                }
                String str = String.valueOf(this.dirPath) + this.fileName;
                // Tag fields are cleared first, so a file whose tag can't be read shows blanks
                // instead of the previous track's values.
                this.artist = "";
                this.album = "";
                this.year = "";
                this.songTitle = "";
                this.comment = "";
                mp3decode decoder = new mp3decode();
                // A negative result from mp3tag_init means the tag was not read, and the fields
                // stay empty.
                if (decoder.mp3tag_init(str) >= 0) {
                    this.songTitle = decoder.mp3tag_getname();
                    this.album = decoder.mp3tag_getgroup();
                    this.year = decoder.mp3tag_getyear();
                    this.songTitle = decoder.mp3tag_getname();
                    this.comment = decoder.mp3tag_getcomm();
                    this.artist = decoder.mp3tag_getme();
                }
                // A negative start position leaves all stream fields (sample rate, bitrate, time,
                // length) at the previous track's values.
                int mp3_get_begin = decoder.mp3_get_begin(str, 0);
                if (mp3_get_begin >= 0) {
                    this.beginOffset = mp3_get_begin;
                    this.sampleRate = decoder.mp3_get_sample(0);
                    this.channels = decoder.mp3_get_ch(0);
                    this.bitrate = decoder.mp3_get_bitrate(0);
                    this.frameSize = decoder.mp3_get_framesize(0);
                    this.mpegType = decoder.mp3_get_type(0);
                    this.stereoMode = decoder.mp3_get_mode(0);
                    this.totalTime = decoder.mp3_get_mp3time(0);
                    this.fileLength = decoder.mp3_get_mp3length(0);
                    this.stereoMode = decoder.mp3_get_mode(0);
                    // Decoder reported no usable length: fall back to the file size
                    if (this.fileLength < 10) {
                        this.fileLength = new File(String.valueOf(this.dirPath) + this.fileName).length();
                        // Worked example for the estimate: a file of 4,000,000 bytes at bitrate
                        // 128,000 gives 4,000,000 × 8 / 128,000 = 250. It is computed only when
                        // the type is not positive and the bitrate is positive, which also avoids
                        // division by zero.
                        if (this.mpegType <= 0 && this.bitrate > 0) {
                            this.totalTime = (int) ((this.fileLength * 8) / this.bitrate);
                        }
                    }
                }
            }
            // The index is committed here, so the broadcast below always describes the entry at
            // playIndex.
            this.playIndex = index;
            this.app.trackTitle = this.fileName;
            // The tag title is shown in preference to the file name whenever the tag supplied one.
            if (this.songTitle.length() > 0) {
                this.app.trackTitle = this.songTitle;
            }
            WhhyPlayApp whhyPlayApp = this.app;
            // The text is artist "-" album. With no tag this is just "-".
            StringBuilder sb = new StringBuilder(String.valueOf(this.artist));
            sb.append("-");
            sb.append(this.album);
            whhyPlayApp.trackInfo = sb.toString();
            // Listeners on action "android.intent.action.test" get the lyric, picture and file
            // paths, the total time, the display name and the description. "playtime" is fixed at
            // -4 on this path.
            Intent intent = new Intent();
            intent.putExtra("playlrc", this.lrcPath);
            intent.putExtra("playpic", this.picPath);
            intent.putExtra("playfile", this.filePath);
            intent.putExtra("playtime", -4);
            intent.putExtra("alltime", this.totalTime);
            if (this.songTitle.length() > 0) {
                intent.putExtra("playname", this.songTitle);
            } else {
                intent.putExtra("playname", this.fileName);
            }
            intent.putExtra("playdesc", this.app.trackInfo);
            intent.setAction("android.intent.action.test");
            sendBroadcast(intent);
        } else {
            index = -2;
        }
        return index;
    }

    /**
     * Returns the part of a path before its last separator, or "" when there is none. 47 and 92
     * are the char codes of '/' and '\\'. A backslash is searched for only when the path contains
     * no '/'.
     */
    public static String parentPath(String filePath) {
        String str = "";
        int lastIndexOf = filePath.lastIndexOf(47);
        if (lastIndexOf == -1) {
            lastIndexOf = filePath.lastIndexOf(92);
        }
        int length = filePath.length();
        if (lastIndexOf == -1) {
            return str;
        }
        // Example: "/a/b/c.mp3" has its last '/' at 4, which is not the end, so the result is
        // "/a/b".
        if (lastIndexOf != length - 1) {
            return filePath.substring(0, lastIndexOf);
        }
        // Path ends with a separator: look for the one before it
        int lastIndexOf2 = filePath.lastIndexOf(47, lastIndexOf - 1);
        // Example: "/a/b/" ends in '/' at 4, so the search continues from 3, finds '/' at 2, and
        // returns "/a". A path like "a/" has no earlier separator and gives "".
        if (lastIndexOf2 == -1) {
            lastIndexOf2 = filePath.lastIndexOf(92, lastIndexOf - 1);
        }
        if (lastIndexOf2 == -1) {
            return str;
        }
        str = filePath.substring(0, lastIndexOf2);
        return str;
    }

    /**
     * Serializes the given list to netmp3file.txt under the storageRoot directory. It does nothing
     * for a null list or when external storage is not mounted. The directory is not created here,
     * so a missing directory ends in the caught FileNotFoundException with nothing written.
     */
    static void saveNetList(ArrayList list) {
        if (list != null && Environment.getExternalStorageState().equals("mounted")) {
            File dir = new File(String.valueOf(AudioTables.storageRoot) + "whwnmp3play/");
            File file = new File(dir, "netmp3file.txt");
            try {
                // Opening this stream truncates any existing file. A failure at any later step can
                // therefore leave the file empty or partly written.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                ObjectOutputStream objectOutputStream;
                try {
                    objectOutputStream = new ObjectOutputStream(fileOutputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    objectOutputStream = null;
                }
                try {
                    if (objectOutputStream != null) {
                        objectOutputStream.writeObject(list);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (objectOutputStream != null) {
                        // The object stream buffers its output. Without this flush, closing only
                        // the underlying file stream below could drop the serialized data.
                        objectOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the XML lyric search response. It returns the lyric id and sets fileUrl from the
     * "url" entries. Only when none of those gave an id does it read the "durl" entries and set
     * downloadUrl. It returns "" for a count of "0". Any parse error or missing child element ends
     * in the catch, which returns the id found so far.
     */
    private String parseLrcResponse(InputStream inputStream) {
        String str = "";
        try {
            Element root = new SAXReader().read(inputStream).getRootElement();
            if ("0".equals(root.element("count").getText())) {
                return "";
            }
            List urlList = root.elements("url");
            List durlList = root.elements("durl");
            // When there are several entries, the last one wins for both the returned id and
            // fileUrl. An entry with an empty lrcid keeps the id from the entry before it.
            for (int i = 0; i < urlList.size(); i++) {
                String encode = ((Element) urlList.get(i)).element("encode").getText();
                String decode = ((Element) urlList.get(i)).element("decode").getText();
                String lrcId = ((Element) urlList.get(i)).element("lrcid").getText();
                ((Element) urlList.get(i)).element("type").getText();
                ((Element) urlList.get(i)).element("flag").getText();
                if (lrcId.length() <= 0) {
                    lrcId = str;
                }
                // Example: encode "a/b/c.mp3" with decode "song.mp3&x=1" keeps "a/b/" and cuts
                // decode at its last '&', giving "a/b/song.mp3". A decode without '&' is appended
                // whole.
                String basePath = encode.substring(0, encode.lastIndexOf("/") + 1);
                String url = basePath + decode;
                // Drop anything after the last '&' of the decoded name
                if (-1 != decode.lastIndexOf("&")) {
                    url = basePath + decode.substring(0, decode.lastIndexOf("&"));
                }
                this.fileUrl = url;
                str = lrcId;
            }
            // A non-empty id from the "url" entries returns here, so downloadUrl is left untouched
            // in that case.
            if (str.length() > 0) {
                return str;
            }
            for (int i2 = 0; i2 < durlList.size(); i2++) {
                // "durl" entries without an "encode" child are skipped instead of failing.
                if (((Element) durlList.get(i2)).element("encode") != null) {
                    String encode = ((Element) durlList.get(i2)).element("encode").getText();
                    String decode = ((Element) durlList.get(i2)).element("decode").getText();
                    String lrcId = ((Element) durlList.get(i2)).element("lrcid").getText();
                    ((Element) durlList.get(i2)).element("type").getText();
                    ((Element) durlList.get(i2)).element("flag").getText();
                    String basePath = encode.substring(0, encode.lastIndexOf("/") + 1);
                    String url = basePath + decode;
                    if (-1 != decode.lastIndexOf("&")) {
                        url = basePath + decode.substring(0, decode.lastIndexOf("&"));
                    }
                    if (lrcId.length() <= 0) {
                        lrcId = str;
                    }
                    this.downloadUrl = url;
                    str = lrcId;
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Same parsing as parseLrcResponse with one difference: it always goes on to the "durl"
     * entries. The returned id therefore comes from the last entry of either kind that carried a
     * non-empty lrcid. Both fileUrl and downloadUrl can be set in one call.
     */
    private String parseLrcUrlResponse(InputStream inputStream) {
        String str = "";
        try {
            Element root = new SAXReader().read(inputStream).getRootElement();
            if ("0".equals(root.element("count").getText())) {
                return "";
            }
            List urlList = root.elements("url");
            List durlList = root.elements("durl");
            for (int i = 0; i < urlList.size(); i++) {
                String encode = ((Element) urlList.get(i)).element("encode").getText();
                String decode = ((Element) urlList.get(i)).element("decode").getText();
                String lrcId = ((Element) urlList.get(i)).element("lrcid").getText();
                ((Element) urlList.get(i)).element("type").getText();
                ((Element) urlList.get(i)).element("flag").getText();
                if (lrcId.length() <= 0) {
                    lrcId = str;
                }
                String basePath = encode.substring(0, encode.lastIndexOf("/") + 1);
                String url = basePath + decode;
                if (-1 != decode.lastIndexOf("&")) {
                    url = basePath + decode.substring(0, decode.lastIndexOf("&"));
                }
                str = lrcId;
                this.fileUrl = url;
            }
            // Runs even after the "url" entries gave an id. A "durl" entry with its own lrcid
            // replaces that id.
            for (int i2 = 0; i2 < durlList.size(); i2++) {
                if (((Element) durlList.get(i2)).element("encode") != null) {
                    String encode = ((Element) durlList.get(i2)).element("encode").getText();
                    String decode = ((Element) durlList.get(i2)).element("decode").getText();
                    String lrcId = ((Element) durlList.get(i2)).element("lrcid").getText();
                    ((Element) durlList.get(i2)).element("type").getText();
                    ((Element) durlList.get(i2)).element("flag").getText();
                    String basePath = encode.substring(0, encode.lastIndexOf("/") + 1);
                    String url = basePath + decode;
                    if (-1 != decode.lastIndexOf("&")) {
                        url = basePath + decode.substring(0, decode.lastIndexOf("&"));
                    }
                    if (lrcId.length() <= 0) {
                        lrcId = str;
                    }
                    this.downloadUrl = url;
                    str = lrcId;
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Posts the song name as a UTF-8 form to a fixed endpoint and returns the response text.
     * Bodies of 5 characters or fewer, and any network or I/O error, give "".
     */
    public static String fetchLyric(String mp3Name) {
        try {
            URL url = new URL("http://www.musicsite.example/apk/getlrc.asp");
            URLConnection urlConnection = url.openConnection();
            urlConnection.setDoOutput(true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
            // URLEncoder turns spaces into '+' and non-ASCII text into UTF-8 percent escapes, so
            // the form stays valid for any name.
            outputStreamWriter.write("id=1&mp3name=" + URLEncoder.encode(mp3Name, "UTF-8"));
            outputStreamWriter.flush();
            outputStreamWriter.close();
            StringBuffer stringBuffer = new StringBuffer();
            InputStream inputStream = urlConnection.getInputStream();
            // The body is collected in chunks sized by available(), and each chunk is decoded as
            // UTF-8 on its own.
            while (inputStream.read() != -1) {
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                stringBuffer.append(new String(bytes, "utf-8"));
            }
            inputStream.close();
            String str = stringBuffer.toString();
            if (str != null && str.length() > 5) {
                return str;
            }
            return "";
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return "";
    }

    /**
     * Percent-encodes text as UTF-8 and returns the input unchanged if the charset is refused.
     */
    private static String urlEncode(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Opens a GET connection and returns its body stream, or null on any exception, including
     * error statuses reported by getInputStream. The caller must close the stream.
     */
    private static InputStream openUrlStream(String urlString) {
        InputStream inputStream;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * Reads netmp3file.txt back into service.cachedList. Every read or class error is swallowed.
     * Because the old contents are cleared first, a failed load leaves an empty list, or null if
     * there was none before.
     */
    static void loadNetList(DownService service) throws FileNotFoundException {
        File dir = new File(String.valueOf(AudioTables.storageRoot) + "whwnmp3play/");
        File file = new File(dir, "netmp3file.txt");
        if (service.cachedList != null && service.cachedList.size() > 0) {
            service.cachedList.clear();
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // resolveClass is overridden so that every class named in the stream must pass
            // isNetListClass. A rejected name throws InvalidClassException, which the catch below
            // absorbs.
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isNetListClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }
            };
            // A file holding anything other than an ArrayList fails this cast and is handled by
            // the same catch.
            service.cachedList = (ArrayList) objectInputStream.readObject();
        } catch (Exception e) {
        } finally {
            FileHelper.closeQuietly(fileInputStream);
        }
    }

    /**
     * Decides by name prefix which classes the list file may contain. Array names are unwrapped
     * first.
     */
    private static boolean isNetListClass(String name) {
        String type = name;
        if (type.startsWith("[")) {
            while (type.startsWith("[")) {
                type = type.substring(1);
            }
            // Example: "[I" becomes "I" after the '[' is stripped. A single letter marks a
            // primitive array, which is accepted.
            if (type.length() == 1) {
                return true;
            }
            // Example: "[Ljava.lang.String;" is reduced to "java.lang.String" before the prefix
            // test below.
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        // Non-array names are tested directly. Only the java.lang, java.util and the three
        // application package prefixes are accepted.
        return type.startsWith("java.lang.") || type.startsWith("java.util.")
                || type.startsWith("com.telnobex.") || type.startsWith("com.garmetec.")
                || type.startsWith("com.zenranor.");
    }

    public final String searchLyricId(String name, String author) {
        // The title and author are placed into the query template. Every '+' is then replaced by
        // "%20", because URLEncoder writes spaces as '+' and a literal '+' is already escaped.
        // Example: "a b" becomes "a+b" and then "a%20b".
        String str2 = "http://box.zhangmen.baidu.com/x?op=12&count=1&title={TITLE}$${AUTHOR}$$$$".replace("{TITLE}", urlEncode(name)).replace("{AUTHOR}", urlEncode(author)).replaceAll("\\+", "%20");
        InputStream inputStream = openUrlStream(str2);
        String str = "";
        if (inputStream != null)
            str = parseLrcResponse(inputStream);
        // Runs on the null path as well. It returns "" when the connection failed.
        FileHelper.closeQuietly(inputStream);
        return str;
    }

    /**
     * Returns true only when the active network's type name is "wifi". No active network makes the
     * call chain throw, and the result stays false.
     */
    public final boolean isWifiActive() {
        boolean wifi = false;
        try {
            wifi = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo().getTypeName()
                    .toLowerCase().equalsIgnoreCase("wifi");
        } catch (Exception e) {
            // no active network
        }
        return wifi;
    }

    /**
     * Like searchLyricId, but it returns parseLrcUrlResponse's id. The author goes into the query
     * only when it is longer than 1 character. Otherwise the title-only template is used.
     */
    public final String searchLyricUrl(String name, String author) {
        String str;
        if (author.length() > 1) {
            str = "http://box.zhangmen.baidu.com/x?op=12&count=1&title={TITLE}$${AUTHOR}$$$$".replace("{TITLE}", urlEncode(name)).replace("{AUTHOR}", urlEncode(author));
        } else {
            str = "http://box.zhangmen.baidu.com/x?op=12&count=1&title={TITLE}$$".replace("{TITLE}", urlEncode(name));
        }
        // Applies the same '+' to "%20" rewrite as in searchLyricId, covering both templates.
        str = str.replaceAll("\\+", "%20");
        InputStream inputStream = openUrlStream(str);
        String result = "";
        if (inputStream != null)
            result = parseLrcUrlResponse(inputStream);
        FileHelper.closeQuietly(inputStream);
        return result;
    }

    /**
     * Posts the song name to a fixed endpoint. A body longer than 5 characters is stored as-is in
     * fileUrl. Callers must read fileUrl, because the return value is "" on every path.
     */
    public final String fetchMp3Url(String mp3Name) {
        try {
            URL url = new URL("http://www.musicsite.example/apk/getmp3.asp");
            URLConnection urlConnection = url.openConnection();
            urlConnection.setDoOutput(true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
            outputStreamWriter.write("id=1&mp3name=" + URLEncoder.encode(mp3Name, "UTF-8"));
            outputStreamWriter.flush();
            outputStreamWriter.close();
            StringBuffer stringBuffer = new StringBuffer();
            InputStream inputStream = urlConnection.getInputStream();
            while (inputStream.read() != -1) {
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                stringBuffer.append(new String(bytes, "utf-8"));
            }
            inputStream.close();
            String str = stringBuffer.toString();
            if (str != null && str.length() > 5) {
                this.fileUrl = str;
            }
            return "";
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return "";
    }

    /**
     * Every bind gets the same ServiceBinder instance created with the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * The application context must be a WhhyPlayApp, or this cast throws and the service fails to
     * start. The fields reset here are the ones that must be non-null before the first request.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (WhhyPlayApp) getApplicationContext();
        this.pendingDelay = false;
        this.sampleRate = 0;
        this.channels = 0;
        this.downloadUrl = "";
        this.fileUrl = "";
        this.playMode = 0;
        this.repeatMode = 0;
        this.nameKey = "";
        this.meKey = "";
        this.lrcState = 0;
    }

    /**
     * Stops no worker thread. Threads started from onStartCommand keep running after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the "MSG" extra. Each branch starts one worker thread and returns the default
     * start mode. Branches that use the network first pass a setting gate: a setting of 0 or less
     * is refused, and wifiOnly demands Wi-Fi. Otherwise at least one connection must be up, and a
     * setting of exactly 1 also demands Wi-Fi, so values above 1 allow mobile data.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent on restart. That case starts no work.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing extra gives 0, which matches no branch and falls through to the last return.
        this.msgType = intent.getIntExtra("MSG", 0);
        // These lyric requests start their task without any setting or connectivity check.
        if (this.msgType == 100) {
            this.nameKey = intent.getStringExtra("namekey");
            this.meKey = intent.getStringExtra("mekey");
            this.lrcPath = intent.getStringExtra("lrcfilename");
            new Thread(new LyricDownloadTask3(this)).start();
        } else {
            // Messages 154, 155, 150, 151 and 152 also skip the gates. The login and talk requests
            // copy "name" and "pass" into nameKey and meKey before their task starts.
            if (this.msgType == 154) {
                new Thread(new DeviceStatsUploader(this)).start();
                return super.onStartCommand(intent, flags, startId);
            }
            if (this.msgType == 155) {
                new Thread(new SkinDownloadTask(this)).start();
                return super.onStartCommand(intent, flags, startId);
            }
            if (this.msgType == 150) {
                this.nameKey = intent.getStringExtra("name");
                this.meKey = intent.getStringExtra("pass");
                new Thread(new LoginTask(this)).start();
                return super.onStartCommand(intent, flags, startId);
            }
            if (this.msgType == 151) {
                this.nameKey = intent.getStringExtra("name");
                this.meKey = intent.getStringExtra("pass");
                new Thread(new TalkAllTask(this)).start();
                return super.onStartCommand(intent, flags, startId);
            }
            if (this.msgType == 152) {
                this.nameKey = intent.getStringExtra("name");
                new Thread(new TalkInfoTask(this)).start();
                return super.onStartCommand(intent, flags, startId);
            }
            // Starts a version check and polls it from a new thread, so onStartCommand returns at
            // once.
            if (this.msgType == 160) {
                final VersionChecker psVersion = new VersionChecker();
                // -99999 serves as a "no result yet" marker that the polling thread tests for.
                psVersion.resultCode = -99999;
                psVersion.startCheck();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Wait up to 10 x 400 ms for the check to deliver a result
                        int count = 0;
                        // Polls at most 10 times at 400 ms each, so it gives up after about 4 s.
                        // It stops early as soon as resultCode changes.
                        while (count < 10) {
                            count++;
                            try {
                                Thread.sleep(400L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (psVersion.resultCode != -99999)
                                break;
                        }
                        // The result is applied only when the check answered with a non-negative
                        // code and its version and url pass the length and value limits. Otherwise
                        // nothing is stored or broadcast.
                        if (psVersion.resultCode != -99999 && psVersion.resultCode >= 0 && psVersion.version > 22 && psVersion.url.length() > 26) {
                            DownService.this.app.sysDesc = psVersion.description;
                            DownService.this.app.sysVersion = psVersion.version;
                            DownService.this.app.sysMode = psVersion.mode;
                            DownService.this.app.sysUrl = psVersion.url;
                            DownService.this.app.saveUser();
                            Intent broadcast = new Intent();
                            // Listeners on the same action as the track broadcast receive
                            // "playtime" -44444 here as the signal for this result.
                            broadcast.putExtra("playtime", -44444);
                            broadcast.setAction("android.intent.action.test");
                            sendBroadcast(broadcast);
                        }
                    }
                }).start();
                return super.onStartCommand(intent, flags, startId);
            }
            // Lyric download request, gated on gcDownload with the rules described at the top of
            // this method.
            if (this.msgType == 103) {
                // A toast is shown and the method returns without starting a thread whenever a
                // gate fails.
                if (this.app.gcDownload <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7d\u6b4c\u8bcd,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.gcDownload == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7d\u6b4c\u8bcd,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                // The extras are copied only after the gates pass, so a refused request leaves the
                // previous keys in place.
                this.nameKey = intent.getStringExtra("namekey");
                this.meKey = intent.getStringExtra("mekey");
                String lrcfilename = intent.getStringExtra("lrcfilename");

                // workThread is replaced. Any earlier download thread keeps running, untracked.
                workThread = new Thread(new LrcDownloadTask(this, lrcfilename));
                workThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Messages 120, 101, 105 and 109 share the mp3Download gate and differ only in the
            // task they start.
            if (this.msgType == 120) {
                if (this.app.mp3Download <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.mp3Download == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                this.nameKey = intent.getStringExtra("namekey");
                String mp3filename = intent.getStringExtra("mp3filename");
                String lrcfilename = intent.getStringExtra("lrcfilename");
                this.meKey = intent.getStringExtra("mekey");
                // The "id" extra is passed to the task as its content string. The net_type and
                // list_index extras default to 0 when absent.
                String content = intent.getStringExtra("id");

                int netType = intent.getIntExtra("net_type", 0);

                int listIndex = intent.getIntExtra("list_index", 0);

                workThread = new Thread(new SongFetchTask(this, lrcfilename, mp3filename, content, listIndex, netType));
                workThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Starts LyricDownloadTask with the same extras as message 120.
            if (this.msgType == 101) {
                if (this.app.mp3Download <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.mp3Download == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                this.nameKey = intent.getStringExtra("namekey");
                String mp3filename = intent.getStringExtra("mp3filename");
                String lrcfilename = intent.getStringExtra("lrcfilename");
                this.meKey = intent.getStringExtra("mekey");
                String content = intent.getStringExtra("id");

                int netType = intent.getIntExtra("net_type", 0);

                int listIndex = intent.getIntExtra("list_index", 0);

                workThread = new Thread(new LyricDownloadTask(this, lrcfilename, mp3filename, content, listIndex, netType));
                workThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Starts LyricDownloadTask2. Note the argument order: netType comes before content and
            // listIndex here.
            if (this.msgType == 105) {
                if (this.app.mp3Download <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.mp3Download == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                this.nameKey = intent.getStringExtra("namekey");
                String mp3filename = intent.getStringExtra("mp3filename");
                String lrcfilename = intent.getStringExtra("lrcfilename");
                this.meKey = intent.getStringExtra("mekey");
                String content = intent.getStringExtra("id");

                int netType = intent.getIntExtra("net_type", 0);

                int listIndex = intent.getIntExtra("list_index", 0);

                workThread = new Thread(new LyricDownloadTask2(this, lrcfilename, mp3filename, netType, content, listIndex));
                workThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Takes no file-name extras. Only the keys, id, list index and network type are
            // forwarded.
            if (this.msgType == 109) {
                if (this.app.mp3Download <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.mp3Download == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                this.nameKey = intent.getStringExtra("namekey");
                this.meKey = intent.getStringExtra("mekey");
                String content = intent.getStringExtra("id");

                int netType = intent.getIntExtra("net_type", 0);

                int listIndex = intent.getIntExtra("list_index", 0);

                workThread = new Thread(new DownloadTask(this, content, listIndex, netType));
                workThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Messages 21 and 24 are gated on rankDownload instead of mp3Download.
            if (this.msgType == 21) {
                if (this.app.rankDownload <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7d\u6b4c\u66f2\u6392\u884c,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.rankDownload == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7d\u6b4c\u66f2\u6392\u884c,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                // rankThread is reassigned without waiting for a previous ranking thread.
                this.rankThread = new Thread(new PlaylistSyncTask(this));
                this.rankThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Gated on mp3Download. Only the network type is forwarded, and the thread is kept in
            // netThread.
            if (this.msgType == 106) {
                if (this.app.mp3Download <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.mp3Download == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7dMP3\u6b4c\u66f2,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                int netType = intent.getIntExtra("net_type", 0);

                this.netThread = new Thread(new CachedFileCleaner(this, netType));
                this.netThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
            // Uses the same gate as message 21 and starts PlaylistReorderTask in rankThread.
            if (this.msgType == 24) {
                if (this.app.rankDownload <= 0) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7d\u6b4c\u66f2\u6392\u884c,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }
                if (this.app.wifiOnly) {
                    if (!this.app.isWifiConnected()) {
                        Toast.makeText(getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                        return super.onStartCommand(intent, flags, startId);
                    }
                } else if (!this.app.isMobileConnected() && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                } else if (this.app.rankDownload == 1 && !this.app.isWifiConnected()) {
                    Toast.makeText(getApplicationContext(), "\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7d\u6b4c\u66f2\u6392\u884c,\u8bf7\u68c0\u67e5", 1).show();
                    return super.onStartCommand(intent, flags, startId);
                }

                this.rankThread = new Thread(new PlaylistReorderTask(this));
                this.rankThread.start();

                return super.onStartCommand(intent, flags, startId);
            }
        }
        // Reached by message 100 and by any unhandled message type.
        return super.onStartCommand(intent, flags, startId);
    }
}
