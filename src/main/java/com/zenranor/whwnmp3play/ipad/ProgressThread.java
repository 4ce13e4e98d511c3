/*
 * Acts as a polling thread for the selected row's playback progress. It sets activity.isPlaying to
 * true when it starts and loops while that flag stays true, sleeping 200 ms per pass. On every
 * fifth pass it stops if the app's PCM playback is no longer running. Otherwise it sends an empty
 * message so that ProgressHandler3 updates the views on its own thread. Setting isPlaying to false
 * from outside ends the loop.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressThread extends Thread {
    final NetMp3Activity activity;
    ProgressBar progressBar;
    TextView timeView;

    /**
     * The handler is created during construction, so it binds to the constructing thread's looper,
     * not to this thread.
     */
    private Handler handler = new ProgressHandler3(this);

    private int counter = 0;
    private boolean running = false;

    public ProgressThread(NetMp3Activity activity, ProgressBar progressBar,
                          TextView timeView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.timeView = timeView;
    }

    public final void run() {
        activity.isPlaying = true;

        int counter = 0;

        // Polls every 200 ms and refreshes the progress views about once a second
        while (activity.isPlaying) {

            counter++;

            if (counter >= 5) {
                // PCM state is checked only every fifth pass, so the loop can run up to about one
                // second after playback stops.
                if (!activity.app.isPcmRunning()) {
                    break;
                }
                handler.sendEmptyMessage(0);
                counter = 0;
            }

            try {

                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
