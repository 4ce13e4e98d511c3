/*
 * Runs when the user confirms clearing the playlist: it empties the app's in-memory playList,
 * deletes listmp3file.txt under the storage root, then rebuilds the list and its selection.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.garmetec.systemset.AudioTables;

import java.io.File;

final class ListPlayClearConfirmListener implements OnClickListener {
	
	   final ListPlayMenuClickListener menuListener;
	   
	   ListPlayClearConfirmListener(ListPlayMenuClickListener menuListener) {
		   this.menuListener=menuListener;
	   }

	@Override
	public void onClick(DialogInterface dialog, int which) {

				// A null playList is skipped, but the saved file is still deleted and the list
				// still refreshed.
				if (menuListener.activity.app.playList != null) {
					menuListener.activity.app.playList.clear();
				}

				String destPath = AudioTables.storageRoot + "whwnmp3play/";
				File destDir = new File(destPath);

				File saveFile = new File(destDir, "listmp3file.txt");

				if (saveFile.exists()) {
					saveFile.delete();
				}
				menuListener.activity.refreshList();
				menuListener.activity.syncSelection(false);

	}

}
