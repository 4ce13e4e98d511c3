package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

/**
 * Opens the main activity and closes the splash; posted one second after a later start.
 */
final class DelayedStartTask implements Runnable {
	final SplashActivity activity;

	DelayedStartTask(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity.getApplication(), WhwnMainActivity.class));
		activity.finish();
	}
}
