/*
 * Long-click handler for the talk list. It finds the sysTalkList entry shown at the pressed
 * position, stores that entry's list index in activity.selectedIndex, and opens the talk list's
 * context menu. The menu code then reads selectedIndex.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.MessageItem;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyInfoActivity activity;

    MessageLongClickListener(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    /**
     * The pressed position is matched against each item's getIndex(), not used as an index
     * into sysTalkList.
     */
    public final boolean onItemLongClick(AdapterView paramAdapterView,
                                         View paramView, int paramInt, long paramLong) {
        if (activity.app.sysTalkList != null) {
            // find the message shown at the pressed list position
            int ii = -1;
            // The first match wins. For example, if position 4 is pressed and the items'
            // getIndex() values are 2, 4, 4, then ii is 1.
            for (int i = 0; i < activity.app.sysTalkList.size(); i++) {
                if (((MessageItem) activity.app.sysTalkList.get(i)).getIndex() == paramInt) {
                    ii = i;
                    break;
                }
            }
            // The index must be stored before showContextMenu, because the menu is built from
            // selectedIndex.
            if (ii >= 0) {
                activity.selectedIndex = ii;
                activity.talkList.showContextMenu();
                System.out.println("showContextMenu();" + paramInt + " ii="
                        + ii);
                return true;
            }
            // When no item matches, false leaves the long click unconsumed and no menu opens.
            return false;
        }
        return false;
    }
}
