/*
 * Copies the status string written by the search thread into statusText when run; status must be
 * non-null, or the length call throws.
 */
package com.zenranor.whwnmp3play.ipad;

/**
 * 更新当前搜索状态文本显示的工作类；
 */
final class SearchPathUpdater implements Runnable
{
	
	final Mp3FileSearchActivity activity;
	
	SearchPathUpdater(Mp3FileSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		this.activity.status.length();
		this.activity.statusText.setText(
				this.activity.status);
	}		
}
