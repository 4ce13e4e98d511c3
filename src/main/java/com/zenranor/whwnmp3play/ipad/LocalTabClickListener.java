/*
 * Switches the local-music screen to view mode 1 when its tab is clicked. The first visible
 * position is saved on every click, while viewMode, statusB, the list and the selection change
 * only when mode 1 was not already active.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class LocalTabClickListener implements View.OnClickListener {
    final LocalMp3Activity activity;

    LocalTabClickListener(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.statusA = this.activity.listView.getFirstVisiblePosition();
        if(this.activity.viewMode != 1) {
            this.activity.viewMode = 1;
            this.activity.statusB = this.activity.viewMode;
            this.activity.refreshList();
            this.activity.updateSelection(true);
        }
    }
}
