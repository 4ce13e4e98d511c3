/*
 * Message handler that refreshes playback display state on the activity, choosing its work from
 * the touched row, the first visible row and the current mode.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler2 extends Handler {
    final NetMp3Activity activity;

    PlaybackHandler2(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only act while the touched row is among the six rows shown from the first visible one
        if (this.activity.retryCount == this.activity.netType && this.activity.tempIndex >= this.activity.pendingCount && this.activity.tempIndex < this.activity.pendingCount + 6) {
            // With pendingCount 10 the window accepts tempIndex 10 to 15, and retryCount must also
            // equal netType, which the mode switch listeners set after highlighting the playing
            // song.
            if (this.activity.audioState != null && !this.activity.ready) {
                if (this.activity.playProgress > 0) {
                    this.activity.audioState.setCurrentTime(this.activity.playProgress);
                } else {
                    this.activity.audioState.invalidate();
                }
            } else if (this.activity.app.dirty) {
                // The song info refresh runs once for each time app.dirty is raised, because the
                // flag is cleared right after.
                this.activity.refreshSongInfo();
                this.activity.app.dirty = false;
            }
        } else if (this.activity.audioState != null && !this.activity.ready) {
            // Outside the window the info refresh is skipped; only an audio view that is not ready
            // is redrawn.
            this.activity.audioState.invalidate();
        }
    }
}
