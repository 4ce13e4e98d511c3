/*
 * Builds the long-press context menu for the song at activity.playIndex, titled with its title or,
 * when that is empty, its full path. Each entry gets its own LocalMp3MenuClickListener, which
 * receives the item id of the choice. The favourite and like entries come in pairs, and the song's
 * isPlaying and isSelected flags decide which entry of each pair is offered.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;

final class LocalSongContextMenuListener implements
		OnCreateContextMenuListener {

	final LocalMp3Activity activity;
	
	LocalSongContextMenuListener(LocalMp3Activity activity) {
		this.activity=activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenuInfo menuInfo) {
		// With playIndex out of range no header or items are added.
		if (activity.playIndex >= 0 && activity.playIndex < activity.mp3Files.size()) {
			String file1Name = activity.mp3Files.get(activity.playIndex).getTitle();
			if (file1Name.length() <= 0) {
				file1Name = activity.mp3Files.get(activity.playIndex).getFullPath();
			}
			menu.setHeaderTitle("歌曲:" + file1Name);
			menu.add(0, 1111, 0, "播放歌曲")
					.setOnMenuItemClickListener(new LocalMp3MenuClickListener(activity));

			menu.add(0, 1112, 0, "删除歌曲记录").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));

			menu.add(0, 11121, 0, "删除目录下歌曲记录").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));

			
			menu.add(0, 1113, 0, "删除歌曲纪录及文件").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));

			menu.add(0, 11131, 0, "删除目录下歌曲纪录及文件").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));
			
			menu.add(0, 1114, 0, "搜索更新歌词").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));
			
			
			// isPlaying acts as the favourite flag here: false offers id 11114 to add the song to
			// favourites, true offers 11116 to remove it.
			if (activity.mp3Files.get(activity.playIndex).isPlaying() == false) {
				menu.add(0, 11114, 0, "收藏歌曲").setOnMenuItemClickListener(
						new LocalMp3MenuClickListener(activity));
			} else {
				menu.add(0, 11116, 0, "取消收藏歌曲").setOnMenuItemClickListener(
						new LocalMp3MenuClickListener(activity));
			}
			

			// isSelected likewise chooses between 11115 to like the song and 11117 to unlike it.
			if (activity.mp3Files.get(activity.playIndex).isSelected() == false) {
				menu.add(0, 11115, 0, "喜欢歌曲").setOnMenuItemClickListener(
						new LocalMp3MenuClickListener(activity));
			} else {
				menu.add(0, 11117, 0, "取消喜欢歌曲").setOnMenuItemClickListener(
						new LocalMp3MenuClickListener(activity));
			}
			
			menu.add(0, 11118, 0, "加入我的歌单").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));
			
			menu.add(0, 111181, 0, "目录所有歌曲加入我的歌单").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));
			
			
			menu.add(0, 11138, 0, "分享该歌曲").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));
			menu.add(0, 11139, 0, "设为铃声").setOnMenuItemClickListener(
					new LocalMp3MenuClickListener(activity));

		}

	}

}
