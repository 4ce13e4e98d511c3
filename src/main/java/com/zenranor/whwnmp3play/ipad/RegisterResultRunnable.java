/*
 * Shows the registration check result held in the activity. A checkState of 0 or 9999 gives a
 * success toast with emptyText, and 9999 also finishes the activity; any other value gives a
 * failure toast. It then removes any further posts of registerTask still queued on the handler.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.widget.Toast;

class RegisterResultRunnable implements Runnable {
    final UserAddActivity activity;

    RegisterResultRunnable(UserAddActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.checkState == 9999 || this.activity.checkState == 0) {
            Toast toast = Toast.makeText(this.activity.getApplicationContext(), "成功  " + this.activity.emptyText, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (this.activity.checkState == 9999) {
                this.activity.finish();
            }
        } else {
            Toast toast = Toast.makeText(this.activity.getApplicationContext(), "失败  " + this.activity.emptyText, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        this.activity.handler.removeCallbacks(this.activity.registerTask);
    }
}
