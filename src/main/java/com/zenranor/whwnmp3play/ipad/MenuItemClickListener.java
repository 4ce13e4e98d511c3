/*
 * Dispatches taps on the pop-up menu by row position: row 0 sends download command 24 at once,
 * while rows 1 to 3 each show a yes/no AlertDialog. Its yes button hands this listener to one of
 * the Clear*ConfirmListener classes, which reach the activity through this object's activity
 * field. Any other position does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 弹出菜单列表项点击监听。
 * 处理以下菜单动作：
 *   0) 发送 cmd=24
 *   1) 清空排行文件（不包括收藏）
 *   2) 清空收藏下载文件
 *   3) 清空所有网络歌曲（rank + col 目录及 netmp3file.txt）
 * 1~3 均先弹出确认框。
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final NetMp3Activity activity;

	MenuItemClickListener(NetMp3Activity a) {
		activity = a;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			// Row 0 needs no confirmation and passes empty strings for all five text arguments.
			activity.sendDownloadCommand(24, "", "", "", "", "");
		} else if (position == 1) {
			// 删除排行榜文件（排除收藏）
			new AlertDialog.Builder(activity)
				.setTitle("清空排行文件(不包括收藏)")
				.setMessage("确定删除所有的排行文件吗？")
				.setPositiveButton("是", new ClearRankConfirmListener(this))
				.setNegativeButton("否", null)
				.show();
		} else if (position == 2) {
			// 删除收藏文件
			new AlertDialog.Builder(activity)
				.setTitle("清空收藏下载文件")
				.setMessage("确定删除所有的收藏下载文件吗？")
				.setPositiveButton("是", new ClearCollectConfirmListener(this))
				.setNegativeButton("否", null)
				.show();
		} else if (position == 3) {
			// 清空所有网络歌曲（rank + col + 文本记录）
			new AlertDialog.Builder(activity)
				.setTitle("清空所有网络歌曲")
				.setMessage("确定删除所有的网络歌曲文件吗？")
				.setPositiveButton("是", new ClearAllConfirmListener(this))
				.setNegativeButton("否", null)
				.show();
		}
	}
}
