/*
 * Confirm handler for deleting the song at activity.playingIndex. With netType 0 it stops the
 * player with command 3, deletes the mp3 and lyric files under col, removes the matching playList
 * entry, removes the song from songList and renumbers it. Otherwise, for rank songs, it keeps the
 * songList entry and sets its length to 0, deleting files and the playList entry only when the
 * length exceeds 100. Every path saves songList and rebuilds and scrolls the playlist.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.io.File;

/**
 * 删除歌曲对话框按钮点击事件监听
 */
final class SongDeleteListener implements
        android.content.DialogInterface.OnClickListener {

    final NetMp3MenuClickListener host;

    SongDeleteListener(NetMp3MenuClickListener menuclicklistener) {
        host = menuclicklistener;
    }

    /**
     * Both branches read songList at playingIndex before any range check, so playingIndex must
     * already be a valid position.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (host.activity.netType == 0) {
            host.activity.sendPlayerCommand(3);

            //歌曲文件路径
            String mp3Path = AudioTables.storageRoot + "whwnmp3play/col/" +
                    host.activity.songList.get(host.activity.playingIndex).getFileName();
            File file = new File(mp3Path);

            if (file.exists()) {
                file.delete();//删除歌曲文件
            }

            //歌词文件路径
            String lyricPath = AudioTables.storageRoot + "whwnmp3play/col/" +
                    host.activity.songList.get(host.activity.playingIndex).getLrcName();
            File lyricFile = new File(lyricPath);

            if (lyricFile.exists()) {//歌词文件存在
                lyricFile.delete();//删除歌词文件
            }

            //当前位置是否有效
            String colPath = AudioTables.storageRoot + "whwnmp3play/col/";
            // A playList entry matches only when both its file name and its directory equal the
            // col path, so a same-named rank copy stays; only the first match is removed.
            if (host.activity.playingIndex >= 0 &&
                    host.activity.playingIndex < host.activity.songList.size()) {
                for (int j = 0; j < host.activity.app.getPlayListSize(); j++) {
                    if (host.activity.app.playList.get(j).
                            getFileName().equals(host.activity.songList.get(host.activity.playingIndex).getFileName()) &&
                            host.activity.app.playList.get(j).getDirectory().equals(
                                    colPath)) {
                        host.activity.app.playList.remove(j);//移除
                        //播放列表重新编号
                        for (int i3 = 0; i3 < host.activity.songList.size(); i3++)
                            host.activity.songList.get(i3).setIndex(i3);

                        host.activity.app.savePlayList();//保存我的歌单
                        break;
                    }
                }
            }

            //播放列表删除当前播放歌曲
            host.activity.songList.remove(host.activity.playingIndex);

            //播放列表重新编号
            for (int i3 = 0; i3 < host.activity.songList.size(); i3++) {
                // Removing a song shifts the later entries down, so indexes are rewritten to equal
                // positions. Deleting position 2 of 5 turns old positions 3 and 4 into 2 and 3.
                host.activity.songList.get(i3).setIndex(i3);
            }

            NetMp3Activity.saveSongList(host.activity.songList);

            host.activity.rebuildPlaylist();
            host.activity.scrollToCurrent(false);
        } else {//排行榜路径下
            // Only a length above 100 triggers player stop, file deletion and playList cleanup; a
            // length from 1 to 100 takes the else branch and only has its length zeroed.
            if (host.activity.songList.get(host.activity.playingIndex).getLength() >
                    100) {
                host.activity.sendPlayerCommand(3);
                // The paused and locked flags are cleared before the files go, so the entry left
                // behind carries no stale flags.
                host.activity.songList.get(host.activity.playingIndex).setPaused(false);
                host.activity.songList.get(host.activity.playingIndex).setLocked(false);

                //从文件夹删除该歌曲文件
                String mp3Name = AudioTables.storageRoot + "whwnmp3play/rank/" +
                        host.activity.songList.get(host.activity.playingIndex).getFileName();
                File mp3File = new File(mp3Name);
                if (mp3File.exists()) {
                    mp3File.delete();//删除
                }

                //从我的歌单中移除该歌曲
                String rankPath = AudioTables.storageRoot + "whwnmp3play/rank/";
                // Matching needs both the file name and the rank folder path, compared with equals;
                // the loop stops at the first match.
                for (int j = 0; j < host.activity.app.getPlayListSize(); j++) {
                    if (host.activity.app.playList.get(j).getFileName().
                            equals(host.activity.songList.get(host.activity.playingIndex).getFileName()) &&
                            host.activity.app.playList.get(j).
                                    getDirectory().equals(rankPath)) {
                        host.activity.app.playList.remove(j);//从我的歌单中移除该歌曲
                        //播放列表重新编号
                        for (int i3 = 0; i3 < host.activity.songList.size(); i3++) {
                            host.activity.songList.get(i3).setIndex(i3);
                        }
                        host.activity.app.savePlayList();//保存我的歌单
                        break;
                    }
                }

                //从文件夹删除该歌曲的歌词文件
                String lrcName = AudioTables.storageRoot + "whwnmp3play/rank/" +
                        host.activity.songList.get(host.activity.playingIndex).getLrcName();
                File lrcFile = new File(lrcName);
                if (lrcFile.exists()) {
                    lrcFile.delete();//删除
                }

                // Unlike the col branch, the entry stays in songList and only its length drops to
                // 0.
                host.activity.songList.get(host.activity.playingIndex).setLength(0);

                NetMp3Activity.saveSongList(host.activity.songList);
                host.activity.rebuildPlaylist();
                host.activity.scrollToCurrent(false);//播放列表滚动到当前位置
            } else {
                // No player command and no file deletion on this path.
                host.activity.songList.get(host.activity.playingIndex).setLength(0);
                NetMp3Activity.saveSongList(host.activity.songList);
                host.activity.rebuildPlaylist();
                host.activity.scrollToCurrent(false);//播放列表滚动到当前位置
            }
        }
    }
}
