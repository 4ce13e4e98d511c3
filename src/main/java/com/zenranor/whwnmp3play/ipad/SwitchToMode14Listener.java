/*
 * Click handler for the button of list mode 14. pendingCount takes the first visible row on each
 * click; on a mode change the download highlight is cleared, the playlist rebuilt and scrolled,
 * app.limit set to netType and player command 20 sent. When playback is running, the row in
 * displayList whose "Mp3name" equals app.mp3Path is marked, selected and scrolled to, and
 * retryCount is given netType so PlaybackHandler2 can act.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

final class SwitchToMode14Listener implements View.OnClickListener {
    final NetMp3Activity activity;

    SwitchToMode14Listener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        // Repeated clicks in mode 14 do nothing beyond refreshing pendingCount.
        if (this.activity.netType != 14) {
            this.activity.netType = 14;
            // Resetting downloadIndex to -1 and pushing it to the adapter removes any selected
            // row.
            this.activity.downloadIndex = -1;
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setSelectedPosition(this.activity.downloadIndex);
            }
            this.activity.rebuildPlaylist();
            this.activity.scrollToCurrent(false);
            this.activity.app.limit = this.activity.netType;
            this.activity.sendPlayerCommand(20);
            // Playback must be running and displayList must be non-empty before the playing row is
            // searched for.
            if (!this.activity.app.isPcmRunning() || this.activity.displayList == null || this.activity.displayList.size() <= 0) {
                return;
            }
            String mp3name = this.activity.app.mp3Path;
            int i = 0;
            while (i < this.activity.displayList.size()) {
                // The scan stops at the first row with a non-null "Mp3name" equal to mp3Path,
                // provided the adapter exists.
                if (((HashMap) this.activity.displayList.get(i)).get("Mp3name") != null && ((HashMap) this.activity.displayList.get(i)).get("Mp3name").equals(mp3name) && this.activity.listAdapter != null) {
                    // The row is drawn as playing only when playback runs unpaused; paused
                    // playback still selects the row.
                    if (this.activity.app.isPcmRunning() && !this.activity.app.isPlaybackPaused()) {
                        this.activity.listAdapter.setPlaying(true);
                    } else {
                        this.activity.listAdapter.setPlaying(false);
                    }
                    this.activity.currentSongName = mp3name;
                    if (this.activity.listAdapter != null) {
                        this.activity.listAdapter.setSelectedPosition(i);
                    }
                    this.activity.songListView.setSelection(i);
                    if (this.activity.listAdapter != null) {
                        this.activity.listAdapter.notifyDataSetInvalidated();
                        // retryCount becomes 14 only on a match; with no match it keeps its
                        // previous value.
                        this.activity.retryCount = this.activity.netType;
                    }
                    return;
                }
                i++;
            }
        }
    }
}
