/*
 * Orders Mp3FileInfo entries by file name using String.compareTo, the same key SongSortComparator
 * uses in view mode 1.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.Mp3FileInfo;

import java.util.Comparator;

final class SongTitleComparator implements Comparator {
    final LocalMp3Activity activity;

    SongTitleComparator(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        Mp3FileInfo left = (Mp3FileInfo) first;
        Mp3FileInfo right = (Mp3FileInfo) second;
        // The comparison is case-sensitive, so "Zoo.mp3" sorts before "apple.mp3".
        return left.getFileName().compareTo(right.getFileName());
    }

    @Override
    public final boolean equals(Object other) {
        return true;
    }
}
