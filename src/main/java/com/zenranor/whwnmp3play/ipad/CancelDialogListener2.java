/*
 * Dialog button listener whose click handler does nothing; it keeps the activity it is given but
 * never uses it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	CancelDialogListener2(ScreenChangeActivity activity) {
		this.activity = activity;
	}

	final ScreenChangeActivity activity;

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
