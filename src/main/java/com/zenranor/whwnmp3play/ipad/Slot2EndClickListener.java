/*
 * Asks the activity to show its time picker for end2Time with code 4, the code PlayTimeSetListener
 * uses for window 2's end.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

class Slot2EndClickListener implements View.OnClickListener {
    final TimesetActivity activity;

    Slot2EndClickListener(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.showTimePicker(this.activity.app.end2Time, 4);
    }
}
