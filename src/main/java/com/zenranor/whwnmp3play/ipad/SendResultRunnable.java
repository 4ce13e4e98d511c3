/*
 * Reports the outcome of a send attempt from the fields set by the send task. A backgroundAlpha of
 * 0 or 9999 counts as success and any other value as failure. On success a MessageItem built from
 * the pending fields is added to the app's talk list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.widget.Toast;

import com.telnobex.model.MessageItem;

final class SendResultRunnable implements Runnable {
    final MyInfoActivity activity;

    SendResultRunnable(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void run() {
        if ((activity.backgroundAlpha != 9999) && (activity.backgroundAlpha != 0)) {
            Toast localToast2 = Toast.makeText(activity.getApplicationContext(), "失败  " + activity.emptyText, Toast.LENGTH_LONG);
            localToast2.setGravity(Gravity.CENTER, 0, 0);
            localToast2.show();
        } else {
            Toast localToast1 = Toast.makeText(activity.getApplicationContext(), "发送成功  " + activity.emptyText, Toast.LENGTH_LONG);
            localToast1.setGravity(Gravity.CENTER, 0, 0);
            localToast1.show();
            // The recipient "0", set when none was entered, is replaced by a fixed display name
            // before the item is stored.
            if (activity.pendingRecipient.equals("0"))
                activity.pendingRecipient = "系统管理员";
            MessageItem localMessageItem = new MessageItem("-9", activity.pendingSubject, activity.pendingBody, activity.pendingRecipient, 2, 5);
            activity.app.addSysTalk(localMessageItem);
        }
        // Any posts of reloadTask still queued on the handler are dropped, whichever branch ran.
        activity.handler.removeCallbacks(activity.reloadTask);
    }
}
