/*
 * Click handler for the button of list mode 12. It stores the first visible row in pendingCount on
 * every click; on a real mode change it resets the download highlight, rebuilds and scrolls the
 * playlist, writes netType to app.limit and sends player command 20. While playback runs it looks
 * for the displayList row whose "Mp3name" equals app.mp3Path, then highlights and selects it and
 * copies netType into retryCount.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

final class SwitchToMode12Listener implements View.OnClickListener {
    final NetMp3Activity activity;

    SwitchToMode12Listener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        // A click while netType is already 12 only updates pendingCount.
        if (this.activity.netType != 12) {
            this.activity.netType = 12;
            // Setting downloadIndex to -1 and passing it to the adapter clears the selected row.
            this.activity.downloadIndex = -1;
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setSelectedPosition(this.activity.downloadIndex);
            }
            this.activity.rebuildPlaylist();
            this.activity.scrollToCurrent(false);
            this.activity.app.limit = this.activity.netType;
            this.activity.sendPlayerCommand(20);
            // With playback stopped or an empty or missing displayList there is no row to
            // highlight, so the handler ends here.
            if (!this.activity.app.isPcmRunning() || this.activity.displayList == null || this.activity.displayList.size() <= 0) {
                return;
            }
            String mp3name = this.activity.app.mp3Path;
            int i = 0;
            while (i < this.activity.displayList.size()) {
                // Rows whose "Mp3name" is null are skipped; a missing adapter also prevents any
                // match.
                if (((HashMap) this.activity.displayList.get(i)).get("Mp3name") != null && ((HashMap) this.activity.displayList.get(i)).get("Mp3name").equals(mp3name) && this.activity.listAdapter != null) {
                    // The playing flag is true only while playback is running and not paused.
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
                        // retryCount equal to netType lets PlaybackHandler2 act on the touched
                        // row; when no row matched, retryCount keeps its old value.
                        this.activity.retryCount = this.activity.netType;
                    }
                    return;
                }
                i++;
            }
        }
    }
}
