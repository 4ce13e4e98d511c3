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
        if (flag != activity.app.optionZ) {
            // Turning Z on while both Z and A were off sets phoneStatus to 1; SetupConfirmListener
            // recomputes it on confirm.
            if (!activity.app.optionZ && !activity.app.optionA) {
                activity.phoneStatus = 1;
            }
            activity.app.optionZ = flag;
            activity.app.saveSettings();
        }
    }
}
