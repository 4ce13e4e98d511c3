/*
 * Reloads the shared cached song list and checks the stored files of one category. For each entry
 * of that category whose position is below 11 and whose length is below 10, it looks for the
 * matching file in the col folder under the storage root. When the file is missing or unfit, the
 * entry is reset with prepareFile. If playback is enabled and anything changed, the list is saved,
 * the rank date stored, a playtime -100 broadcast sent and pending entries cleared.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.SongInfo;

import java.io.File;
import java.io.FileNotFoundException;

final class CachedFileCleaner implements Runnable {
	final DownService service;
	/**
	 * Category id compared with each song's getListType; entries of other categories are left
	 * alone.
	 */
	private final int groupId;

	CachedFileCleaner(DownService downservice, int i) {
		super();
		service = downservice;
		groupId = i;
	}

	@Override
	public final void run() {
		try {
			// A FileNotFoundException is only printed; the scan then runs on whatever cachedList
			// holds, and is skipped entirely if that is null.
			DownService.loadNetList(service);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (service.cachedList != null) {
			// 10 is Android's background thread priority, so the file checks yield to foreground
			// work.
			android.os.Process.setThreadPriority(10);
			// Raised for the whole scan and lowered at the end, including when nothing changed.
			service.app.loading = true;
			boolean changed = false;
			for (int i = 0; i < service.cachedList.size(); i++) {
				SongInfo song = (SongInfo) service.cachedList.get(i);
				if (song.getListType() == groupId
						&& song.getPosition() < 11
						&& song.getLength() < 10) {
					String path = new StringBuilder(String.valueOf(AudioTables.storageRoot))
							.append("whwnmp3play/col/").append(song.getFileName()).toString();
					File file = new File(path);
					boolean keep;
					if (file.exists()) {
						if (song.getErrorCode() >= 0) {
							if (song.getLength() > 10) {
								changed = true;
								keep = true;
							} else {
								file.delete();
								changed = true;
								keep = false;
							}
						} else {
							changed = true;
							keep = false;
						}
					} else {
						file.delete();
						keep = false;
					}
					if (!keep) {
						song.prepareFile();
						changed = true;
					}
				}
			}
			if (service.app.isPlaybackEnabled() && changed) {
				DownService.saveNetList(service.cachedList);
				service.app.saveRankDate();
				Intent intent = new Intent();
				intent.putExtra("playtime", -100);
				intent.setAction("android.intent.action.test");
				service.sendBroadcast(intent);
				service.app.clearPendingEntries();
			}
			service.app.loading = false;
		}
	}
}
