/*
 * Confirm handler for the rank view's clear dialog. It sends player command 3, then walks
 * filteredSongs and maps each entry through getIndex into songList. For each song whose length
 * exceeds 10, it deletes the song's mp3 and lyric files under the rank folder and zeroes its
 * length. The song list is saved and the playlist rebuilt only when at least one song was cleared.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.io.File;

/**
 * 排行榜视图 删除确定按钮点击事件监听
 */
final class ClearRankListener implements
        android.content.DialogInterface.OnClickListener {

    final MenuItemClickListener2 host;

    ClearRankListener(MenuItemClickListener2 menuitemclicklistener2) {
        host = menuitemclicklistener2;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        host.activity.sendPlayerCommand(3);
        boolean hasRanks = false;

        // filteredSongs only supplies positions; every read and write goes to songList at that
        // position.
        for (int i1 = 0; i1 < host.activity.filteredSongs.size(); i1++) {
            int idx = host.activity.filteredSongs.get(i1).getIndex();
            if (host.activity.songList.get(idx).getLength() > 10) {
                //从文件夹删除该歌曲文件
                String mp3Name = AudioTables.storageRoot + "whwnmp3play/rank/" +
                        host.activity.songList.get(idx).getFileName();
                File mp3File = new File(mp3Name);

                if (mp3File.exists()) {
                    mp3File.delete();//删除
                }

                //从文件夹删除该歌曲的歌词文件
                String lrcName = AudioTables.storageRoot + "whwnmp3play/rank/" +
                        host.activity.songList.get(idx).getLrcName();
                File lrcFile = new File(lrcName);

                if (lrcFile.exists()) {
                    lrcFile.delete();//删除
                }

                // Zeroing the length makes the length > 10 test fail afterwards, so a second
                // confirm finds nothing to clear.
                host.activity.songList.get(idx).setLength(0);
                hasRanks = true;
            }
        }

        if (hasRanks) {
            NetMp3Activity.saveSongList(host.activity.songList);

            host.activity.rebuildPlaylist();
            host.activity.scrollToCurrent(false);//播放列表滚动到当前位置
        }
    }
}
