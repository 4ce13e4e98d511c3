/*
 * Updates ProgressUpdateThread2's progress bar and time label on the UI thread where the thread
 * object was built, so the worker only posts empty messages.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler2 extends Handler {
    final ProgressUpdateThread2 owner;

    ProgressHandler2(ProgressUpdateThread2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.owner.activity.app.trackTime > 0 && this.owner.activity.lastProgressTime >= 0L) {
            // The label shows lastProgressTime/1000 as seconds beside trackTime, so this quotient
            // is per mille. For example, 30000 / 200 gives 150 of the 1000 maximum the adapter
            // sets, and a zero trackTime skips the bar.
            float progress = ((float) this.owner.activity.lastProgressTime) / this.owner.activity.app.trackTime;
            this.owner.progressBar.setProgress(((int) progress));
        }

        this.owner.timeText.setText(new StringBuilder(String.valueOf(((int) this.owner.activity.lastProgressTime) / 1000))
                .append("/").append(this.owner.activity.app.trackTime).append("秒").toString());
    }
}
