/*
 * Dialog button handler that keeps the import listener it was built with and does nothing when
 * pressed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final ImportConfigClickListener importClickListener;

	CancelDialogListener(ImportConfigClickListener listener) {
		this.importClickListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
