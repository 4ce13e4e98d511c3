/*
 * Forwards each click to the activity as play action 7, with no state change of its own.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class Mode7ClickListener implements View.OnClickListener {
	final Mp3PlayActivity activity;

	Mode7ClickListener(Mp3PlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.dispatchPlayAction(7);
	}
}
