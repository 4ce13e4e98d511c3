/*
 * Calls applyZoom(0, 0) on the selected channel view, or setZoom(0, 0) on the output wave when the
 * current index is 5 or more.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * 定位工作面板上的指针置零按钮点击侦听器；
 */
final class ScrollResetClickListener implements View.OnClickListener
{

	final Mp3MakeActivity activity;
	
	ScrollResetClickListener(Mp3MakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(this.activity.currentChannelIndex < 5)
		{
			this.activity.channelViews[this.activity.currentChannelIndex].applyZoom(0, 0);
		}
		else this.activity.outputWave.setZoom(0, 0);
	}
}
