/*
 * Background job that fetches a lyric file for the current song into the rank folder and, on
 * success, broadcasts the saved path. It first looks up a numeric lyric id with searchLyricId,
 * retrying without meKey, and downloads from an address built from that id; if that yields nothing
 * usable it falls back to the address from fetchLyric. It reads nameKey, meKey and lrcPath from
 * the shared DownService.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.download.Downloader;
import com.garmetec.systemset.AudioTables;

import java.io.File;

final class LrcDownloadTask implements Runnable {

	final DownService service;

	LrcDownloadTask(DownService downService, String lrcFileName) {
		service = downService;
		this.lrcFileName = lrcFileName;
	}

	private final String lrcFileName;

	public final void run() {
		// Cleared before any early return, so a skipped download still leaves these service fields
		// empty.
		service.lrcDirPath = "";
		service.lrcFileName = "";
		if (service.nameKey == null || service.meKey == null)
			return;
		if (lrcFileName == null || lrcFileName.length() <= 1 )
			return;
		if(!service.isWifiActive())
			return;
		if( service.nameKey.length() <= 0)
			return;
		// The player names the lyric by its full path; it is fetched into rank/ under the same name.
		File lrcFile = new File(lrcFileName);
		String lrcOldFileName = lrcFile.getName();
		String lrcOldFilePath = DownService.parentPath(service.lrcPath) + File.separator;
		String pos_temp = "";
		pos_temp = service.searchLyricId(service.nameKey, service.meKey);
		// A result shorter than two characters counts as not found, so the search is repeated with
		// an empty second key.
		if (pos_temp.length() < 2) {
			pos_temp = service.searchLyricId(service.nameKey, "");
		}
		String lrcPath = pos_temp;
		if (pos_temp.length() > 2) {

			int lyricId = 0;
			try {
				lyricId = Integer.parseInt(pos_temp);
			} catch (NumberFormatException e) {
				lrcPath = "";
			}
			if (lrcPath.length() > 2) {
				// Ids are grouped in folders of 100: id 12345 gives folder 123 and file 12345.lrc.
				int r = lyricId / 100;

				lrcPath = "http://box.zhangmen.baidu.com/bdlrc/" + r
						+ "/" + lyricId + ".lrc";
				Downloader downloader = new Downloader();
				int re = downloader.fetchPlaylist(lrcPath,
						"whwnmp3play/rank/", lrcOldFileName);
				if (re >=0 ) {
					Intent j = new Intent();
					// The receiver gets playtime -10 and the full local path of the saved lyric.
					j.putExtra("playtime", -10);
					j.putExtra("lrcfilename", AudioTables.storageRoot + "whwnmp3play/rank/" + lrcOldFileName);
					j.setAction("android.intent.action.test");
					service.sendBroadcast(j);
				}else
				{
					// Clearing lrcPath makes the fallback download below run.
					lrcPath = "";
				}
			}
		}
		if (lrcPath.length() < 2) {
			lrcPath = DownService.fetchLyric(service.nameKey);
			if (lrcPath.length() > 0) {
				Downloader downloader = new Downloader();
				int re = downloader.downloadFile(lrcPath,
						"whwnmp3play/rank/", lrcOldFileName);
				// This branch counts only results above 1 as success, unlike the non-negative
				// check above.
				if (re > 1) {
					Intent j = new Intent();
					j.putExtra("playtime", -10);
					j.putExtra("lrcfilename", AudioTables.storageRoot + "whwnmp3play/rank/" + lrcOldFileName);
					j.setAction("android.intent.action.test");
					service.sendBroadcast(j);
				}
			} 
		}
		
	}

}
