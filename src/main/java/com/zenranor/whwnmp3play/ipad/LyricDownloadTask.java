/*
 * Searches for a song's lyric and audio sources through the service, downloads them under
 * whwnmp3play/rank/, and reports each stage. Each report is a broadcast of the test action
 * carrying a negative playtime code plus nid, list_index and net_type. It first clears the
 * service's url fields and proceeds only when both search keys and both file names are present,
 * Wi-Fi is active and nameKey is non-empty. After each search call it reads downloadUrl and
 * fileUrl, and a url of three or more characters counts as found. Once the downloads have been
 * tried, the pending entry for stype and pos is removed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.download.Downloader;
import com.garmetec.systemset.AudioTables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 查找并下载歌词
 */
final class LyricDownloadTask implements Runnable {
    final DownService service;
    private final String lrcFilename;
    private final String mp3filename;
    private final String nid;
    private final int pos;
    private final int stype;

    LyricDownloadTask(DownService service, String str, String str2, String str3, int i, int i2) {
        this.service = service;
        this.lrcFilename = str;
        this.mp3filename = str2;
        this.nid = str3;
        this.pos = i;
        this.stype = i2;
    }

    public void run() {
        String encUrl = null;
        // Clearing these first makes the length checks below reflect only the searches made in
        // this run.
        this.service.lrcDirPath = "";
        this.service.lrcFileName = "";
        this.service.downloadUrl = "";
        this.service.fileUrl = "";
        // If any condition fails, run returns having only cleared the fields: no broadcast is sent
        // and no pending entry is removed.
        if (this.service.nameKey != null && this.service.meKey != null && this.lrcFilename != null && this.mp3filename != null && this.service.isWifiActive() && this.service.nameKey.length() > 0) {
            // An audio file already on storage is reported with code -107, and nothing is searched
            // or downloaded.
            if (new File(AudioTables.storageRoot + "whwnmp3play/rank/" + this.mp3filename).exists()) {
                Intent intent = new Intent();
                intent.putExtra("playtime", -107);
                intent.putExtra("nid", this.nid);
                intent.putExtra("list_index", this.pos);
                intent.putExtra("net_type", this.stype);
                intent.setAction("android.intent.action.test");
                this.service.sendBroadcast(intent);
                return;
            }
            // Fallback order is nameKey with meKey, then nameKey alone, then the first
            // space-separated word of nameKey, then fetchMp3Url. Each step runs only while neither
            // url has three or more characters, and encUrl keeps the result of the last call made.
            encUrl = this.service.searchLyricUrl(this.service.nameKey, this.service.meKey);
            if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
                encUrl = this.service.searchLyricUrl(this.service.nameKey, "");
            }
            if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
                StringTokenizer stk = new StringTokenizer(this.service.nameKey, " ");
                List<String> quiltlist = new ArrayList<>();
                while (stk.hasMoreTokens()) {
                    quiltlist.add(stk.nextToken());
                }
                // A nameKey made only of spaces yields no token, so this search is skipped.
                if (quiltlist.size() > 0) {
                    encUrl = this.service.searchLyricUrl(((String) quiltlist.get(0)).trim(), "");
                }
            }
            if (this.service.downloadUrl.length() < 3
                    && this.service.fileUrl.length() < 3) {
                encUrl = this.service.fetchMp3Url(this.service.nameKey);
            }
            // When nothing is found, loaded is cleared and -103 is broadcast, and the pending
            // entry is kept.
            if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
                this.service.app.loaded = false;
                Intent myintent = new Intent();
                myintent.putExtra("playtime", -103);
                myintent.putExtra("nid", this.nid);
                myintent.putExtra("list_index", this.pos);
                myintent.putExtra("net_type", this.stype);
                myintent.setAction("android.intent.action.test");
                this.service.sendBroadcast(myintent);
                return;
            }
            // When a source is found, loaded is set and -105 is broadcast before any download
            // starts.
            this.service.app.loaded = true;
            Intent sintent = new Intent();
            sintent.putExtra("playtime", -105);
            sintent.putExtra("nid", this.nid);
            sintent.putExtra("list_index", this.pos);
            sintent.putExtra("net_type", this.stype);
            sintent.setAction("android.intent.action.test");
            this.service.sendBroadcast(sintent);
            Downloader downloader;
            // A non-empty encUrl must be a decimal lyric id here, or parseInt throws. The path
            // uses id/100 as a folder: id 12345 gives folder 123 and file 12345.lrc.
            if (encUrl.length() > 0) {
                int lrcId = Integer.parseInt(encUrl);
                encUrl = "http://box.zhangmen.baidu.com/bdlrc/" + (lrcId / 100) + "/" + lrcId + ".lrc";
                downloader = new Downloader();
                if (downloader.fetchPlaylist(encUrl, "whwnmp3play/rank/", this.lrcFilename) >= 0) {
                    // sintent is reused, so each later putExtra replaces the earlier value under
                    // the same key, and lrcfilename stays set in the later audio broadcasts.
                    sintent.putExtra("playtime", -101);
                    sintent.putExtra("nid", this.nid);
                    sintent.putExtra("list_index", this.pos);
                    sintent.putExtra("net_type", this.stype);
                    sintent.putExtra("lrcfilename", this.lrcFilename);
                    sintent.setAction("android.intent.action.test");
                    this.service.sendBroadcast(sintent);
                } else {
                    // A failed lyric fetch clears encUrl so that the fallback below is tried.
                    encUrl = "";
                }
            }
            // This branch is entered when no id came back or the id fetch failed, and the fallback
            // lyric url is derived from nameKey alone.
            if (encUrl.length() < 2) {
                encUrl = DownService.fetchLyric(this.service.nameKey);
                if (encUrl.length() > 0) {
                    downloader = new Downloader();
                    // On this path success needs a result above 1, while the id path accepts any
                    // result of 0 or more.
                    if (downloader.downloadFile(encUrl, "whwnmp3play/rank/", this.lrcFilename) > 1) {
                        sintent.putExtra("playtime", -101);
                        sintent.putExtra("nid", this.nid);
                        sintent.putExtra("list_index", this.pos);
                        sintent.putExtra("net_type", this.stype);
                        sintent.putExtra("lrcfilename", this.lrcFilename);
                        sintent.setAction("android.intent.action.test");
                        this.service.sendBroadcast(sintent);
                    }
                }
            }
            // downloadUrl is used over fileUrl when both are set. Either way, -102 follows a
            // result above 1 and -106 follows any other result.
            if (this.service.downloadUrl.length() > 0) {
                downloader = new Downloader();
                if (downloader.downloadChunk(this.service.downloadUrl, "whwnmp3play/rank/", this.mp3filename, this.stype, this.pos) > 1) {
                    sintent.putExtra("playtime", -102);
                    sintent.putExtra("nid", this.nid);
                    sintent.putExtra("list_index", this.pos);
                    sintent.putExtra("net_type", this.stype);
                    sintent.putExtra("mp3filename", this.mp3filename);
                    sintent.setAction("android.intent.action.test");
                    this.service.sendBroadcast(sintent);
                } else {
                    sintent.putExtra("playtime", -106);
                    sintent.putExtra("nid", this.nid);
                    sintent.putExtra("list_index", this.pos);
                    sintent.putExtra("net_type", this.stype);
                    sintent.putExtra("mp3filename", this.mp3filename);
                    sintent.setAction("android.intent.action.test");
                    this.service.sendBroadcast(sintent);
                }
            } else {
                if (this.service.fileUrl.length() > 0) {
                    downloader = new Downloader();
                    if (downloader.downloadChunk(this.service.fileUrl, "whwnmp3play/rank/", this.mp3filename, this.stype, this.pos) > 1) {
                        sintent.putExtra("playtime", -102);
                        sintent.putExtra("nid", this.nid);
                        sintent.putExtra("list_index", this.pos);
                        sintent.putExtra("net_type", this.stype);
                        sintent.putExtra("mp3filename", this.mp3filename);
                        sintent.setAction("android.intent.action.test");
                        this.service.sendBroadcast(sintent);
                    } else {
                        sintent.putExtra("playtime", -106);
                        sintent.putExtra("nid", this.nid);
                        sintent.putExtra("list_index", this.pos);
                        sintent.putExtra("net_type", this.stype);
                        sintent.putExtra("mp3filename", this.mp3filename);
                        sintent.setAction("android.intent.action.test");
                        this.service.sendBroadcast(sintent);
                    }
                }
            }
            // Reached on every path past the -105 broadcast, whatever the download outcomes were.
            this.service.app.removePendingEntry(this.stype, this.pos);
        }
    }
}
