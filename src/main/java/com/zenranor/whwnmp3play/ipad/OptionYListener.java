package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

/**
 * 播放设置界面 复选框状态监听
 */
final class OptionYListener implements android.widget.CompoundButton.OnCheckedChangeListener {


    final PlaySetupActivity activity;

    OptionYListener(PlaySetupActivity playsetupactivity) {
        activity = playsetupactivity;
    }

    public final void onCheckedChanged(
            CompoundButton compoundbutton, boolean flag) {
        // Saves only when the new state differs from the stored headphoneOut, so an unchanged value
        // writes nothing.
        if (flag != activity.app.headphoneOut) {
            activity.app.headphoneOut = flag;
            activity.app.savePlayPrefs();
        }
    }
}
