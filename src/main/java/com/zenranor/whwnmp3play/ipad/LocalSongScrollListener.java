/*
 * Stores the first visible row in statusA each time list scrolling comes to rest, and prints it
 * with playIndex to standard output.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class LocalSongScrollListener implements OnScrollListener {
	
	final LocalMp3Activity activity;
	
	LocalSongScrollListener(LocalMp3Activity activity) {
		this.activity=activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is OnScrollListener.SCROLL_STATE_IDLE, so positions passed during a drag or
		// fling are not stored.
		if (scrollState == 0) {

			activity.statusA = activity.listView.getFirstVisiblePosition();
			System.out.println("choice_id =" + activity.playIndex + "list change pos="
					+ activity.statusA);
		}

	}

}
