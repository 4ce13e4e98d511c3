/*
 * Stores the window 2 checkbox state in time2Flag and saves preferences only on a real change, so
 * an unchanged value writes nothing; turning the flag on also clears active and pending.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

class ScheduleTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimesetActivity activity;

    ScheduleTwoCheckListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != this.activity.app.time2Flag) {
            this.activity.app.time2Flag = isChecked;
            if (isChecked) {
                this.activity.app.active = false;
                this.activity.app.pending = false;
            }
            this.activity.savePreferences();
        }
    }
}
