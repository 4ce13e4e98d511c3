/*
 * Handles a pick from the sleep length list. It labels endLongButton with the chosen item, maps
 * the index to a length in minutes, moves the end time to the start time plus that length and
 * saves preferences.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

class SleepMinuteSelectListener implements DialogInterface.OnClickListener {
    final TimeOptionClickListener owner;
    private final String[] items;

    SleepMinuteSelectListener(TimeOptionClickListener owner, String[] stringArray) {
        this.owner = owner;
        this.items = stringArray;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.endLongButton.setText(this.items[which]);
        // Indexes 0 to 5 give 5, 10, 20, 30, 60 and 90 minutes; any other index gives 120, so
        // every item from the seventh on means two hours.
        if (which == 0) {
            this.owner.activity.app.endLongTime = 5;
        } else if (which == 1) {
            this.owner.activity.app.endLongTime = 10;
        } else if (which == 2) {
            this.owner.activity.app.endLongTime = 20;
        } else if (which == 3) {
            this.owner.activity.app.endLongTime = 30;
        } else if (which == 4) {
            this.owner.activity.app.endLongTime = 60;
        } else if (which == 5) {
            this.owner.activity.app.endLongTime = 90;
        } else {
            this.owner.activity.app.endLongTime = 120;
        }
        // The end is measured from the stored start time, not from now; for example, 30 minutes
        // adds 1,800,000 ms. Clearing stopped lets the new end fire again.
        long timspan = (((long) this.owner.activity.app.endLongTime) * 60) * 1000;
        this.owner.activity.app.getEndTime().set(this.owner.activity.app.getStartTime().toMillis(false) + timspan);
        this.owner.activity.app.stopped = false;
        this.owner.activity.savePreferences();
    }
}
