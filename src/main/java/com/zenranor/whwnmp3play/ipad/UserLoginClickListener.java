/*
 * Validates the login form and, if it passes, starts the activity's retryTask on a new thread.
 * Checks run in a fixed order and stop at the first failure, each shown as a toast: network, not
 * already logged in, user name characters and length, then password characters and length. The
 * user name is stored on the activity before the password is checked, so a rejected password still
 * leaves userId updated.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class UserLoginClickListener implements View.OnClickListener {

    private final UserLoginActivity activity;

    UserLoginClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.app.isWifiConnected() && !this.activity.app.isMobileConnected()) {
            Toast.makeText(this.activity, "用户登陆失败   本机网络无法使用，请开启网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // A repeat login is blocked only when loggedIn and loginVerified are both true; either one
        // alone lets the form through.
        if (this.activity.app.loggedIn && this.activity.app.loginVerified) {
            Toast.makeText(this.activity, "你已经以" + this.activity.app.username + "用户登陆过，请不要重复登陆", Toast.LENGTH_SHORT).show();
            return;
        }
        String curStr = this.activity.linkInfoEdit.getText().toString();
        // Rejects ' & @ . > < | and %; per the message, the @ and dot checks also rule out email
        // addresses as names.
        if (curStr.indexOf("'") >= 0 || curStr.indexOf("&") >= 0 || curStr.indexOf("@") >= 0
                || curStr.indexOf(".") >= 0 || curStr.indexOf(">") >= 0 || curStr.indexOf("<") >= 0
                || curStr.indexOf("|") >= 0 || curStr.indexOf("%") >= 0) {
            Toast warnToast = Toast
                    .makeText(
                            this.activity.getApplicationContext(),
                            "用户登陆名称不能含有如下符号 @ . ' & >< % |，或不能用电子邮箱登陆 请检查确认",
                            Toast.LENGTH_LONG);
            warnToast.setGravity(Gravity.CENTER, 0, 0);
            warnToast.show();
            return;
        }
        // Length must be 4 to 30 inclusive: "abc" fails and "abcd" passes.
        if (curStr == null || curStr.length() < 4 || curStr.length() > 30) {
            Toast warnToast = Toast.makeText(this.activity.getApplicationContext(),
                    "用户登陆名称不能是空，或长度小于4或大于30  请检查确认", Toast.LENGTH_LONG);
            warnToast.setGravity(Gravity.CENTER, 0, 0);
            warnToast.show();
            return;
        }
        this.activity.userId = curStr;
        curStr = this.activity.linkMeEdit.getText().toString();
        // Unlike names, passwords may contain @ and the dot, but not ' & > < | or %.
        if (curStr.indexOf("'") >= 0 || curStr.indexOf("&") >= 0 || curStr.indexOf(">") >= 0
                || curStr.indexOf("<") >= 0 || curStr.indexOf("|") >= 0 || curStr.indexOf("%") >= 0) {
            Toast warnToast = Toast
                    .makeText(this.activity.getApplicationContext(), "用户登陆密码不能含有如下符号 ' & >< % |，请检查确认",
                            Toast.LENGTH_LONG);
            warnToast.setGravity(Gravity.CENTER, 0, 0);
            warnToast.show();
            return;
        }
        // Length must be 6 to 16 inclusive, e.g. 5 characters fail and 16 pass.
        if (curStr == null || curStr.length() < 6 || curStr.length() > 16) {
            Toast warnToast = Toast.makeText(this.activity.getApplicationContext(),
                    "用户登陆密码不能是空，或长度小于6或大于16  请检查确认", Toast.LENGTH_LONG);
            warnToast.setGravity(Gravity.CENTER, 0, 0);
            warnToast.show();
            return;
        }
        this.activity.password = curStr;
        // The login runs on a separate thread, so this click returns at once and the outcome comes
        // from retryTask.
        Thread loginThread = new Thread(this.activity.retryTask);
        loginThread.start();
    }
}
