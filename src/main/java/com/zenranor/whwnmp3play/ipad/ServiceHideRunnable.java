package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Auto-hide countdown for the floating bar. It ticks every 500 ms while the app runs.
 */
final class ServiceHideRunnable
	implements Runnable
{
	ServiceHideRunnable(gcService gcService)
	{
		this.service = gcService;
	}

	public final void run()
	{
		if(service.app.isPlaybackEnabled())
		{
			// Starting from 8, the bar hides on the ninth tick (about 4.5 s). After the app quits
			// the loop stops and the bar stays.
			service.lastCommand --;
			if(service.lastCommand < 0)
			{
				service.footerHidden = false;
				service.footBar.setVisibility(View.GONE);
				service.lastCommand = -1000;
			} else
			{
				service.handler.postDelayed(this, 500L);
			}
		}
	}

	final gcService service;
}
