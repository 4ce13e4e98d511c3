/*
 * Long-press handler that maps a pressed list row to an entry of the activity's full song list,
 * records the row and entry indices, and opens the song list's context menu. How a row is matched
 * depends on whether netType is positive. A row whose match is missing or whose song reports
 * getVbr() true gets no menu.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.SongInfo;

final class PlainSongLongClickListener implements AdapterView.OnItemLongClickListener {
    final NetMp3Activity activity;

    PlainSongLongClickListener(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        int ww;
        boolean ret = false;
        if (this.activity.songList != null) {
            // With a positive netType, an entry matches when its list type equals netType and its
            // position equals the position stored on the filtered song at the pressed row, so
            // filteredSongs must hold at least position+1 entries.
            if (this.activity.netType > 0) {
                ww = 0;
                while (ww < this.activity.songList.size()) {
                    if (((SongInfo) this.activity.songList.get(ww)).getListType() == this.activity.netType && ((SongInfo) this.activity.songList.get(ww)).getPosition() == ((SongInfo) this.activity.filteredSongs.get(position)).getPosition()) {
                        break;
                    }
                    ww++;
                }
                // A scan that ran off the end found nothing; -1 marks that case for the check
                // below.
                if (ww >= this.activity.songList.size()) {
                    ww = -1;
                }
            } else {
                // With netType zero or below, the pressed row index is compared directly with each
                // song's order value.
                ww = 0;
                while (ww < this.activity.songList.size()) {
                    if (((SongInfo) this.activity.songList.get(ww)).getOrder() == position) {
                        break;
                    }
                    ww++;
                }
                if (ww >= this.activity.songList.size()) {
                    ww = -1;
                }
            }
            // tempIndex is updated even when no menu follows.
            this.activity.tempIndex = position;
            // Unmatched rows and songs whose getVbr() is true return false, so the long press is
            // not consumed.
            if (ww >= 0 && !((SongInfo) this.activity.songList.get(ww)).getVbr()) {
                // Indices are stored before showContextMenu because SongContextMenuBuilder reads
                // currentIndex and playingIndex while building the menu.
                this.activity.currentIndex = position;
                this.activity.playingIndex = ww;
                this.activity.app.selectedIndex = ww;
                this.activity.songListView.showContextMenu();
                ret = true;
            }
            return ret;
        }
        return false;
    }
}
