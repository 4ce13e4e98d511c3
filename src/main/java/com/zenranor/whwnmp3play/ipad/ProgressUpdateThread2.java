package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Ticker that drives a row's progress bar and time text through ProgressHandler2 while
 * activity.stopRequested is true.
 */
public final class ProgressUpdateThread2 extends Thread {
    private int counter;
    private Handler handler;
    private boolean stopped;
    final LocalMp3Activity activity;
    ProgressBar progressBar;
    TextView timeText;

    public ProgressUpdateThread2(LocalMp3Activity activity, ProgressBar progressBar, TextView timeText) {
        super();
        this.counter = 0;
        this.stopped = false;
        // The Handler binds to the looper of the constructing thread, so this must be built on the
        // UI thread, as getView does.
        this.handler = new ProgressHandler2(this);
        this.activity = activity;
        this.progressBar = progressBar;
        this.timeText = timeText;
    }

    // polls every 200 ms and posts a progress refresh on every fifth tick
    @Override
    public final void run() {
        // Whoever clears stopRequested ends this loop within about 200 ms.
        this.activity.stopRequested = true;
        int ticks = 0;
        while(this.activity.stopRequested) {
            if(++ticks >= 5) {
                // Once isPcmRunning is false, the thread ends at the next fifth tick, about
                // one second.
                if(!this.activity.app.isPcmRunning()) {
                    return;
                }

                this.handler.sendEmptyMessage(0);
                ticks = 0;
            }

            try {
                Thread.sleep(200L);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
