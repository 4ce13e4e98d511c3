/*
 * Reacts only to real changes of the sleep timer checkbox: it saves the new endTimeFlag and
 * cancels any queued tickTask. Turning the timer on starts it from now, and turning it off writes
 * the off text to endTimeText.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

import java.util.Date;

class SleepTimerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimesetActivity activity;

    SleepTimerCheckListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != this.activity.app.endTimeFlag) {
            this.activity.app.endTimeFlag = isChecked;
            this.activity.savePreferences();
            this.activity.handler.removeCallbacks(this.activity.tickTask);
            if (this.activity.app.endTimeFlag) {
                long nowid = new Date().getTime();
                this.activity.app.getStartTime().set(nowid);
                // With endLongTime 30 the end is now plus 1,800,000 ms, and the first tick comes
                // one second later.
                this.activity.app.getEndTime().set(nowid + ((((long) this.activity.app.endLongTime) * 60) * 1000));
                this.activity.app.stopped = false;
                this.activity.handler.postDelayed(this.activity.tickTask, 1000);
                return;
            }
            this.activity.endTimeText.setText("睡眠定时关闭");
        }
    }
}
