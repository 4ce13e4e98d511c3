/*
 * On confirm, stores the index last picked in the paired SelectedItemListener as sortOption, then
 * rebuilds the playlist and scrolls to the current song. sortOption is set before both calls run.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class SortChoiceListener implements DialogInterface.OnClickListener {
    private final SelectedItemListener sortSelection;
    final NetMp3Activity activity;

    SortChoiceListener(NetMp3Activity netMp3Activity, SelectedItemListener selectedItem)
    {
        activity = netMp3Activity;
        sortSelection = selectedItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.sortOption = sortSelection.getSelectedIndex();
        activity.rebuildPlaylist();
        activity.scrollToCurrent(false);
    }
}
