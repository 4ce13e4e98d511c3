/*
 * Sends command 7 to PlayerService, then clears pendingResume and shows the pause icon on the
 * floating play button. It does this at once, without waiting for the service to act.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ServiceStopClickListener
	implements View.OnClickListener
{
	ServiceStopClickListener(gcService service)
	{
		this.service = service;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("MSG", 7);
		intent.setClass(service, PlayerService.class);
		service.startService(intent);
		service.pendingResume = false;
		service.playButton.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.pause_video_bn));
	}

	final gcService service;
}
