/*
 * Calls the activity's refreshProgress each time it runs, so a progress refresh can be posted as a
 * Runnable.
 */
package com.zenranor.whwnmp3play.ipad;

final class UpdateRunnable implements Runnable {
    final Mp3RecordActivity activity;

    UpdateRunnable(Mp3RecordActivity act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        this.activity.refreshProgress();
    }
}
