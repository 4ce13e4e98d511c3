/*
 * Switches the play list to mode 4 on click. It first saves the first visible row in scrollState.
 * Only if the mode differs does it set listMode and lastPosition to 4, rebuild the list and resync
 * the selection.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

@SuppressWarnings("synthetic-access")
final class ViewModeClickListener implements View.OnClickListener {

    ViewModeClickListener(ListPlayActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public void onClick(View v) {
        activity.scrollState = activity.playlistView.getFirstVisiblePosition();
        if (activity.listMode != 4) {
        	activity.listMode = 4;
        	activity.lastPosition = activity.listMode;
        	activity.refreshList();
        	activity.syncSelection(true);
        }
    }
	
    final ListPlayActivity activity;	
	
}
