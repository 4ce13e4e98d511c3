/*
 * Orders Mp3FileInfo entries by a field chosen from the activity's viewMode at the moment of each
 * comparison.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.Mp3FileInfo;

import java.util.Comparator;

final class SongSortComparator implements Comparator {
    final LocalMp3Activity activity;

    SongSortComparator(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    // the sort key follows the activity's current view mode
    @Override
    public final int compare(Object first, Object second) {
        Mp3FileInfo left = (Mp3FileInfo) first;
        Mp3FileInfo right = (Mp3FileInfo) second;
        int result;
        // Mode 1 sorts by file name, 2 by title and 3 by artist. Any other mode, including 5,
        // sorts by genre. Because the mode is read on every call, it must not change while a sort
        // runs.
        if(this.activity.viewMode == 1) {
            result = left.getFileName().compareTo(right.getFileName());
        }
        else if(this.activity.viewMode == 2) {
            result = left.getTitle().compareTo(right.getTitle());
        }
        else if(this.activity.viewMode == 3) {
            result = left.getArtist().compareTo(right.getArtist());
        }
        else {
            result = left.getGenre().compareTo(right.getGenre());
        }

        return result;
    }

    @Override
    public final boolean equals(Object other) {
        return true;
    }
}
