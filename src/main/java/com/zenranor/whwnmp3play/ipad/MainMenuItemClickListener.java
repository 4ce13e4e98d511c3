/*
 * Dispatches taps on the main menu list by position. Most positions open a settings or info
 * screen. Positions 4 and 7 first ask for confirmation in a dialog, which hands the work to the
 * reset or clear listener. One special value starts the download service instead. Only the play,
 * display and screen settings screens are started for result, with request code 10002, so only
 * those report back to the main activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Visible within the package so that the dialog listeners created below can reach the activity
     * and its app through this menu object.
     */
    final WhwnMainActivity activity;

    MainMenuItemClickListener(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Checked before the row positions: this value only starts DownService with MSG 24 and
        // returns.
        if (pos == 1111110) {
            Intent downService = new Intent();
            downService.putExtra("MSG", 24);
            downService.setClass(this.activity, DownService.class);
            this.activity.startService(downService);
            return;
        }
        // Positions are tested out of order (8 and 6 come before 7, and 5 near the end). Each of 0
        // to 11 maps to exactly one screen or dialog, and any other position does nothing.
        if (pos == 0) {
            Intent downloadSetup = new Intent();
            downloadSetup.setClass(this.activity, DownSetupActivity.class);
            this.activity.startActivity(downloadSetup);
        } else if (pos == 1) {
            Intent playSetup = new Intent();
            playSetup.setClass(this.activity, PlaySetupActivity.class);
            this.activity.startActivityForResult(playSetup, 10002);
        } else if (pos == 2) {
            Intent displaySetup = new Intent();
            displaySetup.setClass(this.activity, DispSetupActivity.class);
            this.activity.startActivityForResult(displaySetup, 10002);
        } else if (pos == 3) {
            Intent timerSetup = new Intent();
            timerSetup.setClass(this.activity, TimesetActivity.class);
            this.activity.startActivity(timerSetup);
        } else if (pos == 4) {
            // The reset runs only when the positive button is pressed; the negative button has no
            // listener and just closes the dialog.
            new AlertDialog.Builder(this.activity)
                    .setTitle("恢复配置信息")
                    .setMessage("确定清除配置及换肤信息,恢复到系统缺省值吗?")
                    .setPositiveButton("确定", new ResetConfigDialogListener(this))
                    .setNegativeButton("否", null).show();
        } else if (pos == 8) {
            Intent aboutIntent = new Intent();
            aboutIntent.setClass(this.activity, AboutmeActivity.class);
            this.activity.startActivity(aboutIntent);
        } else if (pos == 6) {
            Intent infoIntent = new Intent();
            infoIntent.setClass(this.activity, MyInfoActivity.class);
            this.activity.startActivity(infoIntent);
        } else if (pos == 7) {
            // ClearLoginDialogListener does the clearing, and only after the clear button is
            // pressed.
            new AlertDialog.Builder(this.activity)
                    .setTitle("清空登陆及消息信息")
                    .setMessage("确定清空登陆及消息吗?")
                    .setPositiveButton("清空", new ClearLoginDialogListener(this))
                    .setNegativeButton("否", null).show();
        } else if (pos == 9) {
            Intent linkIntent = new Intent();
            linkIntent.setClass(this.activity, LinkMeActivity.class);
            this.activity.startActivity(linkIntent);
        } else if (pos == 10) {
            Intent askIntent = new Intent();
            askIntent.setClass(this.activity, AskmeActivity.class);
            this.activity.startActivity(askIntent);
        } else if (pos == 5) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this.activity, UserLoginActivity.class);
            this.activity.startActivity(loginIntent);
        } else if (pos == 11) {
            Intent screenIntent = new Intent();
            screenIntent.setClass(this.activity, ScreenChangeActivity.class);
            this.activity.startActivityForResult(screenIntent, 10002);
        }
    }
}
