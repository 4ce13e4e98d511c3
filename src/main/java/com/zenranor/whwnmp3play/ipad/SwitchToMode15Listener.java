/*
 * Click handler for the button of list mode 15. Every click records the first visible row in
 * pendingCount; if the mode changes it resets the download selection, rebuilds and scrolls the
 * playlist, stores netType in app.limit and sends player command 20. With playback running it then
 * selects the displayList row whose "Mp3name" equals app.mp3Path and sets retryCount to netType,
 * the value PlaybackHandler2 checks.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

final class SwitchToMode15Listener implements View.OnClickListener {
    final NetMp3Activity activity;

    SwitchToMode15Listener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        // When netType is already 15, the click only refreshes pendingCount.
        if (this.activity.netType != 15) {
            this.activity.netType = 15;
            // downloadIndex of -1, passed to the adapter, leaves no row selected.
            this.activity.downloadIndex = -1;
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setSelectedPosition(this.activity.downloadIndex);
            }
            this.activity.rebuildPlaylist();
            this.activity.scrollToCurrent(false);
            this.activity.app.limit = this.activity.netType;
            this.activity.sendPlayerCommand(20);
            // Stopped playback or an empty or missing displayList ends the handler without a
            // highlight.
            if (!this.activity.app.isPcmRunning() || this.activity.displayList == null || this.activity.displayList.size() <= 0) {
                return;
            }
            String mp3name = this.activity.app.mp3Path;
            int i = 0;
            while (i < this.activity.displayList.size()) {
                // Null "Mp3name" values are skipped, and a match is possible only when the adapter
                // exists.
                if (((HashMap) this.activity.displayList.get(i)).get("Mp3name") != null && ((HashMap) this.activity.displayList.get(i)).get("Mp3name").equals(mp3name) && this.activity.listAdapter != null) {
                    if (this.activity.app.isPcmRunning() && !this.activity.app.isPlaybackPaused()) {
                        this.activity.listAdapter.setPlaying(true);
                    } else {
                        this.activity.listAdapter.setPlaying(false);
                    }
                    this.activity.currentSongName = mp3name;
                    if (this.activity.listAdapter != null) {
                        this.activity.listAdapter.setSelectedPosition(i);
                    }
                    // setSelection brings the matched row into view after the adapter has marked
                    // it.
                    this.activity.songListView.setSelection(i);
                    if (this.activity.listAdapter != null) {
                        this.activity.listAdapter.notifyDataSetInvalidated();
                        // A match at row 0 selects the top row and sets retryCount to 15; if
                        // nothing matches, retryCount stays unchanged.
                        this.activity.retryCount = this.activity.netType;
                    }
                    return;
                }
                i++;
            }
        }
    }
}
