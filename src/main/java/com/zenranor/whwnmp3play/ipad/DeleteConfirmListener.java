/*
 * Handles the confirm button of the delete dialog: removes the selected made file from disk and
 * from the activity's list, then saves and redraws that list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final SongMenuItemListener songMenuListener;

	DeleteConfirmListener(SongMenuItemListener xuanTuListener) {
		this.songMenuListener = xuanTuListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		File file = new File(String.valueOf(AudioTables.storageRoot) + "whwnmp3play/make/" + this.songMenuListener.activity.makeFileList.get(this.songMenuListener.activity.selectedFileIndex).getFileName());
		if (file.exists()) {
			file.delete();
		}
		this.songMenuListener.activity.makeFileList.remove(this.songMenuListener.activity.selectedFileIndex);
		// Positions are renumbered to match list indices after the removal; deleting index 1 of
		// three items gives the former index 2 position 1.
		int i = 0;
		while (i < this.songMenuListener.activity.makeFileList.size()) {
			this.songMenuListener.activity.makeFileList.get(i).setPosition(i);
			i++;
		}
		this.songMenuListener.activity.saveMakeFileList();
		this.songMenuListener.activity.refreshFileListView();
	}
}
