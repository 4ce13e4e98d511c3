package com.zenranor.whwnmp3play.ipad;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final LocalMp3Activity activity;

    ScrollTouchListener(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN sets isBusy and ACTION_UP clears it. Returning false leaves the
        // event to normal view handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.isBusy = true;
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.isBusy = false;
        }

        return false;
    }
}
