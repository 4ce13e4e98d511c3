/*
 * Downloads a lyric file next to the current track. It first checks the app's download setting and
 * the network, and shows a toast and stops if a check fails. It looks up a numeric lyric id with
 * searchLyricId, first by nameKey plus meKey and then by nameKey alone, and fetches the matching
 * lrc file into the directory of lrcPath under that path's file name. If no id is found or that
 * download fails, it falls back to DownService.fetchLyric and downloadFile.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.Toast;

import com.garmetec.download.Downloader;

import java.io.File;

final class LyricDownloadTask3 implements Runnable {
	final DownService service;

	LyricDownloadTask3(DownService downservice) {
		super();
		service = downservice;
	}

	@Override
	public final void run() {
		// A gcDownload of 0 or less disables lyric downloads; a value of 1 also demands Wi-Fi.
		if (service.app.gcDownload > 0) {
			// With wifiOnly set, only Wi-Fi passes; otherwise either network passes, unless
			// gcDownload is 1 and Wi-Fi is off.
			if (service.app.wifiOnly) {
				if (!service.app.isWifiConnected()) {
					Toast.makeText(service.getApplicationContext(), "WIFI\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5",
							1).show();
					return;
				}
			} else if (service.app.isMobileConnected() || service.app.isWifiConnected()) {
				if (service.app.gcDownload == 1) {
					if (!service.app.isWifiConnected()) {
						Toast.makeText(service.getApplicationContext(),
								"\u8f6f\u4ef6\u8bbe\u5b9a,\u53ea\u6709WIFI\u4e0b\u8f7d\u6b4c\u8bcd,\u8bf7\u68c0\u67e5",
								1).show();
						return;
					}
				}
			} else {
				Toast.makeText(
						service.getApplicationContext(),
						"WIFI\u4ee5\u53ca\u79fb\u52a8\u6570\u636e\u901a\u4fe1\u672a\u6253\u5f00,\u8bf7\u68c0\u67e5",
						1).show();
				return;
			}
			// Cleared on every run that gets past the network checks, before the name and key are
			// tested.
			service.lrcDirPath = new String("");
			service.lrcFileName = new String("");
			if (service.nameKey != null && service.meKey != null) {
				if (service.lrcPath != null && service.lrcPath.length() > 1
						&& (service.app.gcDownload != 1 || service.isWifiActive())) {
					File file = new File(service.lrcPath);
					String name = file.getName();
					String dir = DownService.parentPath(service.lrcPath);
					dir = (new StringBuilder(String.valueOf(dir)))
							.append(File.separator).toString();
					String lyric = service.searchLyricId(service.nameKey,
							service.meKey);
					if (lyric.length() < 2) {
						lyric = service.searchLyricId(service.nameKey, "");
					}
					// Results of two characters or fewer count as no id. For id 123456, integer
					// division gives the path segment 1234/123456.lrc.
					if (lyric.length() > 2) {
						int i = Integer.parseInt(lyric);
						lyric = "http://box.zhangmen.baidu.com/bdlrc/" + i / 100
								+ "/" + i + ".lrc";
						Downloader downloader = new Downloader();
						i = downloader.fetchPlaylist(lyric, dir, name);
						// A negative fetchPlaylist result empties lyric, which sends control to
						// the fallback below.
						if (i < 0) {
							lyric = "";
						}
					}
					if (lyric.length() < 2) {
						String lyricUrl = DownService.fetchLyric(service.nameKey);
						if (lyricUrl.length() > 0) {
							Downloader fallbackDownloader = new Downloader();
							fallbackDownloader.downloadFile(lyricUrl, dir, name);
						}
					}
				}
			}
		} else {
			Toast.makeText(service.getApplicationContext(),
					"\u8f6f\u4ef6\u8bbe\u5b9a,\u4e0d\u80fd\u4e0b\u8f7d\u6b4c\u8bcd,\u8bf7\u68c0\u67e5",
					1).show();
		}
	}
}
