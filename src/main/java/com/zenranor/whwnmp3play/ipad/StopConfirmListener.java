/*
 * Handles the stop choice of the import dialog by clearing encodingActive and recordingRunning on
 * the activity held by the import listener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class StopConfirmListener implements DialogInterface.OnClickListener {
	final ImportConfigClickListener importClickListener;

	StopConfirmListener(ImportConfigClickListener listener) {
		this.importClickListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.importClickListener.activity.encodingActive = false;
		this.importClickListener.activity.recordingRunning = false;
		try {
			// Sleeps one second on the thread delivering the click, and an interruption only
			// prints the trace. The file list is not reopened here, so a new import click is
			// needed.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
