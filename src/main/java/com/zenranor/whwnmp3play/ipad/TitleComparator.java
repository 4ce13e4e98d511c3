/*
 * Orders Mp3FileInfo entries by file name with String.compareTo.
 */
package com.zenranor.whwnmp3play.ipad;

import java.util.Comparator;

import com.telnobex.model.Mp3FileInfo;

final class TitleComparator implements Comparator
{

    TitleComparator(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final int compare(Object left, Object right)
    {
        Mp3FileInfo leftInfo = (Mp3FileInfo)left;
        Mp3FileInfo rightInfo = (Mp3FileInfo)right;
        // The comparison is case-sensitive and goes by UTF-16 code units, so B.mp3 sorts before
        // a.mp3 (66 is less than 97).
        return leftInfo.getFileName().compareTo(rightInfo.getFileName());
    }

    public final boolean equals(Object obj)
    {
        return true;
    }

    final ListPlayActivity activity;
}
