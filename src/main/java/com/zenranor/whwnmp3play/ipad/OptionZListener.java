package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

/**
 * 播放设置界面 复选框状态监听
 */
final class OptionZListener implements android.widget.CompoundButton.OnCheckedChangeListener {


    final PlaySetupActivity activity;

    OptionZListener(PlaySetupActivity playsetupactivity) {
        activity = playsetupactivity;
    }

    public final void onCheckedChanged(
            CompoundButton compoundbutton, boolean flag) {
        if (flag != activity.app.phoneIn) {
            // Turning phoneIn on while both phone flags were off sets phoneStatus to 1; SetupConfirmListener
            // recomputes it on confirm.
            if (!activity.app.phoneIn && !activity.app.phoneOut) {
                activity.phoneStatus = 1;
            }
            activity.app.phoneIn = flag;
            activity.app.savePlayPrefs();
        }
    }
}
