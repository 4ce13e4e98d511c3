/*
 * Makes a tapped directory in the path list the new search root. The path is read from filePaths
 * at the clicked position, and it is accepted only if it exists, is readable and is a directory.
 * An accepted path is displayed, stored in currentPath and shown in the status text.
 */
package com.zenranor.whwnmp3play.ipad;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 *	目录选择区域的列表项点击响应侦听器；
 *	点击路径表的任意一个目录即可选择其为搜索目录，修改后续搜索所在目录根路径；
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener
{

	final Mp3FileSearchActivity activity;
	
	DirectoryItemClickListener(Mp3FileSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v,
			int position, long id)
	{	
		String filepath = this.activity.filePaths.get(position);
		File file = new File(filepath);
		if(file.exists() && file.canRead() && file.isDirectory())
		{
			//显示该目录内容
			this.activity.showDirectory(filepath);
			this.activity.currentPath = filepath;
			this.activity.statusText.setText("选择搜索路径:" + filepath);
			// Picking a new root during a search clears searching, which FileSearchThread checks
			// after its walk, and resets the button to its idle label.
			if(this.activity.searching)
			{
				this.activity.searching = false;
				this.activity.searchButton.setTextColor(Color.WHITE);
				this.activity.searchButton.setText("搜索");
				this.activity.statusText.setText("取消搜索");
			}
		}	
	}
}
