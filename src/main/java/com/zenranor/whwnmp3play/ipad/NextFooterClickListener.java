/*
 * Moves to the next track when the footer's next button is clicked, and only if the playlist has
 * entries.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class NextFooterClickListener implements View.OnClickListener {

    private final WhwnMainActivity activity;

    NextFooterClickListener(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.app.getPlayListSize() > 0) {
            // playing is set before the index check, so it stays true even when nextIndex returns
            // a negative value.
            this.activity.myReceiver.playing = true;
            if (this.activity.app.nextIndex() >= 0) {
                this.activity.footerPlayButton.setBackgroundDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.pause_video_bn));
                this.activity.sendPlayerCommand(5);
                // Command 5 is always sent after a successful advance, but command 1 and the
                // isPaused reset follow only when a current index exists.
                if (this.activity.app.getCurrentIndex() >= 0) {
                    this.activity.sendPlayerCommand(1);
                    this.activity.isPaused = false;
                }
            }
        }
    }
}
