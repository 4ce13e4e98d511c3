/*
 * On a list tap, opens the output file whose name sits at the tapped position in the shared
 * outFileNames list, then calls cancel on filecd.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

final class LoadItemClickListener implements AdapterView.OnItemClickListener {
	final Mp3MakeActivity activity;

	LoadItemClickListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Positions outside the list, including -1, skip the open but still reach the cancel call
		// below.
		if ((position >= 0) && (position < this.activity.appContext.outFileNames.size())) {
			this.activity.openOutputFile(
					(String) this.activity.appContext.outFileNames.get(position));
		}

		this.activity.filecd.cancel();
	}
}
