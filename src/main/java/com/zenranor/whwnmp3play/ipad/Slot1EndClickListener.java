/*
 * Asks the activity to show its time picker for end1Time with code 2, the code PlayTimeSetListener
 * uses for window 1's end.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

class Slot1EndClickListener implements View.OnClickListener {
    final TimesetActivity activity;

    Slot1EndClickListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showTimePicker(this.activity.app.end1Time, 2);
    }
}
