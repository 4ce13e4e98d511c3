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
        // ready is true from ACTION_DOWN to ACTION_UP, so only while a finger
        // is down. Other actions leave it unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            activity.ready = true;
        if (event.getAction() == MotionEvent.ACTION_UP)
            activity.ready = false;
        // Returns false so the view still handles the touch itself.
        return false;
    }
}
