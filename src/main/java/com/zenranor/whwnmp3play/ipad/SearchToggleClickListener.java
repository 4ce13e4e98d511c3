/*
 * Toggles searching. When idle, it relabels the button as cancel in red and starts a
 * FileSearchThread, which sets searching itself. When busy, it clears the flag, restores the white
 * label and reports the cancel.
 */
package com.zenranor.whwnmp3play.ipad;

import android.graphics.Color;
import android.view.View;

/**
 *	搜索切换按钮的点击处理侦听器类；
 *	除改变界面按钮操作标签变化外，通过线程对象实现搜索工作；
 */
final class SearchToggleClickListener implements View.OnClickListener
{

	final Mp3FileSearchActivity activity;
	
	SearchToggleClickListener(Mp3FileSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(!this.activity.searching)
		{
			this.activity.searchButton.setText("取消");
			this.activity.searchButton.setTextColor(Color.RED);
			//启动文件搜索线程
			new FileSearchThread(this.activity).start();
		}
		else
		{
			this.activity.searching = false;
			this.activity.searchButton.setTextColor(Color.WHITE);
			this.activity.searchButton.setText("搜索");
			this.activity.statusText.setText("取消搜索");
		}
	}
	
}
