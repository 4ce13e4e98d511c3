/*
 * Opens UserAddActivity from the login screen, but only when wifi or mobile reports connected;
 * otherwise it shows a short toast and does nothing else.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class OpenUserAddClickListener implements View.OnClickListener {

    private final UserLoginActivity activity;

    OpenUserAddClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.app.isWifiConnected() && !this.activity.app.isMobileConnected()) {
            Toast.makeText(this.activity, "用户登陆失败   本机网络无法使用，请开启网络", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent nextIntent = new Intent();
        // FLAG_ACTIVITY_NO_HISTORY keeps the opened screen off the back stack once the user leaves
        // it.
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        nextIntent.setClass(this.activity, UserAddActivity.class);
        this.activity.startActivity(nextIntent);
    }
}
