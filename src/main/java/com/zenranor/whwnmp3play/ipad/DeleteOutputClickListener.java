/*
 * Runs when the delete dialog opened from OutputMenuClickListener is confirmed. It clears
 * encodingActive and stops playback, then empties and redraws the output waveform. It then deletes
 * the matching .out file and removes the name from the shared outFileNames list. Finally it resets
 * outputModified and outputFileName, so later steps see no current output.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.io.File;

final class DeleteOutputClickListener implements
		DialogInterface.OnClickListener {
	final OutputMenuClickListener owner;

	DeleteOutputClickListener(OutputMenuClickListener ownerRef) {
		this.owner = ownerRef;
	}

	public final void onClick(DialogInterface dialogInterface, int buttonIndex) {
		// 中断播放
		owner.activity.encodingActive = false;
		owner.activity.stopPlayback();

		// The null check covers a waveform that has no segment list yet.
		if (owner.activity.outputWave.segments != null) {
			owner.activity.outputWave.segments.clear();
		}

		// 删除文件
		owner.activity.outputWave.updateLayoutSize();
		owner.activity.outputWave.redraw();
		// The path is the storage root plus "whwnmp3play/out/" plus the name plus ".out", so the
		// name "a" maps to the root followed by whwnmp3play/out/a.out.
		String toDelName = AudioTables.storageRoot
				+ "whwnmp3play/out/" + owner.activity.outputFileName + ".out";
		File fileItem = new File(toDelName);
		if (fileItem.exists())
			fileItem.delete();

		// 删除列表
		for (int i = 0; i < owner.activity.appContext.outFileNames.size(); ++i) {
			if (owner.activity.outputFileName.equals(owner.activity.appContext.outFileNames.get(i))) {
				owner.activity.appContext.outFileNames.remove(i);
				// Only the first matching entry is removed, and stopping here avoids reading
				// shifted indexes after the removal.
				break;
			}
		}

		owner.activity.outputModified = false;
		owner.activity.outputFileName = "";
	}
}
