/*
 * Orders Mp3FileInfo entries by file length, ascending.
 */
package com.zenranor.whwnmp3play.ipad;

import java.util.Comparator;

import com.telnobex.model.Mp3FileInfo;

final class LongValueComparator
    implements Comparator
{

    LongValueComparator(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final int compare(Object left, Object right)
    {
        Mp3FileInfo leftInfo = (Mp3FileInfo)left;
        Mp3FileInfo rightInfo = (Mp3FileInfo)right;
        // Only the sign of the difference matters. For example, 5000 against 3000 gives 2000 and
        // returns 1, 3000 against 5000 returns -1, and equal lengths return 0.
        long l = leftInfo.getFileLength() - rightInfo.getFileLength();
        if(l > 0L)
            return 1;
        return l != 0L ? -1 : 0;
    }

    public final boolean equals(Object obj)
    {
        return true;
    }

    final ListPlayActivity activity;
}
