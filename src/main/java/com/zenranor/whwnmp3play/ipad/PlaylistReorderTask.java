/*
 * Rebuilds the shared cached song list from every online category page. It runs only on Wi-Fi and
 * skips when the app's syncing flag is already set. For each page whose URL is longer than four
 * characters, it loads the songs, takes that category's entries out of the list and renumbers the
 * rest. It then appends the page's songs in order, reusing a cached entry where equals matches,
 * with positions counted from 1. Broadcasts with playtime -110 report progress, and a final -100
 * broadcast follows the save.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.telnobex.model.SongInfo;
import com.telnobex.model.SongListPage;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

final class PlaylistReorderTask implements Runnable {
	final DownService service;

	PlaylistReorderTask(DownService downservice) {
		super();
		service = downservice;
	}

	@Override
	public final void run() {
		// Unlike PlaylistSyncTask, this runs without checking isRankStale and never sets synced.
		if (service.isWifiActive() && !service.app.syncing) {
			service.app.syncing = true;
			try {
				DownService.loadNetList(service);
			} catch (FileNotFoundException filenotfoundexception) {
				filenotfoundexception.printStackTrace();
			}
			android.os.Process.setThreadPriority(10);
			// A failed load can leave cachedList null; an empty list lets the rebuild start from
			// nothing.
			if (service.cachedList == null) {
				service.cachedList = new ArrayList<>();
			}
			Intent intent = new Intent();
			intent.putExtra("playtime", -110);
			// id -1 marks the start, and later broadcasts carry the category index.
			intent.putExtra("id", -1);
			intent.putExtra("size", service.cachedList.size());
			intent.setAction("android.intent.action.test");
			service.sendBroadcast(intent);
			for (int i = 0; i < service.app.onlineCategories.size(); i++) {
				SongListPage songlistpage = (SongListPage) service.app.onlineCategories.get(i);
				// Checked before each page is loaded, so turning playback off stops the rebuild
				// between pages and skips the save.
				if (!service.app.isPlaybackEnabled()) {
					break;
				}
				if (songlistpage != null && songlistpage.getUrl().length() > 4) {
					songlistpage.loadSongs();
					// Take the page's entries out of the cached list, keeping them for reuse
					List<SongInfo> existing = new ArrayList<>();
					for (int j = 0; j < service.cachedList.size(); j++) {
						if (((SongInfo) service.cachedList.get(j)).getListType() == songlistpage.getCategoryId()) {
							existing.add((SongInfo) service.cachedList.get(j));
						}
					}
					// Removing from the end keeps the indexes of entries not yet visited valid.
					for (int j = service.cachedList.size() - 1; j >= 0; j--) {
						if (((SongInfo) service.cachedList.get(j)).getListType() == songlistpage.getCategoryId()) {
							service.cachedList.remove(j);
						}
					}
					// Renumbers the remaining entries 0 to n-1; songs appended below get no new
					// index here.
					for (int j = 0; j < service.cachedList.size(); j++) {
						((SongInfo) service.cachedList.get(j)).setIndex(j);
					}
					List songs = songlistpage.getSongs();
					for (int j = 0; j < songs.size() && service.app.isPlaybackEnabled(); j++) {
						SongInfo song = (SongInfo) songs.get(j);
						int k = 0;
						boolean found = false;
						while (k < existing.size()) {
							// For example, if the page's third song equals a cached entry, that
							// entry gets position 3 and is appended in place of the new object,
							// keeping its other state.
							if (song.equals(existing.get(k))) {
								existing.get(k).setPosition(j + 1);
								found = true;
								break;
							}
							k++;
						}
						// The new object gets the position too, even when the cached entry is the
						// one kept.
						song.setPosition(j + 1);
						if (found) {
							service.cachedList.add(existing.get(k));
						} else {
							service.cachedList.add(song);
						}
					}
					if (existing.size() > 0) {
						existing.clear();
					}
					Intent progress = new Intent();
					progress.putExtra("playtime", -110);
					progress.putExtra("id", i);
					progress.putExtra("size", service.cachedList.size());
					progress.setAction("android.intent.action.test");
					service.sendBroadcast(progress);
				}
			}
			if (service.app.isPlaybackEnabled()) {
				DownService.saveNetList(service.cachedList);
				service.app.saveRankDate();
				Intent done = new Intent();
				done.putExtra("playtime", -100);
				done.setAction("android.intent.action.test");
				service.sendBroadcast(done);
				service.app.clearPendingEntries();
			}
			// Cleared whether or not the save ran, so a later run can start.
			service.app.syncing = false;
		}
	}
}
