/*
 * Confirm handler that empties the record list but leaves the recordings on disk. It sends message
 * 3 to the activity, clears recordFiles in memory, and deletes the saved list file under the
 * storage root. It then redraws the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.io.File;

final class ClearRecordListListener implements DialogInterface.OnClickListener {
	final RecordOptionClickListener listener;

	ClearRecordListListener(RecordOptionClickListener lis) {
		this.listener = lis;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		listener.activity.sendMessage(3);
		// recordFiles may be null here, so it is cleared only when present.
		if (listener.activity.recordFiles != null) {
			listener.activity.recordFiles.clear();
		}
		String str = AudioTables.storageRoot + "whwnmp3play/" + "recordmp3file.txt";
		File localFile = new File(str);
		if (localFile.exists()) {
			localFile.delete();
		}
		// The redraw comes last, after both the in-memory list and the list file are gone.
		listener.activity.refreshList();
	}
}
