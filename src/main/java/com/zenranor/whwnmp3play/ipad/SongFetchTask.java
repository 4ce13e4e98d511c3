/*
 * Background job that fetches lyrics and then an MP3 for one song through DownService. It reports
 * each stage by broadcasting an intent with action android.intent.action.test and a negative
 * playtime code. The search methods on the service are followed by checks of downloadUrl and
 * fileUrl, so those shared fields carry the found URLs while the returned lrclk carries a lyric
 * id. Searches widen until a URL appears.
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
 * DownService后台下载线程
 */
final class SongFetchTask implements Runnable {
	final DownService service;
	
	/** 歌词文件名 */
	private final String lrcFileName;
	/** MP3文件名 */
	private final String mp3FileName;
	/** 曲库ID */
	private final String songId;
	/** 索引 */
	private final int listIndex;
	/** 列表类型 */
	private final int netType;

	SongFetchTask(DownService service, String lrcFile, String mp3File, String nid, int listIndex,
			int listType) {
		this.service = service;
		this.lrcFileName = lrcFile;
		this.mp3FileName = mp3File;
		this.songId = nid;
		this.listIndex = listIndex;
		this.netType = listType;
	}

	@Override
	public final void run() {
		// These fields live on the shared service, so they are cleared first; otherwise URLs left
		// by an earlier task would pass the length checks below.
		service.lrcDirPath = "";
		service.lrcFileName = "";
		service.downloadUrl = "";
		service.fileUrl = "";
		
		// Unless every guard holds, run does nothing and sends nothing: keys and file names
		// non-null, Wi-Fi active and nameKey non-empty. meKey may be empty.
		if (service.nameKey != null && service.meKey != null && lrcFileName != null && mp3FileName != null
				&& service.isWifiActive() && service.nameKey.length() > 0) {
			
			String fileOnSDcard = AudioTables.storageRoot + "whwnmp3play/col/" + mp3FileName;
			File xfile = new File(fileOnSDcard);
			// An MP3 already in the col folder ends the task with code -107 and no downloads.
			if (xfile.exists()) {
				Intent it01 = new Intent();

				it01.putExtra("playtime", -107);
				it01.putExtra("nid", songId);
				it01.putExtra("list_index", listIndex);
				it01.putExtra("net_type", netType);

				it01.setAction("android.intent.action.test");
				service.sendBroadcast(it01);
				return;
			}

			int iret;
			String lrclk = service.searchLyricUrl(service.nameKey, service.meKey);

			// Each fallback runs only while both URLs are shorter than 3 characters. This first
			// retry drops meKey.
			if (service.downloadUrl.length() < 3) {
				if (service.fileUrl.length() < 3) {
					lrclk = service.searchLyricUrl(service.nameKey, "");
				} // if
			} // if

			if (service.downloadUrl.length() < 3) {
				if (service.fileUrl.length() < 3) {
					String fname = service.nameKey;
					
					// Retries with the first space-separated word of nameKey, e.g. "Hello World
					// Live" searches "Hello"; if nameKey is only spaces, no search runs.
					StringTokenizer st = new StringTokenizer(fname, " ");
					List parts = new ArrayList();
					while (st.hasMoreTokens())
						parts.add(st.nextToken());

					if (parts.size() > 0) {
						lrclk = service.searchLyricUrl(((String) parts.get(0)).trim(), "");
					} // if
				} // if
			} // if

			if (service.downloadUrl.length() < 3) {
				if (service.fileUrl.length() < 3) {
					// Last resort: fetchMp3Url with nameKey; its result also replaces lrclk.
					lrclk = service.fetchMp3Url(service.nameKey);
				} // if
			} // if

			if (service.downloadUrl.length() < 3) {
				if (service.fileUrl.length() < 3) {
					// No URL after every attempt: loaded is cleared and code -103 is sent with
					// both keys.
					service.app.loaded = false;
					// 没有找到下载地址

					Intent it01 = new Intent();

					it01.putExtra("playtime", -103);
					it01.putExtra("nid", songId);
					it01.putExtra("list_index", listIndex);
					it01.putExtra("net_type", netType);
					it01.setAction("android.intent.action.test");

					it01.putExtra("namekey", service.nameKey);
					it01.putExtra("mekey", service.meKey);

					service.sendBroadcast(it01);

					return;
				} // if
			} // if

			service.app.loaded = true;
			Intent it01 = new Intent();

			// Code -105 is sent once a URL is known, before any download starts.
			it01.putExtra("playtime", -105);
			it01.putExtra("nid", songId);
			it01.putExtra("list_index", listIndex);
			it01.putExtra("net_type", netType);

			it01.putExtra("namekey", service.nameKey);
			it01.putExtra("mekey", service.meKey);

			it01.setAction("android.intent.action.test");
			service.sendBroadcast(it01);

			// A non-empty lrclk must be all digits, or parseInt throws NumberFormatException out
			// of run. The id picks a folder of id/100, e.g. 12345 gives folder 123 and file
			// 12345.lrc.
			if (lrclk.length() > 0) {
				int valID = Integer.parseInt(lrclk);
				lrclk = "http://box.zhangmen.baidu.com/bdlrc/" + (valID / 100) + "/" + valID + ".lrc";
				Downloader dl = new Downloader();
				iret = dl.fetchPlaylist(
						lrclk,
						"whwnmp3play/col/",
						lrcFileName);

				// A non-negative result sends -101; on failure lrclk is cleared so the fallback
				// below runs. The intent is reused, so putExtra overwrites earlier values.
				if (iret >= 0) {
					it01.putExtra("playtime", -101);
					it01.putExtra("nid", songId);
					it01.putExtra("list_index", listIndex);
					it01.putExtra("net_type", netType);
					it01.putExtra("lrcfilename", lrcFileName);
					
					it01.putExtra("namekey", service.nameKey);
					it01.putExtra("mekey", service.meKey);
					
					it01.setAction("android.intent.action.test");
					service.sendBroadcast(it01);
				} else {
					lrclk = "";
				} // if
			} // if

			// Runs when no lyric id was found or its download failed; here success needs a result
			// above 1, unlike the >= 0 check above.
			if (lrclk.length() < 2) {
				lrclk = DownService.fetchLyric(service.nameKey);
				if (lrclk.length() > 0) {
					Downloader dl = new Downloader();
					iret = dl.downloadFile(
							lrclk,
							"whwnmp3play/col/",
							lrcFileName);
					if (iret > 1) {
						it01.putExtra("playtime", -101);
						it01.putExtra("nid", songId);
						it01.putExtra("list_index", listIndex);
						it01.putExtra("net_type", netType);
						it01.putExtra("lrcfilename", lrcFileName);
						
						it01.putExtra("namekey", service.nameKey);
						it01.putExtra("mekey", service.meKey);
						
						it01.setAction("android.intent.action.test");
						service.sendBroadcast(it01);
					} // if
				} // if
			} // if

			// downloadUrl takes precedence over fileUrl, so at most one MP3 download runs; a
			// result above 1 sends -102, anything else -106.
			if (service.downloadUrl.length() > 0) {
				Downloader dl = new Downloader();
				iret = dl.downloadChunk(
						service.downloadUrl,
						"whwnmp3play/col/",
						mp3FileName,
						netType, listIndex);
				if (iret > 1) {
					it01.putExtra("playtime", -102);
					it01.putExtra("nid", songId);
					it01.putExtra("list_index", listIndex);
					it01.putExtra("net_type", netType);
					it01.putExtra("mp3filename", mp3FileName);
					
					it01.putExtra("namekey", service.nameKey);
					it01.putExtra("mekey", service.meKey);
					
					it01.setAction("android.intent.action.test");
					service.sendBroadcast(it01);
				} else {
					it01.putExtra("playtime", -106);
					it01.putExtra("nid", songId);
					it01.putExtra("list_index", listIndex);
					it01.putExtra("net_type", netType);
					it01.putExtra("mp3filename", mp3FileName);
					
					it01.putExtra("namekey", service.nameKey);
					it01.putExtra("mekey", service.meKey);
					
					it01.setAction("android.intent.action.test");
					service.sendBroadcast(it01);
				}
				// The pending entry is removed whether or not the download succeeded.
				service.app.removePendingEntry(netType, listIndex);
			} else {
				// Reached only when downloadUrl is empty; codes and pending-entry removal match
				// the branch above.
				if (service.fileUrl.length() > 0) {
					Downloader dl = new Downloader();
					iret = dl.downloadChunk(
							service.fileUrl,
							"whwnmp3play/col/",
							mp3FileName,
							netType, listIndex);
					if (iret > 1) {
						it01.putExtra("playtime", -102);
						it01.putExtra("nid", songId);
						it01.putExtra("list_index", listIndex);
						it01.putExtra("net_type", netType);
						it01.putExtra("mp3filename", mp3FileName);
						
						it01.putExtra("namekey", service.nameKey);
						it01.putExtra("mekey", service.meKey);
						
						it01.setAction("android.intent.action.test");
						service.sendBroadcast(it01);
					} else {
						it01.putExtra("playtime", -106);
						it01.putExtra("nid", songId);
						it01.putExtra("list_index", listIndex);
						it01.putExtra("net_type", netType);
						it01.putExtra("mp3filename", mp3FileName);
						
						it01.putExtra("namekey", service.nameKey);
						it01.putExtra("mekey", service.meKey);
						
						it01.setAction("android.intent.action.test");
						service.sendBroadcast(it01);
					}
					service.app.removePendingEntry(netType, listIndex);
				} // if
			} // if
		} // if
	} // run
}
