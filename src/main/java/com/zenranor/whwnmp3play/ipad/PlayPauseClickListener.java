/*
 * Handles the footer play/pause button. When the player is idle, it reselects the last-played
 * track in the list, sends service messages 5 then 1, marks the receiver as playing, shows the
 * pause icon and expands the selected row. When the player is running, it sends message 2 and then
 * reads the paused state back. That state picks the icon, the status text and whether the selected
 * row stays expanded.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

import com.telnobex.model.Mp3FileInfo;

final class PlayPauseClickListener implements android.view.View.OnClickListener
{

    PlayPauseClickListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onClick(View view)
    {
        if(!activity.appState.isPcmRunning())
        {
            // lastState must index into playList. An empty list or an out-of-range index skips the
            // reselection, but the playback messages below are still sent.
            if(activity.appState.playList != null && activity.appState.playList.size() > 0 && activity.lastState >= 0 && activity.lastState < activity.appState.playList.size())
            {
                activity.currentMp3Name = ((Mp3FileInfo)activity.appState.playList.get(activity.lastState)).getFullPath();
                // Linear search by full path over itemList; the first match wins, and with no
                // match the selection is left unchanged.
                for(int i = 0; i < activity.itemList.size(); i++)
                {
                    if(((HashMap)activity.itemList.get(i)).get("Mp3name").equals(activity.currentMp3Name))
                    {
                        // setSelectedPosition also clears the activity's active flag, which stops
                        // the progress loop, so the next getView rebuilds the row.
                        activity.listAdapter.setSelectedPosition(i);
                        activity.playlistView.setSelection(i);
                        activity.listAdapter.notifyDataSetInvalidated();
                        break;
                    }
                }
            }
            activity.sendServiceMessage(5);
            activity.sendServiceMessage(1);
            activity.receiver.playing = true;
            activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
            if(activity.listAdapter != null)
            {
                // Setting expanded and then invalidating makes getView build the lyric view and
                // progress thread for the selected row.
                activity.listAdapter.setExpanded(true);
                activity.listAdapter.notifyDataSetInvalidated();
                activity.syncSelection(true);
            }
        } else
        {
            // isPlaybackPaused is read after message 2 is sent, and whatever it reports then picks
            // the icon below.
            activity.sendServiceMessage(2);
            if(activity.appState.isPlaybackPaused())
            {
                activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
                // Status reads track name, two spaces, durationSeconds, then a fixed suffix.
                activity.statusText.setText((new StringBuilder(String.valueOf(activity.receiver.trackName))).append("  ").append(activity.receiver.durationSeconds).append("\u79D2 \u6682\u505C\u64AD\u653E").toString());
                if(activity.listAdapter != null)
                {
                    activity.listAdapter.setExpanded(true);
                    activity.listAdapter.notifyDataSetInvalidated();
                    activity.syncSelection(true);
                }
            } else
            {
                activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
                if(activity.listAdapter != null)
                {
                    // When not paused, the row is collapsed, and getView then removes the lyric
                    // view and stops the progress loop.
                    activity.listAdapter.setExpanded(false);
                    activity.listAdapter.notifyDataSetInvalidated();
                    activity.syncSelection(true);
                }
            }
        }
    }

    final ListPlayActivity activity;
}
