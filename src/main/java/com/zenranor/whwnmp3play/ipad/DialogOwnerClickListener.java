package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.telnobex.model.MessageItem;

/**
 * Dialog button handler that clears the current category's messages from the owner's list, then
 * refreshes the activity's list and saves it.
 */
final class DialogOwnerClickListener implements DialogInterface.OnClickListener {
    final MessageMenuListener owner;

    DialogOwnerClickListener(MessageMenuListener host) {
        this.owner = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Remove every message whose type belongs to the current message category
        int i = this.owner.activity.app.sysTalkList.size() - 1;
        // Walks from the last index down, so remove(i) only shifts entries that have already been
        // checked.
        while (i >= 0) {
            // Category 0 drops types 1 and 3, category 1 drops types 2 and 4, and any other
            // category drops type 5.
            if (this.owner.activity.messageFilter == 0) {
                if (((MessageItem) this.owner.activity.app.sysTalkList.get(i)).getStatus() == 1 || ((MessageItem) this.owner.activity.app.sysTalkList.get(i)).getStatus() == 3) {
                    this.owner.activity.app.sysTalkList.remove(i);
                }
            } else if (this.owner.activity.messageFilter == 1) {
                if (((MessageItem) this.owner.activity.app.sysTalkList.get(i)).getStatus() == 2 || ((MessageItem) this.owner.activity.app.sysTalkList.get(i)).getStatus() == 4) {
                    this.owner.activity.app.sysTalkList.remove(i);
                }
            } else if (((MessageItem) this.owner.activity.app.sysTalkList.get(i)).getStatus() == 5) {
                this.owner.activity.app.sysTalkList.remove(i);
            }
            i--;
        }
        this.owner.activity.refreshTalkList();
        this.owner.activity.saveMessages();
    }
}
