/*
 * Background loop that wakes every 200 ms while the activity's active flag stays true. On every
 * fifth wake, about once a second, it posts an empty message to its ProgressHandler, which updates
 * progressBar and timeText. run sets active to true itself, so callers stop it by clearing active.
 * It also returns on its own once playback is no longer running.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressUpdateThread extends Thread
{

    public ProgressUpdateThread(ListPlayActivity listplayactivity, ProgressBar progressbar, TextView textview)
    {
        tickCount = 0;
        running = false;
        // The handler is created here, so it binds to the constructing thread's looper, the thread
        // where getView runs.
        handler = new ProgressHandler(this);
        activity = listplayactivity;
        progressBar = progressbar;
        timeText = textview;
    }

    public final void run()
    {
        activity.active = true;
        int i = 0;
        while(activity.active)
        {
            // Refresh the progress roughly once per second
            if(++i >= 5)
            {
                // A stopped player ends the thread at once rather than waiting for active to
                // clear.
                if(!activity.appState.isPcmRunning())
                    return;
                handler.sendEmptyMessage(0);
                i = 0;
            }
            try
            {
                // An interrupt is only logged and the loop continues; only active or the player
                // state end it.
                sleep(200L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
    }

    final ListPlayActivity activity;
    ProgressBar progressBar;
    TextView timeText;
    private int tickCount;
    private boolean running;
    private Handler handler;
}
