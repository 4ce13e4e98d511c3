/*
 * When run, deletes the playing song's audio and lyric files from the col folder under
 * AudioTables.storageRoot, then moves any rank-folder copies of those two files into the col
 * folder through NetMp3Activity.moveFile. The activity's seeking flag is raised for the whole pass
 * and lowered at the end, after which the task cancels any pending post of itself on seekHandler.
 */
package com.zenranor.whwnmp3play.ipad;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.SongInfo;

import java.io.File;

final class CacheCleanupTask implements Runnable {
    final NetMp3Activity activity;

    CacheCleanupTask(NetMp3Activity netMp3Activity)
    {
        activity = netMp3Activity;
    }

    @Override
    public final void run()
    {
        activity.seeking = true;
        int i = activity.playingIndex;
        // An index outside songList, such as -1, skips all file work but still clears seeking and
        // removes the callbacks.
        if (i >= 0 && i < activity.songList.size())
        {
            // Paths are plain concatenation: for a file name a.mp3 the path is storageRoot
            // followed directly by whwnmp3play/col/a.mp3, with no separator added.
            String colSongPath = (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/col/").append(((SongInfo)activity.songList.get(i)).getFileName()).toString();
            File colSong = new File(colSongPath);
            if (colSong.exists())
            {
                // The col copies are deleted first, so a song with no rank copy ends with no file
                // left in col.
                colSong.delete();
            }
            String colLrcPath = (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/col/").append(((SongInfo)activity.songList.get(i)).getLrcName()).toString();
            File colLrc = new File(colLrcPath);
            if (colLrc.exists())
            {
                colLrc.delete();
            }
            String colDir = (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/col/").toString();
            // files found in the rank folder are handed over to the col folder
            String rankSongPath = (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/rank/").append(((SongInfo)activity.songList.get(i)).getFileName()).toString();
            File rankSong = new File(rankSongPath);
            if (rankSong.exists())
            {
                NetMp3Activity.moveFile(rankSong, colDir);
            }
            String rankLrcPath = (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/rank/").append(((SongInfo)activity.songList.get(i)).getLrcName()).toString();
            File rankLrc = new File(rankLrcPath);
            if (rankLrc.exists())
            {
                NetMp3Activity.moveFile(rankLrc, colDir);
            }
        }
        activity.seeking = false;
        activity.seekHandler.removeCallbacks(this);
    }
}
