/*
 * Handles a tap on a play-list row. It maps the row position to a play-list index by finding the
 * track whose getLastResult equals that position. Tapping the row already held in selectedIndex
 * toggles playback through numbered service messages. Tapping any other row makes its track
 * current, starts it and records its name. Each branch that acts then tells the list adapter which
 * row to select, whether to expand it, and redraws the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;

import java.util.HashMap;

@SuppressWarnings("synthetic-access")
final class ItemClickListener implements AdapterView.OnItemClickListener
{
        ItemClickListener(ListPlayActivity aActivity)
        {
        	super();
        	activity = aActivity;
        }
    
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
        int j;
        int k;
        // With an empty play list the tap is ignored and no field changes.
        if(activity.app.getPlayListSize() > 0)
        {
            // retryCount takes the tapped position before any other check, so it changes even when
            // no track matches.
            activity.retryCount = position;
            j = -1;
            k = 0;
            // j stays -1 when no track matches the position. Example: tracks whose lastResult
            // values are 0, 2 and 5, with position 2, give j = 1.
            do
            {
                if(k >= activity.app.playList.size())
                    break;
                if(((Mp3FileInfo)activity.app.playList.get(k)).getLastResult() == position)
                {
                    j = k;
                    break;
                }
                k++;
            } while(true);
            // clicking the current item toggles play and pause
            if(activity.selectedIndex >= 0 && activity.selectedIndex == position)
            {
                if(!activity.app.isPcmRunning())
                {
                    // When the player is not running, message 5 and then message 1 are sent, and
                    // the receiver's playing flag is set right away.
                    activity.sendServiceMessage(5);
                    activity.sendServiceMessage(1);
                    activity.receiver.playing = true;
                    activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
                    if (activity.listAdapter != null)
                    {
                    	activity.listAdapter.setExpanded(true);
                    	activity.listAdapter.setSelectedPosition(position);
              	    	// Each branch that updates the adapter also copies listMode into
              	    	// lastPosition.
              	    	activity.lastPosition = activity.listMode;
              	    	activity.listAdapter.notifyDataSetInvalidated();
                    }
                } else
                {
                    // Message 2 is sent first, and isPlaybackPaused is read right afterward. That
                    // reading picks the button image and decides whether the row stays expanded.
                    activity.sendServiceMessage(2);
                    if(activity.app.isPlaybackPaused())
                    {
                        activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
            			// The status line joins the receiver's track name and duration in seconds
            			// with a fixed escaped suffix.
            			activity.statusText.setText((new StringBuilder()).append(activity.receiver.trackName).append("  ").append(activity.receiver.durationSeconds).append("\u79D2 \u6682\u505C\u64AD\u653E").toString());
            			if (activity.listAdapter != null)
            			{
            				activity.listAdapter.setExpanded(true);
            				activity.listAdapter.setSelectedPosition(position);
        	        	    activity.lastPosition = activity.listMode;
        	        	    activity.listAdapter.notifyDataSetInvalidated();
            			}
                    } else
                    {
                        activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
                        if (activity.listAdapter != null)
                        {
                        	activity.listAdapter.setExpanded(false);
                        	activity.listAdapter.setSelectedPosition(position);
        	        	    activity.lastPosition = activity.listMode;
        	        	    activity.listAdapter.notifyDataSetInvalidated();
                        }
                    }
                }
            } else
            {
                // A different row acts only when a matching track was found; with j = -1 the tap
                // does nothing beyond setting retryCount.
                if(activity.app.getPlayListSize() > 0 && j >= 0)
                {
                	activity.receiver.playing = true;
                    // k is reused for setCurrentIndex's result. A negative value skips every step
                    // below, leaving only receiver.playing changed.
                    k = activity.app.setCurrentIndex(j);
                    if(k >= 0)
                    {
                        activity.lastState = j;
                        // Here the messages go out as 18, 5, 1; the toggle branch above sends only
                        // 5 and 1.
                        activity.sendServiceMessage(18);
                        activity.footerPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
                        activity.sendServiceMessage(5);
                        activity.sendServiceMessage(1);
                        // itemList is indexed by the row position, not by the play-list index j;
                        // the name is read from the row's Mp3name key.
                        activity.currentMp3Name = (String) ((HashMap) activity.itemList.get(position)).get("Mp3name");
                        if (activity.listAdapter != null)
                        {
                        	activity.listAdapter.setExpanded(true);
	                        activity.listAdapter.setSelectedPosition(position);
	    	        	    activity.lastPosition = activity.listMode;
	    	        	    activity.listAdapter.notifyDataSetInvalidated();
                        }
                    }
                }
            }
        }
	}
	
    final ListPlayActivity activity;	
}
