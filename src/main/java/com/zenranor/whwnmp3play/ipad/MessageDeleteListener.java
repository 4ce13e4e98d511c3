package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class MessageDeleteListener implements DialogInterface.OnClickListener {
    final MessageMenuListener listener;

    MessageDeleteListener(MessageMenuListener m) {
        this.listener = m;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Removes by position in app.sysTalkList, relying on the index checked when the menu item
        // was chosen. The list is then refreshed and saved.
        listener.activity.app.sysTalkList.remove(listener.activity.selectedIndex);
        listener.activity.refreshTalkList();
        listener.activity.saveMessages();
    }
}
