/*
 * Orders MessageItem objects by ascending date. The long difference of the millisecond times is
 * reduced to 1, 0 or -1 rather than cast to int. For example, a gap of 3,000,000,000 ms returns 1
 * instead of a wrapped int.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.MessageItem;

import java.util.Comparator;

final class MessageDateComparator implements Comparator {
    final MyInfoActivity activity;

    MessageDateComparator(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final int compare(Object messageItem1, Object messageItem2) {
        long l = ((MessageItem) messageItem1).getDate().getTime()
                - ((MessageItem) messageItem2).getDate().getTime();
        if (l > 0L)
            return 1;
        if (l == 0L)
            return 0;
        return -1;
    }

    public final boolean equals(Object messageItem) {
        return true;
    }
}
