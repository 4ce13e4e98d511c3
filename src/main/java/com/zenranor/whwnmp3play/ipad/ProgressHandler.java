/*
 * Runs on the thread that built its ProgressUpdateThread and copies the activity's playPosition
 * into that thread's progress bar and time label.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler
{

    ProgressHandler(ProgressUpdateThread progressupdatethread)
    {
        thread = progressupdatethread;
    }

    public final void handleMessage(Message message)
    {
        // Progress is playPosition divided by trackTime, truncated; for example, 90000 / 180 gives
        // 500. It is skipped when trackTime is 0 or less or the position is negative, but the
        // label below still updates.
        if(thread.activity.appState.trackTime > 0 && thread.activity.playPosition >= 0L)
            thread.progressBar.setProgress((int)((float)thread.activity.playPosition / thread.activity.appState.trackTime));
        // The cast applies before the division, so 90000 ms with trackTime 180 shows 90/180 plus a
        // suffix.
        thread.timeText.setText((new StringBuilder(String.valueOf((int)thread.activity.playPosition / 1000))).append("/").append(thread.activity.appState.trackTime).append("\u79D2").toString());
    }

    final ProgressUpdateThread thread;
}
