/*
 * Quits the app through the main activity's quitApp when its view is clicked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {

    private final WhwnMainActivity activity;

    MainActionClickListener(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.quitApp();
    }
}
