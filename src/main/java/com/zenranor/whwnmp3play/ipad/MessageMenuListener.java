/*
 * Handles the two message context-menu items. Item 1112 asks to delete the selected message
 * through MessageDeleteListener. Item 1113 asks to delete all messages of the current kind through
 * DialogOwnerClickListener. Both recheck selectedIndex against sysTalkList before opening a
 * dialog, and nothing is removed until the positive button is pressed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.telnobex.model.MessageItem;

final class MessageMenuListener implements MenuItem.OnMenuItemClickListener {
    final MyInfoActivity activity;

    MessageMenuListener(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final boolean onMenuItemClick(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == 1112) {
            if ((activity.selectedIndex >= 0)
                    && (activity.selectedIndex < activity.app.sysTalkList.size()))
                new AlertDialog.Builder(this.activity)
                        .setTitle("删除消息")
                        .setMessage(
                                "确定删除所选择的消息吗？"
                                        + ((MessageItem) activity.app.sysTalkList.get(activity.selectedIndex))
                                        .getTitle())
                        .setPositiveButton("删除", new MessageDeleteListener(this))
                        .setNegativeButton("否", null).show();
        } else if (paramMenuItem.getItemId() == 1113) {
            if ((activity.selectedIndex >= 0)
                    && (activity.selectedIndex < activity.app.sysTalkList.size())) {
                String str = "确定删除所有的已经发送消息吗?";
                // The dialog text follows messageFilter: 0 and 1 get their own wording, and any
                // other value keeps the default set just above.
                if (activity.messageFilter == 0)
                    str = "确定删除所有的系统消息吗?";
                else if (activity.messageFilter == 1)
                    str = "确定删除所有的用户消息吗?";
                new AlertDialog.Builder(this.activity).setTitle("删除消息")
                        .setMessage(str).setPositiveButton("删除", new DialogOwnerClickListener(this))
                        .setNegativeButton("否", null).show();
            }
        }
        // true is returned for every item id, so the click counts as handled even when no dialog
        // opened.
        return true;
    }
}
