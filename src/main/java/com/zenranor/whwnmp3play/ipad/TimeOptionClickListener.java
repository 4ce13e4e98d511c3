/*
 * On each click, builds and shows a dialog listing items. A pick goes to a new
 * SleepMinuteSelectListener, which receives this listener and the same array.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

class TimeOptionClickListener implements View.OnClickListener {
    final TimesetActivity activity;
    private final String[] items;

    TimeOptionClickListener(TimesetActivity activity, String[] stringArray) {
        this.activity = activity;
        this.items = stringArray;
    }

    public void onClick(View view) {
        new AlertDialog.Builder(this.activity).setItems(this.items, new SleepMinuteSelectListener(this, this.items)).show();
    }
}
