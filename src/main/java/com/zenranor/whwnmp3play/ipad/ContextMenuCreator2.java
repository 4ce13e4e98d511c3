/*
 * Fills the context menu for the song the activity has marked as selected, with that entry's file
 * name as the header. The five items differ only in id and label, and each gets its own
 * SongMenuItemListener bound to the same activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.ContextMenu;
import android.view.View;

import com.telnobex.model.Mp3FileInfo;

final class ContextMenuCreator2 implements View.OnCreateContextMenuListener  {
    final Mp3MakeActivity activity;

    ContextMenuCreator2(Mp3MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
    {
      // ItemLongClickListener2 sets selectedFileIndex before it opens the menu. An index outside
      // the list, such as -1, leaves the menu with no header and no items.
      if ((activity.selectedFileIndex >= 0 ) && (activity.selectedFileIndex < activity.makeFileList.size()))
      {
        paramContextMenu.setHeaderTitle("歌曲:" + ((Mp3FileInfo)activity.makeFileList.get(activity.selectedFileIndex)).getFileName());
        paramContextMenu.add(0, 1111, 0, "播放歌曲").setOnMenuItemClickListener(new SongMenuItemListener(activity));
        paramContextMenu.add(0, 1112, 0, "删除歌曲文件").setOnMenuItemClickListener(new SongMenuItemListener(activity));
        paramContextMenu.add(0, 1113, 0, "分享制作歌曲").setOnMenuItemClickListener(new SongMenuItemListener(activity));
        paramContextMenu.add(0, 1114, 0, "设为铃声").setOnMenuItemClickListener(new SongMenuItemListener(activity));
        paramContextMenu.add(0, 11118, 0, "加入我的歌单").setOnMenuItemClickListener(new SongMenuItemListener(activity));
      }
    }
  }
