/*
 * Switches the local-music screen to view mode 3 when its tab is clicked. The first visible list
 * position is saved on every click, but the list is rebuilt and the selection updated only when
 * the mode actually changes.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ArtistTabClickListener implements View.OnClickListener {
    final LocalMp3Activity activity;

    ArtistTabClickListener(LocalMp3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.statusA = this.activity.listView.getFirstVisiblePosition();
        if (this.activity.viewMode != 3) {
            this.activity.viewMode = 3;
            this.activity.refreshList();
            this.activity.statusB = this.activity.viewMode;
            this.activity.updateSelection(true);
        }
    }
}
