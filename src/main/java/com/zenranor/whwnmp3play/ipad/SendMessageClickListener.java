/*
 * Validates MyInfoActivity's compose form. If it passes, the subject, recipient and body go into
 * the activity's pending fields and activity.saveTask runs on a new thread. Checks go in order:
 * some network connected, user logged in and verified, then the title, then the body. Each failure
 * shows a toast and returns without starting the thread.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class SendMessageClickListener implements View.OnClickListener {
    final MyInfoActivity activity;

    SendMessageClickListener(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    public final void onClick(View paramView) {
        if ((!activity.app.isWifiConnected()) && (!activity.app.isMobileConnected()))
            Toast.makeText(activity, "发送消息失败   本机网络无法使用，请开启网络", Toast.LENGTH_SHORT).show();
        else if ((activity.app.loggedIn) && (activity.app.loginVerified)) {
            String str2 = activity.sendTitleEdit.getText().toString();
            // These characters are refused in the title and the body.
            if ((str2.indexOf("'") >= 0) || (str2.indexOf("&") >= 0)
                    || (str2.indexOf(">") >= 0) || (str2.indexOf("<") >= 0)
                    || (str2.indexOf("|") >= 0) || (str2.indexOf("%") >= 0)) {
                Toast localToast3 = Toast.makeText(activity.getApplicationContext(), "消息标题不能含有如下符号 ' & >< % |，请检查确认", Toast.LENGTH_LONG);
                localToast3.setGravity(Gravity.CENTER, 0, 0);
                localToast3.show();
            } else if ((str2 == null) || (str2.length() < 2) || (str2.length() >= 48)) {
                Toast localToast2 = Toast.makeText(activity.getApplicationContext(), "消息标题不能是空，或长度小于2或大于48 请检查确认", Toast.LENGTH_LONG);
                localToast2.setGravity(Gravity.CENTER, 0, 0);
                localToast2.show();
            } else {
                // The server takes them as title (subject), recv (recipient) and info (body).
                activity.pendingSubject = str2;
                String str1 = activity.recvNameEdit.getText().toString();
                // A recipient shorter than 2 characters after trimming becomes "0".
                // SendResultRunnable later shows that value under a fixed name.
                if ((str1 == null) || (str1.trim().length() < 2))
                    str1 = "0";
                activity.pendingRecipient = str1;
                String str3 = activity.sendInfoEdit.getText().toString();
                if ((str3.indexOf("'") >= 0) || (str3.indexOf("&") >= 0)
                        || (str3.indexOf(">") >= 0) || (str3.indexOf("<") >= 0)
                        || (str3.indexOf("|") >= 0) || (str3.indexOf("%") >= 0)) {
                    Toast localToast1 = Toast.makeText(activity.getApplicationContext(), "消息内容不能含有如下符号 ' & >< % |，请检查确认", Toast.LENGTH_LONG);
                    localToast1.setGravity(Gravity.CENTER, 0, 0);
                    localToast1.show();
                } else if ((str3 == null) || (str3.length() < 2)
                        || (str3.length() >= 254)) {
                    Toast localToast = Toast.makeText(activity.getApplicationContext(), "消息内容不能是空，或长度小于2或大于254 请检查确认", Toast.LENGTH_LONG);
                    localToast.setGravity(Gravity.CENTER, 0, 0);
                    localToast.show();
                } else {
                    activity.pendingBody = str3;
                    // The network send runs off the UI thread and only starts once all checks have
                    // passed.
                    new Thread(activity.saveTask).start();
                }
            }
        } else {
            Toast.makeText(activity, "只有登陆的用户才能发送消息，请登陆", Toast.LENGTH_SHORT).show();
        }
    }
}
