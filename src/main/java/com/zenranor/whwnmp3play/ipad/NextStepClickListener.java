/*
 * On confirm, stops any running encode by clearing encodingActive and waiting 500 ms before
 * continuing. If the app context allows another output, it then stops playback, raises outputCount
 * and starts recording.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class NextStepClickListener implements DialogInterface.OnClickListener {
	final OutputMenuClickListener owner;

	NextStepClickListener(OutputMenuClickListener ownerRef) {
		this.owner = ownerRef;
	}

	public final void onClick(DialogInterface dialogInterface, int buttonIndex) {
		if (owner.activity.encodingActive) {
			owner.activity.encodingActive = false;
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (owner.activity.appContext.canAddOutput()) {
			owner.activity.stopPlayback();
			// The count is raised before startRecording, so that call already sees the new value.
			++owner.activity.appContext.outputCount;
			owner.activity.startRecording();
		}
	}
}
