/*
 * Scroll listener that records the first visible row of the song list each time scrolling comes to
 * rest.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.AbsListView;

final class ScrollPositionListener2 implements AbsListView.OnScrollListener {
    final NetMp3Activity activity;

    ScrollPositionListener2(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Remember the first visible row once scrolling has stopped
        if (scrollState == 0) {
            // Scroll state 0 is AbsListView.SCROLL_STATE_IDLE; the stored row is where
            // PlaybackHandler2 starts its six-row window.
            this.activity.pendingCount = this.activity.songListView.getFirstVisiblePosition();
        }
    }
}
