/*
 * Orders Mp3FileInfo entries by their directory string, so songs from one folder end up next to
 * each other.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.Mp3FileInfo;

import java.util.Comparator;

final class SongPathComparator implements Comparator {
    final LocalMp3Activity activity;

    SongPathComparator(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        Mp3FileInfo left = (Mp3FileInfo) first;
        Mp3FileInfo right = (Mp3FileInfo) second;
        // String.compareTo orders by UTF-16 code units, so "Music" sorts before "downloads"; a
        // null directory throws.
        return left.getDirectory().compareTo(right.getDirectory());
    }

    @Override
    public final boolean equals(Object other) {
        return true;
    }
}
