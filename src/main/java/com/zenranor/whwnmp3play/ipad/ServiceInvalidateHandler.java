/*
 * On any message, copies gcService's position into audioView and requests a redraw. postInvalidate
 * may be called from a thread other than the UI thread. Nothing happens while audioView is null.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

final class ServiceInvalidateHandler extends Handler
{
	ServiceInvalidateHandler(gcService service)
	{
		this.service = service;
	}

	public final void handleMessage(Message msg)
	{
		if(service.audioView != null)
		{
			service.audioView.setCurrentTime(service.position);
			service.audioView.postInvalidate();
		}
	}

	final gcService service;
}
