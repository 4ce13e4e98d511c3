/*
 * Opens the audio-source list for the selected channel when the add button is clicked. It acts
 * only for channel indices below 5, only when that channel view is not touch-locked, and only when
 * makeNames has entries. Any earlier dialog in mp3filecd is dismissed and replaced, and the
 * choices go to a SourceSelectListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;

/**
 *	监听添加音频的弹出点击按钮；
 */
final class AddMenuClickListener implements View.OnClickListener
{

	final Mp3MakeActivity activity;
	
	AddMenuClickListener(Mp3MakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if(this.activity.currentChannelIndex < 5)
		{//音频添加菜单
			if(!this.activity.channelViews[this.activity.currentChannelIndex].touchLocked && this.activity.makeNames!=null && this.activity.makeNames.size() > 0)
			{
				SourceSelectListener addMenuListener = new SourceSelectListener(this.activity);
				Display disp = this.activity.getWindowManager().getDefaultDisplay();
				// The dialog is half the screen wide and two thirds of its height, so a 1024x768
				// display gives 512x512.
				int w = disp.getWidth()/2;
				int h = disp.getHeight()*2/3;
				if(this.activity.mp3filecd != null) this.activity.mp3filecd.dismiss();
				this.activity.mp3filecd = new ListChoiceDialog(this.activity, this.activity.makeNames, addMenuListener, w, h);
				w = disp.getWidth();
				this.activity.mp3filecd.setPosition(w, 60);
				if(this.activity.mp3filecd.isShowing()) this.activity.mp3filecd.dismiss();
				else this.activity.mp3filecd.show();
			}
		}
	}
}
