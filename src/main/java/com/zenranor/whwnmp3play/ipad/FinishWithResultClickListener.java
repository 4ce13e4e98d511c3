/*
 * Closes the volume screen when its view is clicked, returning result code 10003 with a "status"
 * extra of 0 to the activity that started it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class FinishWithResultClickListener implements View.OnClickListener {

    private final VolChangeActivity activity;

    FinishWithResultClickListener(VolChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent finishIntent = new Intent();
        finishIntent.putExtra("status", 0);
        this.activity.setResult(10003, finishIntent);
        this.activity.finish();
    }
}
