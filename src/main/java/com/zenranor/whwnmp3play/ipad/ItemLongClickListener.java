/*
 * Handles a long press on a play-list row. It finds the track whose getLastResult equals the row
 * position and records the row and track index in retryCount and lastState. It then opens the
 * play-list context menu and updates the adapter's selection. It returns true, consuming the
 * press, only when such a track exists.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;

import java.util.HashMap;

@SuppressWarnings("synthetic-access")
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    ItemLongClickListener(ListPlayActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        boolean flag = false;
        int i;
        int j;
        int k;
        if(activity.app.getPlayListSize() > 0)
        {
            k = arg2;
            j = -1;
            // find the track shown at the pressed position
            for(int l = 0; l < activity.app.playList.size();)
            {
                i = l + 1;
                if(((Mp3FileInfo)activity.app.playList.get(l)).getLastResult() == arg2)
                {
                    j = l;
                    break;
                }
                l = i;
            }

            if(j >= 0)
            {
                activity.retryCount = k;
                // lastState is set before showContextMenu because ContextMenuCreator reads it to
                // decide whether to build the menu and which track to name.
                activity.lastState = j;
                activity.playlistView.showContextMenu();
                activity.currentMp3Name = (String) ((HashMap) activity.itemList.get(k)).get("Mp3name");
                if(activity.listAdapter != null)
                {
                    // The row is shown expanded only when it is the selected row and the player is
                    // running and not paused.
                    if(activity.selectedIndex >= 0 && activity.selectedIndex == k && activity.app.isPcmRunning() && !activity.app.isPlaybackPaused())
                        flag = true;
                    else
                        flag = false;
                    activity.listAdapter.setExpanded(flag);
                    activity.listAdapter.setSelectedPosition(k);
                    activity.listAdapter.notifyDataSetInvalidated();
                }
                return true;
            }
        }
        // Reaching this point means no track matched or the list was empty, so flag is still false
        // and the press is not consumed.
        return flag;
	}
	
    final ListPlayActivity activity;
	
}
