/*
 * On confirmation, deletes the song at the activity's lastState and its lyric file from disk,
 * removes it from playList, renumbers the rest, then saves and redraws the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.io.File;

final class ListPlayDeleteConfirmListener implements OnClickListener {
	
	   final ListPlayMenuClickListener menuListener;
	   
	   ListPlayDeleteConfirmListener(ListPlayMenuClickListener menuListener) {
		   this.menuListener=menuListener;
	   }
	   
	@Override
	public void onClick(DialogInterface dialog, int which) {
				menuListener.activity.sendServiceMessage(3);

				// Relies on lastState being a valid index; ListPlayMenuClickListener only shows
				// this dialog after checking that range.
				String mp3File = menuListener.activity.app.playList.get(menuListener.activity.lastState)
						.getFullPath();

				File mp3FileA = new File(mp3File);

				if (mp3FileA.exists()) {
					mp3FileA.delete();
				}

				// The lyric path is the lyric directory joined directly to the lyric name, with no
				// separator added between them.
				String lrcFile = menuListener.activity.app.playList.get(
						menuListener.activity.lastState).getLrcDirectory()
						+ menuListener.activity.app.playList.get(menuListener.activity.lastState).getLrcName();

				File lrcFileA = new File(lrcFile);

				if (lrcFileA.exists()) {
					lrcFileA.delete();
				}

				menuListener.activity.app.playList.remove(menuListener.activity.lastState);
				// Removal shifts later entries down, so each position is rewritten to its index;
				// removing index 1 of three leaves positions 0 and 1.
				for (int njk = 0; njk < menuListener.activity.app.playList.size(); njk++) {
					menuListener.activity.app.playList.get(njk).setPosition(njk);
				}
				menuListener.activity.app.savePlayList();
				menuListener.activity.refreshList();
				menuListener.activity.syncSelection(false);
				
	}

}
