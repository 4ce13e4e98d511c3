/*
 * Click handler for the button of list mode 13. Each click saves the first visible row in
 * pendingCount; when netType changes it clears the download selection, rebuilds and scrolls the
 * playlist, sets app.limit to netType and sends player command 20. If playback is running, the
 * displayList row whose "Mp3name" equals app.mp3Path is highlighted and selected, and retryCount
 * is set to netType for PlaybackHandler2.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

final class SwitchToMode13Listener implements View.OnClickListener {
    final NetMp3Activity activity;

    SwitchToMode13Listener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        // If netType is already 13, only pendingCount changes.
        if (this.activity.netType != 13) {
            this.activity.netType = 13;
            // -1 as downloadIndex is handed to the adapter so that no row stays selected.
            this.activity.downloadIndex = -1;
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setSelectedPosition(this.activity.downloadIndex);
            }
            this.activity.rebuildPlaylist();
            this.activity.scrollToCurrent(false);
            this.activity.app.limit = this.activity.netType;
            this.activity.sendPlayerCommand(20);
            // Nothing is highlighted unless playback is running and displayList holds at least one
            // row.
            if (!this.activity.app.isPcmRunning() || this.activity.displayList == null || this.activity.displayList.size() <= 0) {
                return;
            }
            String mp3name = this.activity.app.mp3Path;
            int i = 0;
            while (i < this.activity.displayList.size()) {
                // A row matches on a non-null "Mp3name" equal to mp3Path, and only when the
                // adapter exists.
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
                    // setSelection scrolls the list so that the matched row is shown.
                    this.activity.songListView.setSelection(i);
                    if (this.activity.listAdapter != null) {
                        this.activity.listAdapter.notifyDataSetInvalidated();
                        // For example, a match at row 4 selects row 4 and sets retryCount to 13;
                        // with no match the loop ends and retryCount is left as it was.
                        this.activity.retryCount = this.activity.netType;
                    }
                    return;
                }
                i++;
            }
        }
    }
}
