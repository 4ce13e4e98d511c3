/*
 * Applies a dialog choice: the DialogChoiceListener's selected index becomes sortMode, then the
 * list is rebuilt and its selection updated.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ResultConfirmListener implements OnClickListener {
	
	final LocalMp3Activity activity;
	
	/**
	 * The index is read from source when the button is pressed, not when this listener is created.
	 */
	private final DialogChoiceListener source;
	
	ResultConfirmListener(LocalMp3Activity activity, DialogChoiceListener source) {
		this.activity=activity;
		this.source=source;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
				activity.sortMode = source.getSelectedIndex();

				activity.refreshList();

				activity.updateSelection(false);

	}

}
