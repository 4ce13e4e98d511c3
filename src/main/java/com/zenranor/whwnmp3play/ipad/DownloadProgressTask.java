/*
 * An entry counts as active only when its start equals the activity's netType and its end is a
 * valid filteredSongs index. Its cursor is then stored as that song's error code. Every pass
 * reposts the task on delayHandler one second later, and delayed stays true until the countdown of
 * idle passes reaches zero.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.ListAdapter;

import com.garmetec.systemset.Selection;
import com.telnobex.model.SongInfo;

/**
 * Runs once per second on sendHandler. It copies download progress from app.pendingEntries into the
 * list rows and the footer, and stops after enough consecutive idle runs.
 */
final class DownloadProgressTask implements Runnable {
    private boolean started;
    private int idleTicks;
    final NetMp3Activity activity;

    DownloadProgressTask(NetMp3Activity netMp3Activity)
    {
        activity = netMp3Activity;
        started = false;
        // The countdown starts at 6 and is reset to 4 on every pass that finds an active entry.
        // After the last active pass, the task therefore runs 4 more idle passes and then stops.
        idleTicks = 6;
    }

    @Override
    public final void run()
    {
        boolean flag = false;
        activity.delayed = true;
        for (int i = 0; i < activity.app.pendingEntries.size(); i++)
        {
            if (((Selection)activity.app.pendingEntries.get(i)).getStart() == activity.netType)
            {
                int j = ((Selection)activity.app.pendingEntries.get(i)).getEnd();
                if (j >= 0 && j < activity.filteredSongs.size())
                {
                    idleTicks = 4;
                    // Kilobytes come from integer division, so a cursor of 1536 shows as 1Kb.
                    String s = (new StringBuilder("正在下载.....   已下载")).append(((Selection)activity.app.pendingEntries.get(i)).getCursor() / 1024).append("Kb").toString();
                    ((SongInfo)activity.filteredSongs.get(j)).setErrorCode(((Selection)activity.app.pendingEntries.get(i)).getCursor());
                    int first = activity.songListView.getFirstVisiblePosition();
                    // Passing the row's current child to getView rebinds a visible row in place.
                    // When row j is off screen, j - first falls outside the children and
                    // getChildAt yields null.
                    View view = activity.songListView.getChildAt(j - first);
                    ListAdapter listadapter = activity.songListView.getAdapter();
                    listadapter.getView(j, view, activity.songListView);
                    if (activity.playingIndex >= 0 && activity.playingIndex == ((SongInfo)activity.filteredSongs.get(j)).getIndex())
                    {
                        // Progress is measured per mille of 0x400000 bytes: a cursor of 2097152
                        // gives 2097152 * 1000 / 4194304 = 500. The 1000L factor makes the
                        // multiply long.
                        int progress = (int) (((Selection)activity.app.pendingEntries.get(i)).getCursor() * 1000L / 0x400000);
                        activity.footerInfo.setText(s);
                        activity.progressBar.setSecondaryProgress(progress);
                    }
                    flag = true;
                }
            }
        }
        // without active downloads the task keeps polling for a few more ticks before stopping
        if (!flag)
        {
            // Each idle pass also clears pendingSong and resets every filtered song's error code
            // to 0.
            activity.pendingSong = "";
            for (int i = 0; i < activity.filteredSongs.size(); i++)
                ((SongInfo)activity.filteredSongs.get(i)).setErrorCode(0);
            idleTicks--;
            if (idleTicks == 0)
            {
                activity.delayHandler.removeCallbacks(this);
                // Clearing delayed lets callers that check it, such as SearchConfirmListener, post
                // delayTask again.
                activity.delayed = false;
                return;
            } else
            {
                activity.delayHandler.postDelayed(this, 1000L);
                return;
            }
        } else
        {
            activity.delayHandler.postDelayed(this, 1000L);
            return;
        }
    }
}
