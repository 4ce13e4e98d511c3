/*
 * Orders Mp3FileInfo entries by file length, smallest first.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.Mp3FileInfo;

import java.util.Comparator;

final class SongTimeComparator implements Comparator {
    final LocalMp3Activity activity;

    SongTimeComparator(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        Mp3FileInfo left = (Mp3FileInfo) first;
        Mp3FileInfo right = (Mp3FileInfo) second;
        long diff = left.getFileLength() - right.getFileLength();
        // Returns the sign of the long difference instead of casting it to int, which could flip
        // the sign for large gaps; for example, 5000 against 3000 gives 1.
        return diff > 0L ? 1 : diff == 0L ? 0 : -1;
    }

    @Override
    public final boolean equals(Object other) {
        return true;
    }
}
