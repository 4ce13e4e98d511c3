/*
 * Each time scrolling comes to rest, stores the play list's first visible row in the activity's
 * scrollState and prints it with lastState. The per-frame onScroll callback is left empty.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.AbsListView;

@SuppressWarnings("synthetic-access")
final class ScrollPositionListener implements AbsListView.OnScrollListener {

    ScrollPositionListener(ListPlayActivity aActivity) {
        super();
        activity = aActivity;
    }
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
        if (scrollState == SCROLL_STATE_IDLE)
        {
           activity.scrollState = activity.playlistView.getFirstVisiblePosition();
           System.out.println("choice_id ="+activity.lastState+"list change pos="+activity.scrollState);
        }
	}
	
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
    }
	
    final ListPlayActivity activity;	
}
