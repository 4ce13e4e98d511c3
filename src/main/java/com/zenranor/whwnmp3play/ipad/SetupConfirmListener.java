package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

/**
 * 播放设置界面 确定按钮点击事件监听
 */
final class SetupConfirmListener implements android.view.View.OnClickListener {

    final PlaySetupActivity activity;

    SetupConfirmListener(PlaySetupActivity playsetupactivity) {
        activity = playsetupactivity;
    }

    /**
     * Returns phout_status and phone_status under result code 10002, then closes the screen.
     */
    public final void onClick(View view) {

        Intent intent = new Intent();
        intent.putExtra("phout_status", activity.phoneOutStatus);


        // phoneStatus is recomputed on every confirm. Mode 1 gives 1 if a phone flag is on; other modes
        // give 2 if both are off; otherwise 0.
        activity.phoneStatus = 0;

        if (activity.phoneStatusMode == 1) {
            if (activity.app.phoneIn ||
                    activity.app.phoneOut) {
                activity.phoneStatus = 1;
            }
        } else {

            if (!activity.app.phoneIn &&
                    !activity.app.phoneOut) {
                activity.phoneStatus = 2;
            }
        }

        intent.putExtra("phone_status", activity.phoneStatus);

        activity.setResult(10002, intent);
        activity.finish();
    }
}
