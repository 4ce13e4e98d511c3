/*
 * Click handler for the button of list mode 11. It always records the first visible row in
 * pendingCount; when the mode actually changes it resets the download selection, rebuilds and
 * scrolls the playlist, copies netType into app.limit and sends player command 20. If playback is
 * running, it then finds the row whose "Mp3name" equals app.mp3Path, highlights and selects it,
 * and sets retryCount to netType, which PlaybackHandler2 compares against netType.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

final class SwitchToMode11Listener implements View.OnClickListener {
    final NetMp3Activity activity;

    SwitchToMode11Listener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        // Clicking while mode 11 is already active only updates pendingCount.
        if (this.activity.netType != 11) {
            this.activity.netType = 11;
            // -1 clears the adapter's selected row before the playlist is rebuilt.
            this.activity.downloadIndex = -1;
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setSelectedPosition(this.activity.downloadIndex);
            }
            this.activity.rebuildPlaylist();
            this.activity.scrollToCurrent(false);
            // rebuildPlaylist and scrollToCurrent run before app.limit and command 20, so the new
            // list is in place first.
            this.activity.app.limit = this.activity.netType;
            this.activity.sendPlayerCommand(20);
            if (this.activity.app.isPcmRunning() && this.activity.displayList != null && this.activity.displayList.size() > 0) {
                // Highlight the song that is currently playing, if it is in the new list
                String mp3name = this.activity.app.mp3Path;
                int i = 0;
                while (i < this.activity.displayList.size()) {
                    // The match also needs a non-null adapter; without one the loop runs to the
                    // end and nothing is highlighted.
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
                        this.activity.songListView.setSelection(i);
                        if (this.activity.listAdapter != null) {
                            this.activity.listAdapter.notifyDataSetInvalidated();
                            // With five rows whose third Mp3name equals mp3Path, row 2 is selected
                            // and retryCount becomes 11; if no row matches, retryCount keeps its
                            // old value.
                            this.activity.retryCount = this.activity.netType;
                        }
                        return;
                    }
                    i++;
                }
            }
        }
    }
}
