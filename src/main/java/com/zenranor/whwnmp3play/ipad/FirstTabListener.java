/*
 * When the tab is not already active, sets netType and app.limit to 0 and clears downloadIndex and
 * the selection. It then rebuilds the playlist, scrolls, and sends player command 20 before
 * searching for the playing song.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import java.util.HashMap;

/**
 * Switches the list to netType 0. If something is playing, it selects the row whose Mp3name equals
 * app.mp3Path.
 */
final class FirstTabListener implements android.view.View.OnClickListener {
    final NetMp3Activity activity;

    FirstTabListener(NetMp3Activity netMp3Activity)
    {
        activity = netMp3Activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Saved before the early return, so clicking the already active tab still records the
        // scroll position.
        activity.pendingCount = activity.songListView.getFirstVisiblePosition();
        if (activity.netType == 0)
            return;
        activity.netType = 0;
        activity.downloadIndex = -1;
        activity.app.limit = activity.netType;
        if (activity.listAdapter != null)
        {
            // With the selection at -1, no row stays highlighted unless the search below finds the
            // playing song.
            activity.listAdapter.setSelectedPosition(-1);
        }
        activity.rebuildPlaylist();
        activity.scrollToCurrent(false);
        activity.sendPlayerCommand(20);
        if (activity.app.isPcmRunning() && activity.displayList != null && activity.displayList.size() > 0)
        {
            // 这里如果找到和现在正在播放的歌曲一样就将其焦点交给它
            String s = activity.app.mp3Path;
            // 遍历播放列表的所有项目
            for (int i = 0; i < activity.displayList.size(); i++) {
                // Only the first matching row is taken: if rows 3 and 7 both name app.mp3Path, the
                // break stops at row 3.
                if (((HashMap<String, Object>)activity.displayList.get(i)).get("Mp3name") != null &&
                        ((HashMap<String, Object>)activity.displayList.get(i)).get("Mp3name").equals(s) && activity.listAdapter != null) {
                    // The row is marked as playing only while PCM runs and playback is not paused.
                    if(activity.app.isPcmRunning() && !activity.app.isPlaybackPaused())
                        activity.listAdapter.setPlaying(true);
                    else
                        activity.listAdapter.setPlaying(false);
                    // 将歌曲的名称和正在播放的名称都置为相同的
                    activity.currentSongName = s;
                    // 将整个adapter的位置置在第i个位置
                    activity.listAdapter.setSelectedPosition(i);
                    activity.songListView.setSelection(i);
                    if (activity.listAdapter != null)
                    {
                        activity.listAdapter.notifyDataSetInvalidated();
                        // retryCount takes netType, which is 0 once this tab has matched.
                        activity.retryCount = activity.netType;
                    }
                    break;
                }
            }
        }
    }
}
