/*
 * Stores the window 1 checkbox state in time1Flag and saves preferences, but only when it differs
 * from the stored flag; turning the flag on also clears busy and ready.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

class ScheduleOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimesetActivity activity;

    ScheduleOneCheckListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != this.activity.app.time1Flag) {
            this.activity.app.time1Flag = isChecked;
            if (isChecked) {
                this.activity.app.busy = false;
                this.activity.app.ready = false;
            }
            this.activity.savePreferences();
        }
    }
}
