/*
 * Asks the activity to show its time picker for begin1Time with code 1, the code
 * PlayTimeSetListener uses for window 1's start.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

class Slot1StartClickListener implements View.OnClickListener {
    final TimesetActivity activity;

    Slot1StartClickListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showTimePicker(this.activity.app.begin1Time, 1);
    }
}
