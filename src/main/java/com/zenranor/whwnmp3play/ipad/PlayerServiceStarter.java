/*
 * Reacts to a device shake by sending PlayerService a message picked from the app's mp3 control
 * mode.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class PlayerServiceStarter implements ShakeListener {

    private final WhwnMainActivity activity;

    PlayerServiceStarter(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        // Shakes are ignored unless the shake setting is on and playback is active and not paused.
        if (this.activity.app.shakeFlag
                && this.activity.app.isPcmRunning()
                && !this.activity.app.isPlaybackPaused()) {
            // Mode 2 sends MSG 6, mode 3 sends MSG 7 and mode 4 sends MSG 16; any other mode
            // ignores the shake. Each branch starts the service with an explicit intent, so the
            // message reaches PlayerService as a start command.
            if (this.activity.app.getMp3Control() == 2) {
                Intent playerIntent = new Intent(this.activity, PlayerService.class);
                playerIntent.putExtra("MSG", 6);
                this.activity.startService(playerIntent);
            } else if (this.activity.app.getMp3Control() == 3) {
                Intent playerIntent = new Intent(this.activity, PlayerService.class);
                playerIntent.putExtra("MSG", 7);
                this.activity.startService(playerIntent);
            } else if (this.activity.app.getMp3Control() == 4) {
                Intent playerIntent = new Intent(this.activity, PlayerService.class);
                playerIntent.putExtra("MSG", 16);
                this.activity.startService(playerIntent);
            }
        }
    }
}
