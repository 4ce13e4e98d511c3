/*
 * Records the index of the last item clicked in a dialog so another listener can read it later.
 * SongFilterClickListener reads it through getSelectedIndex when its confirm button fires.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Starts at 0, so confirming without touching any item picks the first option.
     */
    private int selectedIndex;
    final LocalMp3Activity activity;

    private DialogChoiceListener(LocalMp3Activity activity) {
        super();
        this.activity = activity;
        this.selectedIndex = 0;
    }

    DialogChoiceListener(LocalMp3Activity activity, byte unused) {
        this(activity);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.selectedIndex = which;
    }
}
