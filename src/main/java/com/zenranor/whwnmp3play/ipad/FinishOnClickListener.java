/*
 * Click listener that ends the AboutmeActivity it was built with by calling its finish on each
 * click.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class FinishOnClickListener implements android.view.View.OnClickListener {

	final AboutmeActivity activity;

	FinishOnClickListener(AboutmeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
