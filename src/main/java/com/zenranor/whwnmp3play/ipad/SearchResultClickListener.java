/*
 * Ends the search screen with result code 10003 and an empty Intent, then logs the match count.
 * matchedFiles must be non-null, or the log line throws.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

/**
 * 搜索结果返回按钮的点击处理侦听器类；
 */
final class SearchResultClickListener implements View.OnClickListener
{

	final Mp3FileSearchActivity activity;
	
	SearchResultClickListener(Mp3FileSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent infoIntent = new Intent();
		activity.setResult(10003, infoIntent);
		activity.finish();
		System.out.println("search ret send RESULT_CODE2 size=" + activity.matchedFiles.size());
	}
	
}
