/*
 * Builds the context menu for the song picked by the long-press listeners, which set currentIndex
 * into filteredSongs and playingIndex into songList just before the menu opens. The title and
 * length come from the songList entry, while the favorite and like states come from the filtered
 * row. Every item gets its own NetMp3MenuClickListener, which tells the items apart by their ids.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.ContextMenu;
import android.view.View;

import com.telnobex.model.SongInfo;

final class SongContextMenuBuilder implements View.OnCreateContextMenuListener {
    final NetMp3Activity activity;

    SongContextMenuBuilder(NetMp3Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both indices must be in range for their lists; otherwise the menu is left empty.
        if (this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size() && this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size()) {
            menu.setHeaderTitle("歌曲:" + ((SongInfo) this.activity.songList.get(this.activity.playingIndex)).getSongName());
            // A positive netType builds the online menu; otherwise the local menu below is used.
            if (this.activity.netType > 0) {
                // A length under 100 offers download (id 1110); 100 or more offers play (id 1111).
                if (((SongInfo) this.activity.songList.get(this.activity.playingIndex)).getLength() < 100) {
                    menu.add(0, 1110, 0, "下载歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                } else {
                    menu.add(0, 1111, 0, "播放歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                }
                menu.add(0, 1112, 0, "删除歌曲文件").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                menu.add(0, 1113, 0, "更新下载歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                menu.add(0, 1114, 0, "更新下载歌词").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                // getPaused() false offers "add to favorites" (11114); true offers "remove from
                // favorites" (11116).
                if (!((SongInfo) this.activity.filteredSongs.get(this.activity.currentIndex)).getPaused()) {
                    menu.add(0, 11114, 0, "收藏歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                } else {
                    menu.add(0, 11116, 0, "取消收藏歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                }
                // getLocked() false offers "like" (11115); true offers "unlike" (11117).
                if (!((SongInfo) this.activity.filteredSongs.get(this.activity.currentIndex)).getLocked()) {
                    menu.add(0, 11115, 0, "喜欢歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                } else {
                    menu.add(0, 11117, 0, "取消喜欢歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                }
                menu.add(0, 11118, 0, "加入我的歌单").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
                // Returning here keeps the local-only items, share (11138) and ringtone (11139),
                // out of the online menu.
                return;
            }
            // The local menu offers play, delete file, add to my playlist, share and set as
            // ringtone, with no download, update or favorite items.
            menu.add(0, 1111, 0, "播放歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
            menu.add(0, 1112, 0, "删除歌曲文件").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
            menu.add(0, 11118, 0, "加入我的歌单").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
            menu.add(0, 11138, 0, "分享该歌曲").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
            menu.add(0, 11139, 0, "设为铃声").setOnMenuItemClickListener(new NetMp3MenuClickListener(this.activity));
        }
    }
}
