/*
 * Starts playback of a tapped recording. The tapped list position is matched against each
 * Mp3FileInfo's getLastResult value to find the file's index in recordFiles, rather than being
 * used as the index directly. On a match, with nothing recording or playing, it clears
 * recordFilePath, selects the file, switches the footer to the pause icon, sends 402 then 401 and
 * highlights the row.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final Mp3RecordActivity activity;

	RecordItemClickListener(Mp3RecordActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
		if (this.activity.recordFiles != null) {
			int fileIndex;
			// Both listMode branches run the same search: a linear scan for the first file whose
			// getLastResult equals position i.
			if (this.activity.listMode == 0) {
				fileIndex = 0;
				while (fileIndex < this.activity.recordFiles.size()) {
					if (((Mp3FileInfo) this.activity.recordFiles.get(fileIndex))
							.getLastResult() == i) {
						break;
					}
					fileIndex++;
				}
				// No match leaves fileIndex equal to the size, which becomes -1 and is rejected
				// below; for example, 5 files with no match give 5, then -1.
				if (fileIndex >= this.activity.recordFiles.size()) {
					fileIndex = -1;
				}
			} else {
				fileIndex = 0;
				while (fileIndex < this.activity.recordFiles.size()) {
					if (((Mp3FileInfo) this.activity.recordFiles.get(fileIndex))
							.getLastResult() == i) {
						break;
					}
					fileIndex++;
				}
				if (fileIndex >= this.activity.recordFiles.size()) {
					fileIndex = -1;
				}
			}
			if (this.activity.recordFiles != null
					&& this.activity.recordFiles.size() > 0 && fileIndex >= 0
					&& !this.activity.recording && !this.activity.playing) {
				this.activity.receiver.active = true;
				// Emptying recordFilePath matters because PlayPauseClickListener6 sends 400 only
				// for a path longer than 3 characters.
				this.activity.recordFilePath = "";
				// selectedRecord is set before actions 402 and 401, which act on the chosen file.
				this.activity.selectedRecord = fileIndex;
				this.activity.playFooterButton.setBackgroundDrawable(this.activity
						.getResources().getDrawable(R.drawable.pause_video_bn));
				this.activity.sendMessage(402);
				this.activity.sendMessage(401);
				// The adapter highlights by list position i, not by fileIndex.
				this.activity.recordAdapter.setSelectedPosition(i);
				this.activity.recordAdapter.notifyDataSetInvalidated();
			}
		}
	}
}
