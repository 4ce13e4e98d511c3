/*
 * Counts volumeHideCountdown down every 500 ms while playback is enabled and stops FxService once
 * the count drops below zero.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class WhwnAutoStopTask implements Runnable {

    private final WhwnMainActivity activity;

    WhwnAutoStopTask(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.app.isPlaybackEnabled()) {
            this.activity.volumeHideCountdown -= 1;
            // E.g. from 4, the fifth run reaches -1 and stops the service. The count is then set
            // to -1000 so that it stays negative, and disabled playback simply stops the
            // rescheduling.
            if (this.activity.volumeHideCountdown < 0) {
                Intent fxIntent = new Intent(this.activity, FxService.class);
                this.activity.stopService(fxIntent);
                this.activity.handler.removeCallbacks(this.activity.volumeHideTask);
                this.activity.volumeHideCountdown = -1000;
            } else {
                this.activity.handler.postDelayed(this, 500);
            }
        }
    }
}
