/*
 * Asks the activity to show its time picker for begin2Time with code 3, the code
 * PlayTimeSetListener uses for window 2's start.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

class Slot2StartClickListener implements View.OnClickListener {
    final TimesetActivity activity;

    Slot2StartClickListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showTimePicker(this.activity.app.begin2Time, 3);
    }
}
