/*
 * Toggles playback from the footer play button. When PCM playback is not running it sends command
 * 5 and then command 1 to start the current track. When it is running it sends command 2, then
 * reads back the paused state to choose the button icon and the isPaused flag.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayPauseToggleClickListener implements View.OnClickListener {

    private final WhwnMainActivity activity;

    PlayPauseToggleClickListener(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.app.isPcmRunning()) {
            this.activity.sendPlayerCommand(5);
            // With a negative current index only command 5 is sent, and the button, receiver flag
            // and isPaused keep their old values.
            if (this.activity.app.getCurrentIndex() >= 0) {
                this.activity.sendPlayerCommand(1);
                this.activity.myReceiver.playing = true;
                this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.pause_video_bn));
                this.activity.isPaused = false;
            }
        } else {
            this.activity.sendPlayerCommand(2);
            // The paused state is read after command 2 is sent, so the icon follows what the app
            // reports right after the command.
            if (this.activity.app.isPlaybackPaused()) {
                this.activity.isPaused = true;
                this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.play_video_bn));
                if (this.activity.myReceiver != null) {
                    // E.g. currentTitle "Song" with totalSeconds 42 shows "Song  42秒 暂停播放".
                    this.activity.footerInfoText
                            .setText(new StringBuilder(String.valueOf(this.activity.myReceiver.currentTitle))
                                    .append("  ").append(this.activity.myReceiver.totalSeconds).append("秒 暂停播放")
                                    .toString());
                }
            } else {
                this.activity.isPaused = false;
                this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.pause_video_bn));
            }
        }
    }
}
