/*
 * Sends command 6 to PlayerService by starting it with an intent whose "MSG" extra is 6.
 * startService delivers the intent to a running service or creates the service first.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ServiceNextClickListener
	implements android.view.View.OnClickListener
{

	ServiceNextClickListener(gcService gcService)
	{
		service = gcService;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", 6);
		intent.setClass(service, PlayerService.class);
		service.startService(intent);
	}

	final gcService service;
}
