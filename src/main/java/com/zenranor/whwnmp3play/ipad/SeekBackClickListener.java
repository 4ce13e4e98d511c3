/*
 * Calls applyZoom(-1, 0) on the selected channel view, or setZoom(-1, 0) on the output wave when
 * the current index is 5 or more.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 *	音频定位向后跳动按钮的点击处理侦听器类；
 */
final class SeekBackClickListener implements View.OnClickListener
{

	final Mp3MakeActivity activity;
	
	SeekBackClickListener(Mp3MakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(this.activity.currentChannelIndex < 5)
		{
			this.activity.channelViews[this.activity.currentChannelIndex].applyZoom(-1, 0);
		}
		else this.activity.outputWave.setZoom(-1, 0);
	}
	
}
