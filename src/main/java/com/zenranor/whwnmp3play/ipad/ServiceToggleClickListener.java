/*
 * Shows or hides the floating footer bar; footerHidden is true while the bar is visible. Showing
 * resets lastCommand to 8. If lastCommand was below -9, such as the -1000 left after an auto-hide,
 * progressTask is posted again after 500 ms, so only one countdown loop runs.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ServiceToggleClickListener
	implements View.OnClickListener
{
	ServiceToggleClickListener(gcService service)
	{
		this.service = service;
	}

	public final void onClick(View view)
	{
		if(!service.footerHidden)
		{
			service.footerHidden = true;
			service.footBar.setVisibility(View.VISIBLE);
			if(service.lastCommand < -9)
			{
				service.handler.postDelayed(service.progressTask, 500L);
			}
			service.lastCommand = 8;
		} else
		{
			service.footerHidden = false;
			service.footBar.setVisibility(View.GONE);
		}
	}

	final gcService service;
}
