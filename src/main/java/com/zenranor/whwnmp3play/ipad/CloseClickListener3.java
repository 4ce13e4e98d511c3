/*
 * Finishes the TimesetActivity it was built with whenever the view it listens to is clicked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
    final TimesetActivity activity;

    CloseClickListener3(TimesetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
