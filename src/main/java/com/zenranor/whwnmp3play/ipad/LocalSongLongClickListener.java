/*
 * On a long press, finds the mp3Files entry whose lastResult equals the pressed row, makes it
 * playIndex and opens the list's context menu, then updates the row's selection and expansion.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

final class LocalSongLongClickListener implements OnItemLongClickListener {

	final LocalMp3Activity activity;
	
	LocalSongLongClickListener(LocalMp3Activity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int index,
			long id) {
		if(activity.mp3Files == null){
			return false;
		}
					int playPosition = -1;
					for (int m = 0; m < activity.mp3Files.size(); m++) {
						if (activity.mp3Files.get(m).getLastResult() == index) {
							playPosition = m;
							break;
						}
					}
					if (playPosition >= 0) {
						activity.statusC = index;
						// playIndex is set before showContextMenu, so a menu built from playIndex
						// describes this song.
						activity.playIndex = playPosition;
						activity.listView.showContextMenu();

						activity.currentMp3Name = (String) activity.listData.get(
								index).get("Mp3name");
						
						if(activity.listAdapter != null){
							// The row stays expanded only when it is the current song, PCM is
							// running and playback is not paused.
							if(activity.currentIndex >= 0 && activity.currentIndex== index
									&& activity.app.isPcmRunning() == true
									&& activity.app.isPlaybackPaused() == false){
								activity.listAdapter.setExpanded(true);
							}else{
								activity.listAdapter.setExpanded(false);
							}
							
							activity.listAdapter.setSelectedPosition(index);
							activity.listAdapter.notifyDataSetInvalidated();
						}
						
						return true;
					}
		// Rows with no matching file return false, leaving the long press unconsumed.
		return false;
	}

}
