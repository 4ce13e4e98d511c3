/*
 * Counts idleCounter down every 500 ms while playback is enabled and stops FxService once the
 * counter drops below zero.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class VolChangeAutoStopTask implements Runnable {

    private final VolChangeActivity activity;

    VolChangeAutoStopTask(VolChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.app.isPlaybackEnabled()) {
            this.activity.idleCounter -= 1;
            // E.g. from 4, the fifth run reaches -1 and stops the service. The counter is then set
            // to -1000 so that it stays negative, and disabled playback simply stops the
            // rescheduling.
            if (this.activity.idleCounter < 0) {
                Intent fxIntent = new Intent(this.activity, FxService.class);
                this.activity.stopService(fxIntent);
                this.activity.handler.removeCallbacks(this.activity.hideTask);
                this.activity.idleCounter = -1000;
            } else {
                this.activity.handler.postDelayed(this, 500);
            }
        }
    }
}
