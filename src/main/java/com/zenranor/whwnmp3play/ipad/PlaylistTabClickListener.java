/*
 * Switches the local-music screen to view mode 5 when its tab is clicked. The first visible
 * position is saved on every click, but mode, list and selection change only if mode 5 was not
 * already active.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlaylistTabClickListener implements View.OnClickListener {
    final LocalMp3Activity activity;

    PlaylistTabClickListener(LocalMp3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.statusA = this.activity.listView.getFirstVisiblePosition();
        if (this.activity.viewMode != 5) {
            this.activity.viewMode = 5;
            this.activity.statusB = this.activity.viewMode;
            this.activity.refreshList();
            this.activity.updateSelection(true);
        }
    }
}
