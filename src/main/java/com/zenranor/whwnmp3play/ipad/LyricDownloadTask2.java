/*
 * Finds and downloads a song's MP3 and lyric file into the col or rank folder under the storage
 * root, and reports each stage as a broadcast with action android.intent.action.test and a
 * negative "playtime" code. It reads the search keys from the DownService fields nameKey and meKey
 * and clears the service's URL fields. It then tries up to four lookups in turn until one fills
 * downloadUrl or fileUrl. Lyrics are fetched before the MP3, and after the MP3 attempt the app's
 * pending entry for this net type and list index is removed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.download.Downloader;
import com.garmetec.systemset.AudioTables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class LyricDownloadTask2 implements Runnable {

    private final DownService service;
    private final String lrcFileName;
    private final String mp3FileName;
    private final int netType;
    private final String nid;
    private final int listIndex;

    LyricDownloadTask2(DownService service, String lrcFileName, String mp3FileName,
                       int netType, String nid, int listIndex) {
        this.service = service;
        this.lrcFileName = lrcFileName;
        this.mp3FileName = mp3FileName;
        this.netType = netType;
        this.nid = nid;
        this.listIndex = listIndex;
    }

    @Override
    public void run() {
        // These fields must be cleared first because the checks below read them to decide whether
        // a lookup succeeded, so leftover values from an earlier task would count as found.
        this.service.lrcDirPath = "";
        this.service.lrcFileName = "";
        this.service.downloadUrl = "";
        this.service.fileUrl = "";
        // Returns without any broadcast when a key or file name is null, the name key is empty, or
        // isWifiActive reports false, so the listener gets no status for this entry.
        if (this.service.nameKey == null || this.service.meKey == null
                || this.lrcFileName == null || this.mp3FileName == null
                || !this.service.isWifiActive()
                || this.service.nameKey.length() <= 0) {
            return;
        }
        String fullPath = "";
        String dlSubDir = "";
        // netType 0 selects the col folder and any other value selects rank; the same subfolder is
        // passed to every download below, so the lyric and the MP3 land side by side.
        if (this.netType == 0) {
            fullPath = String.valueOf(AudioTables.storageRoot) + "whwnmp3play/col/"
                    + this.mp3FileName;
            dlSubDir = "whwnmp3play/col/";
        } else {
            fullPath = String.valueOf(AudioTables.storageRoot) + "whwnmp3play/rank/"
                    + this.mp3FileName;
            dlSubDir = "whwnmp3play/rank/";
        }
        File checkFile = new File(fullPath);
        boolean fileExists = checkFile.exists();
        // An MP3 already at the target path ends the task with code -107 before any lookup or
        // transfer.
        if (fileExists) {
            Intent msgIntent = new Intent();
            msgIntent.putExtra("playtime", -107);
            msgIntent.putExtra("nid", this.nid);
            msgIntent.putExtra("list_index", this.listIndex);
            msgIntent.putExtra("net_type", this.netType);
            msgIntent.setAction("android.intent.action.test");
            this.service.sendBroadcast(msgIntent);
            return;
        }
        // Each lookup is judged by the service's downloadUrl and fileUrl fields, not by its
        // returned string; when both are shorter than 3 characters, nothing was found. The
        // returned string is kept in lrcDlUrl as the lyric id used further down.
        String lrcDlUrl = this.service.searchLyricUrl(this.service.nameKey, this.service.meKey);
        if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
            // Second try: the name key alone, with an empty second key.
            lrcDlUrl = this.service.searchLyricUrl(this.service.nameKey, "");
        }
        if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
            // Third try: the first space-separated token of the name key, e.g. "Song Title Extra"
            // searches with "Song". A name key made only of spaces yields no tokens, and the step
            // is skipped.
            StringTokenizer st = new StringTokenizer(this.service.nameKey, " ");
            List<String> artistList = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                artistList.add(st.nextToken());
            }
            if (artistList.size() > 0) {
                lrcDlUrl = this.service.searchLyricUrl(artistList.get(0).trim(), "");
            }
        }
        if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
            // Last try: whatever fetchMp3Url returns replaces the lyric id, so the lyric step
            // below works from this value.
            lrcDlUrl = this.service.fetchMp3Url(this.service.nameKey);
        }
        // When every lookup fails, app.loaded becomes false and -103 is broadcast.
        if (this.service.downloadUrl.length() < 3 && this.service.fileUrl.length() < 3) {
            this.service.app.loaded = false;
            Intent msgIntent = new Intent();
            msgIntent.putExtra("playtime", -103);
            msgIntent.putExtra("nid", this.nid);
            msgIntent.putExtra("list_index", this.listIndex);
            msgIntent.putExtra("net_type", this.netType);
            msgIntent.setAction("android.intent.action.test");
            this.service.sendBroadcast(msgIntent);
            return;
        }
        // The app is marked loaded only once some source has been found, before any file transfer
        // begins.
        this.service.app.loaded = true;
        // One intent is reused for all following broadcasts, so extras accumulate
        Intent msgIntent = new Intent();
        // Code -105 goes out once, after a source is known and before any transfer.
        msgIntent.putExtra("playtime", -105);
        msgIntent.putExtra("nid", this.nid);
        msgIntent.putExtra("list_index", this.listIndex);
        msgIntent.putExtra("net_type", this.netType);
        msgIntent.setAction("android.intent.action.test");
        this.service.sendBroadcast(msgIntent);
        // Try baidu lyrics first
        if (lrcDlUrl.length() > 0) {
            // The id is split into a folder number by integer division, e.g. id 12345 gives folder
            // 123 and the path 123/12345.lrc.
            int lyricId = Integer.parseInt(lrcDlUrl);
            int dirNum = lyricId / 100;
            String lyricBaseUrl = "http://box.zhangmen.baidu.com/bdlrc/";
            lrcDlUrl = lyricBaseUrl + dirNum + "/" + lyricId + ".lrc";
            int result = new Downloader().fetchPlaylist(lrcDlUrl, dlSubDir, this.lrcFileName);
            // A negative result empties lrcDlUrl so the fallback below runs. On success lrcDlUrl
            // still holds the full URL, which is longer than 2, so the fallback is skipped.
            if (result < 0) {
                lrcDlUrl = "";
            } else {
                // Code -101 carries the lyric file name once a lyric has been saved.
                msgIntent.putExtra("playtime", -101);
                msgIntent.putExtra("nid", this.nid);
                msgIntent.putExtra("list_index", this.listIndex);
                msgIntent.putExtra("net_type", this.netType);
                msgIntent.putExtra("lrcfilename", this.lrcFileName);
                msgIntent.setAction("android.intent.action.test");
                this.service.sendBroadcast(msgIntent);
            }
        }
        // Fallback lyric lookup
        if (lrcDlUrl.length() < 2) {
            // An empty return skips the lyric altogether and goes on to the MP3.
            lrcDlUrl = DownService.fetchLyric(this.service.nameKey);
            if (lrcDlUrl.length() > 0) {
                int result = new Downloader().downloadFile(lrcDlUrl, dlSubDir, this.lrcFileName);
                // Unlike the first lyric path, success here needs a result above 1, not just a
                // non-negative one.
                if (result > 1) {
                    msgIntent.putExtra("playtime", -101);
                    msgIntent.putExtra("nid", this.nid);
                    msgIntent.putExtra("list_index", this.listIndex);
                    msgIntent.putExtra("net_type", this.netType);
                    msgIntent.putExtra("lrcfilename", this.lrcFileName);
                    msgIntent.setAction("android.intent.action.test");
                    this.service.sendBroadcast(msgIntent);
                }
            }
        }
        // Download the MP3
        if (this.service.downloadUrl.length() > 0) {
            // Any non-empty downloadUrl takes priority; fileUrl is used only when downloadUrl is
            // empty.
            int result = new Downloader().downloadChunk(this.service.downloadUrl,
                    dlSubDir, this.mp3FileName, this.netType, this.listIndex);
            // A result above 1 sends -102 with both keys and the MP3 name; otherwise -106 is sent.
            // With the reused intent, a -106 broadcast can still carry lrcfilename from an earlier
            // lyric success.
            if (result > 1) {
                msgIntent.putExtra("playtime", -102);
                msgIntent.putExtra("nid", this.nid);
                msgIntent.putExtra("list_index", this.listIndex);
                msgIntent.putExtra("net_type", this.netType);
                msgIntent.putExtra("namekey", this.service.nameKey);
                msgIntent.putExtra("mekey", this.service.meKey);
                msgIntent.putExtra("mp3filename", this.mp3FileName);
                msgIntent.setAction("android.intent.action.test");
                this.service.sendBroadcast(msgIntent);
            } else {
                msgIntent.putExtra("playtime", -106);
                msgIntent.putExtra("nid", this.nid);
                msgIntent.putExtra("list_index", this.listIndex);
                msgIntent.putExtra("net_type", this.netType);
                msgIntent.putExtra("mp3filename", this.mp3FileName);
                msgIntent.setAction("android.intent.action.test");
                this.service.sendBroadcast(msgIntent);
            }
            // The pending entry is removed whether the download succeeded or failed.
            this.service.app.removePendingEntry(this.netType, this.listIndex);
        } else if (this.service.fileUrl.length() > 0) {
            int result = new Downloader().downloadChunk(this.service.fileUrl, dlSubDir,
                    this.mp3FileName, this.netType, this.listIndex);
            if (result > 1) {
                // Unlike the downloadUrl branch, this success broadcast carries no namekey or
                // mekey.
                msgIntent.putExtra("playtime", -102);
                msgIntent.putExtra("nid", this.nid);
                msgIntent.putExtra("list_index", this.listIndex);
                msgIntent.putExtra("net_type", this.netType);
                msgIntent.putExtra("mp3filename", this.mp3FileName);
                msgIntent.setAction("android.intent.action.test");
                this.service.sendBroadcast(msgIntent);
            } else {
                msgIntent.putExtra("playtime", -106);
                msgIntent.putExtra("nid", this.nid);
                msgIntent.putExtra("list_index", this.listIndex);
                msgIntent.putExtra("net_type", this.netType);
                msgIntent.putExtra("mp3filename", this.mp3FileName);
                msgIntent.setAction("android.intent.action.test");
                this.service.sendBroadcast(msgIntent);
            }
            this.service.app.removePendingEntry(this.netType, this.listIndex);
        }
    }
}
