package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

/**
 * 播放设置界面 复选框状态监听
 */
final class OptionCListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final PlaySetupActivity activity;

    OptionCListener(PlaySetupActivity playsetupactivity) {
        activity = playsetupactivity;
    }

    public final void onCheckedChanged(
            CompoundButton compoundbutton, boolean flag) {
        // Saves only when the new state differs from the stored startPlay, so an unchanged value
        // writes nothing.
        if (flag != activity.app.startPlay) {
            activity.app.startPlay = flag;
            activity.app.savePlayPrefs();
        }

    }
}
