/*
 * Long-press handler that finds the song list entry for the pressed row, stores its indices, opens
 * the context menu and moves the adapter's highlight to that row. A match needs the same list type
 * as netType and the same position as the filtered song at the pressed row. The song name shown
 * for the row is taken from the "Mp3name" key of displayList.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.SongInfo;

import java.util.HashMap;

final class SongLongClickListener implements AdapterView.OnItemLongClickListener {
    final NetMp3Activity activity;

    SongLongClickListener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        int ww;
        boolean ret = false;
        if (this.activity.songList != null) {
            // Find the entry of the full song list that matches the pressed row
            ww = 0;
            while (ww < this.activity.songList.size()) {
                if (((SongInfo) this.activity.songList.get(ww)).getListType() == this.activity.netType && ((SongInfo) this.activity.songList.get(ww)).getPosition() == ((SongInfo) this.activity.filteredSongs.get(position)).getPosition()) {
                    break;
                }
                ww++;
            }
            if (ww >= this.activity.songList.size()) {
                ww = -1;
            }
            // With no matching entry, nothing is stored and no menu opens.
            if (ww >= 0) {
                // The indices are set before showContextMenu because SongContextMenuBuilder reads
                // playingIndex and currentIndex while building the menu.
                this.activity.playingIndex = ww;
                this.activity.app.selectedIndex = ww;
                this.activity.tempIndex = position;
                this.activity.currentIndex = position;
                this.activity.songListView.showContextMenu();
                this.activity.currentSongName = (String) ((HashMap) this.activity.displayList.get(position)).get("Mp3name");
                if (this.activity.listAdapter != null) {
                    // The row is drawn as playing only if it is the displayed song (displayIndex
                    // equals position) and playback is running and not paused.
                    if (this.activity.displayIndex >= 0 && this.activity.displayIndex == position && this.activity.app.isPcmRunning() && !this.activity.app.isPlaybackPaused()) {
                        this.activity.listAdapter.setPlaying(true);
                    } else {
                        this.activity.listAdapter.setPlaying(false);
                    }
                    this.activity.listAdapter.setSelectedPosition(position);
                    // Invalidating the data set makes the list redraw its rows with the new
                    // selection and playing flag.
                    this.activity.listAdapter.notifyDataSetInvalidated();
                }
            }
            // The long press is consumed whenever songList exists, even when no entry matched.
            ret = true;
        }
        return ret;
    }
}
