/*
 * Runs the recursive MP3 search off the UI thread. It sets searching, clears earlier matches,
 * writes the start path into status and walks from currentPath through searchFrom. If searching is
 * still set afterwards and at least one file matched, the list is passed to LocalSaveActivity with
 * request code 10003.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import java.io.File;
import java.io.Serializable;

/**
 *	文件搜索线程对象；
 */
final class FileSearchThread extends Thread
{
	
	final Mp3FileSearchActivity activity;//所属的搜索界面活动对象引用
	
	FileSearchThread(Mp3FileSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		
		this.activity.searching = true;
		if(this.activity.matchedFiles != null)
			this.activity.matchedFiles.clear();
		File baseDir = new File(this.activity.currentPath);//从设定的当前目录开始搜索
		this.activity.status = "开始从路径:" + this.activity.currentPath + "搜索";
		
		//开始递归搜索
		Mp3FileSearchActivity.searchFrom(this.activity, baseDir);
		
		// A cancel from the UI clears searching, so a cancelled walk ends here without opening
		// results.
		if(this.activity.searching)
		{
			if(this.activity.matchedFiles.size() > 0)
			{//搜索完成且有结果，转去显示搜索文件列表
				this.activity.searching = false;
				// The cast below needs matchedFiles' runtime type to be Serializable, or it throws
				// ClassCastException.
				Intent retVal = new Intent();
				//设置传递数据
				retVal.putExtra("mp3fileinfo", (Serializable)this.activity.matchedFiles);
				
				retVal.setClass(this.activity, LocalSaveActivity.class);
				//启动本地存储界面，显示搜索到的所有的文件
				this.activity.startActivityForResult(retVal, 10003);
			}
		}
	}
	
}
