package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

class ScheduleOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimesetActivity activity;

    ScheduleOneCheckListener(TimesetActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only on a real change, so setting the same state does not save again. Turning the
     * schedule on clears both done flags.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != this.activity.app.schedule1Enabled) {
            this.activity.app.schedule1Enabled = isChecked;
            if (isChecked) {
                this.activity.app.schedule1StartDone = false;
                this.activity.app.schedule1EndDone = false;
            }
            this.activity.savePreferences();
        }
    }
}
