/*
 * Runs on the looper of the thread that built its ProgressThread. On each message it copies
 * activity.playProgress and app.trackTime into that thread's progress bar and time text.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler3 extends Handler {
	final ProgressThread owner;

	ProgressHandler3(ProgressThread thread) {
		owner = thread;
	}

	@Override
	public void handleMessage(Message msg) {

		// The trackTime check keeps the division below from dividing by zero. For example, a
		// playProgress of 60000 with a trackTime of 240 sets the progress to 250 out of the bar's
		// 1000.
		if (owner.activity.app.trackTime > 0
				&& owner.activity.playProgress >= 0) {
			owner.progressBar
					.setProgress((int) ((float) owner.activity.playProgress / (float) (owner.activity.app.trackTime)));

		}
		// playProgress is divided by 1000 and shown against trackTime. For example, 60000 and 240
		// read "60/240秒".
		owner.timeView.setText(""
				+ String.valueOf((int) owner.activity.playProgress / 1000) + "/"
				+ owner.activity.app.trackTime + "秒");

	}

}
