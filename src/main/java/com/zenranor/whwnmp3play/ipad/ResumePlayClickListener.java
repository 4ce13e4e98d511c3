/*
 * Resumes playback from appState's current index. It sends service message 3, selects the matching
 * row in the list, shows the pause icon, and sends messages 5 and 1. It then expands the selected
 * row and resyncs the selection.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

import com.telnobex.model.Mp3FileInfo;

final class ResumePlayClickListener implements android.view.View.OnClickListener
{

    ResumePlayClickListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onClick(View view)
    {
        // An empty playlist makes the tap do nothing.
        if(activity.appState.getPlayListSize() > 0)
        {
            // playing is set before the index check, so it is true even when no index is
            // available.
            activity.receiver.playing = true;
            activity.lastState = activity.appState.getCurrentIndex();
            // A negative current index means none, and nothing further happens.
            if(activity.lastState >= 0)
            {
                activity.sendServiceMessage(3);
                // No upper-bound check is made here, so getCurrentIndex must be inside playList.
                activity.currentMp3Name = ((Mp3FileInfo)activity.appState.playList.get(activity.lastState)).getFullPath();
                for(int i = 0; i < activity.itemList.size(); i++)
                {
                    if(((HashMap)activity.itemList.get(i)).get("Mp3name").equals(activity.currentMp3Name))
                    {
                        activity.listAdapter.setSelectedPosition(i);
                        activity.playlistView.setSelection(i);
                        activity.listAdapter.notifyDataSetInvalidated();
                        break;
                    }
                }
                activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
                // Messages 5 then 1 follow the selection, the same pair the play button sends.
                activity.sendServiceMessage(5);
                activity.sendServiceMessage(1);
                if(activity.listAdapter != null)
                {
                    activity.listAdapter.setExpanded(true);
                    activity.listAdapter.notifyDataSetInvalidated();
                    activity.syncSelection(true);
                }
            }
        }
    }

    final ListPlayActivity activity;
}
