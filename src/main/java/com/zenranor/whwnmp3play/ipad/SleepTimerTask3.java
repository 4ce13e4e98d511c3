/*
 * Repeating task, reposted every 500 ms on the activity's handler, that counts volumeHideTimer
 * down while playback is enabled and, once the count drops below zero, stops FxService and cancels
 * hideVolumeTask.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class SleepTimerTask3 implements Runnable {
    final NetMp3Activity activity;

    SleepTimerTask3(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        // When playback is disabled the task neither counts nor reposts itself, so the countdown
        // ends there.
        if (this.activity.app.isPlaybackEnabled()) {
            NetMp3Activity netMp3Activity = this.activity;
            netMp3Activity.volumeHideTimer--;
            // Starting from 3, the runs leave 2, 1, 0 and then -1, so the service stops on the
            // fourth run, about 1.5 s after the first; -1000 is then stored and nothing is
            // reposted.
            if (this.activity.volumeHideTimer < 0) {
                Intent ServiceIntent = new Intent(this.activity, FxService.class);
                this.activity.stopService(ServiceIntent);
                this.activity.handler.removeCallbacks(this.activity.hideVolumeTask);
                this.activity.volumeHideTimer = -1000;
                return;
            }
            this.activity.handler.postDelayed(this, 500);
        }
    }
}
