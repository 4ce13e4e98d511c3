/*
 * Switches the list to mode 2, which sorts by title. It records the first visible row in
 * scrollState, then rebuilds the list and resyncs the selection.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SwitchMode2ClickListener
    implements android.view.View.OnClickListener
{

    SwitchMode2ClickListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onClick(View view)
    {
        // Saved on every tap, including repeat taps that rebuild nothing.
        activity.scrollState = activity.playlistView.getFirstVisiblePosition();
        if(activity.listMode != 2)
        {
            activity.listMode = 2;
            // Keeps lastPosition equal to listMode, the match PlayTickHandler checks.
            activity.lastPosition = activity.listMode;
            activity.refreshList();
            activity.syncSelection(true);
        }
    }

    final ListPlayActivity activity;
}
