/*
 * Compares Mp3FileInfo entries by a key chosen from the activity's listMode at the moment of each
 * comparison.
 */
package com.zenranor.whwnmp3play.ipad;

import java.util.Comparator;

import com.telnobex.model.Mp3FileInfo;

final class SortModeComparator
    implements Comparator
{

    SortModeComparator(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final int compare(Object left, Object right)
    {
        Mp3FileInfo leftInfo = (Mp3FileInfo)left;
        Mp3FileInfo rightInfo = (Mp3FileInfo)right;
        // Modes 1 to 4 compare file name, title, artist and genre with String.compareTo. Any other
        // mode, such as 5, returns 0 for every pair, so a stable sort keeps input order.
        if(activity.listMode == 1)
            return leftInfo.getFileName().compareTo(rightInfo.getFileName());
        if(activity.listMode == 2)
            return leftInfo.getTitle().compareTo(rightInfo.getTitle());
        if(activity.listMode == 3)
            return leftInfo.getArtist().compareTo(rightInfo.getArtist());
        if(activity.listMode == 4)
            return leftInfo.getGenre().compareTo(rightInfo.getGenre());
        else
            return 0;
    }

    public final boolean equals(Object obj)
    {
        return true;
    }

    final ListPlayActivity activity;
}
