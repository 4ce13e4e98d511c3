/*
 * On click, saves the first visible row in statusA and switches the local song list to view mode
 * 4; a click while already in mode 4 only saves the row.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;

final class ListModeClickListener implements OnClickListener {

	final LocalMp3Activity activity;

	ListModeClickListener(LocalMp3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.statusA = activity.listView.getFirstVisiblePosition();

		if (activity.viewMode != 4) {
			activity.viewMode = 4;
			activity.refreshList();
			// statusB is written after refreshList, so it records the mode the list was just
			// rebuilt for.
			activity.statusB = activity.viewMode;
			activity.updateSelection(true);
		}
	}

}
