/*
 * Click handler for the button of list mode 16. It sets pendingCount to the first visible row on
 * each click; on a mode change it clears the download highlight, rebuilds and scrolls the
 * playlist, copies netType to app.limit and sends player command 20. While playback runs it
 * highlights and selects the displayList row whose "Mp3name" equals app.mp3Path and sets
 * retryCount to netType for PlaybackHandler2.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

final class SwitchToMode16Listener implements View.OnClickListener {
    final NetMp3Activity activity;

    SwitchToMode16Listener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        // Clicking again in mode 16 only updates pendingCount.
        if (this.activity.netType != 16) {
            this.activity.netType = 16;
            // -1 is passed to the adapter so no row stays selected while the list is rebuilt.
            this.activity.downloadIndex = -1;
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setSelectedPosition(this.activity.downloadIndex);
            }
            this.activity.rebuildPlaylist();
            this.activity.scrollToCurrent(false);
            this.activity.app.limit = this.activity.netType;
            this.activity.sendPlayerCommand(20);
            // The search for the playing row needs running playback and at least one row in
            // displayList.
            if (!this.activity.app.isPcmRunning() || this.activity.displayList == null || this.activity.displayList.size() <= 0) {
                return;
            }
            String mp3name = this.activity.app.mp3Path;
            int i = 0;
            while (i < this.activity.displayList.size()) {
                // The adapter must exist for any row to match, so the highlighting below always
                // has one.
                if (((HashMap) this.activity.displayList.get(i)).get("Mp3name") != null && ((HashMap) this.activity.displayList.get(i)).get("Mp3name").equals(mp3name) && this.activity.listAdapter != null) {
                    // The playing flag is set only when playback runs and is not paused.
                    if (this.activity.app.isPcmRunning() && !this.activity.app.isPlaybackPaused()) {
                        this.activity.listAdapter.setPlaying(true);
                    } else {
                        this.activity.listAdapter.setPlaying(false);
                    }
                    this.activity.currentSongName = mp3name;
                    this.activity.listAdapter.setSelectedPosition(i);
                    this.activity.songListView.setSelection(i);
                    if (this.activity.listAdapter != null) {
                        this.activity.listAdapter.notifyDataSetInvalidated();
                        // On a match retryCount becomes 16; if no row matches, it keeps its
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
