package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

/**
 * 播放设置界面 复选框状态监听
 */
final class OptionBListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final PlaySetupActivity activity;

    OptionBListener(PlaySetupActivity playsetupactivity) {
        activity = playsetupactivity;
    }

    public final void onCheckedChanged(
            CompoundButton compoundbutton, boolean flag) {
        // Saves only when the new state differs from the stored shakeFlag, so an unchanged value
        // writes nothing.
        if (flag != activity.app.shakeFlag) {
            activity.app.shakeFlag = flag;
            activity.app.savePlayPrefs();
        }
    }
}
