package com.zenranor.whwnmp3play.ipad;

import android.view.MotionEvent;
import android.view.View;

final class TouchStateListener implements android.view.View.OnTouchListener {
    final NetMp3Activity activity;

    TouchStateListener(NetMp3Activity netMp3Activity)
    {
        activity = netMp3Activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP, so ready is true only while a finger
        // is down. Other actions leave it unchanged.
        if (event.getAction() == 0)
            activity.ready = true;
        if (event.getAction() == 1)
            activity.ready = false;
        // Returns false so the view still handles the touch itself.
        return false;
    }
}
