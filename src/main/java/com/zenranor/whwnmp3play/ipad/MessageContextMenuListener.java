/*
 * Fills the talk list's context menu for the message at activity.selectedIndex, which must already
 * be set, for example by a long click. The menu has two delete items with ids 1112 and 1113. Each
 * item gets its own MessageMenuListener, which tells them apart by id.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.ContextMenu;
import android.view.View;

import com.telnobex.model.MessageItem;

final class MessageContextMenuListener implements View.OnCreateContextMenuListener {
    final MyInfoActivity activity;

    MessageContextMenuListener(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void onCreateContextMenu(ContextMenu paramContextMenu,
                                          View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
        System.out.println("onCreateContextMenu();" + activity.selectedIndex
                + " size=" + activity.app.sysTalkList.size());
        // With an index outside sysTalkList, the menu gets no header and no items.
        if ((activity.selectedIndex >= 0) && (activity.selectedIndex < activity.app.sysTalkList.size())) {
            paramContextMenu.setHeaderTitle("消息:"
                    + ((MessageItem) activity.app.sysTalkList.get(activity.selectedIndex)).getTitle());
            paramContextMenu.add(0, 1112, 0, "删除选择的消息")
                    .setOnMenuItemClickListener(
                            new MessageMenuListener(activity));
            paramContextMenu.add(0, 1113, 0, "删除该类所有消息")
                    .setOnMenuItemClickListener(
                            new MessageMenuListener(activity));
        }
    }
}
