/*
 * Relays drags on the floating seek bar to PlayerService: 8 at touch start, 9 on each user-made
 * change, and 10 with the final progress on release. User changes and release also set lastCommand
 * to 8, which restarts the countdown that the hide task decrements every 500 ms.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.widget.SeekBar;

final class ServiceSeekBarListener
	implements android.widget.SeekBar.OnSeekBarChangeListener
{
	ServiceSeekBarListener(gcService service)
	{
		this.service = service;
		// One Intent is reused for every call, so extras accumulate. "MSG" is overwritten each
		// time, but an "mp3program" value put on release stays on every later 8 and 9 intent.
		intent = new Intent();
	}

	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
	{
		if(fromUser)
		{
			service.lastCommand = 8;
			intent.setClass(service, PlayerService.class);
			intent.putExtra("MSG", 9);
			service.startService(intent);
			// The same formula as the main seek bar: progress 500 on a 180 s track shows 90/180.
			service.infoText.setText((new StringBuilder(String.valueOf(service.app.trackTitle))).append(" ").append((seekbar.getProgress() * service.app.trackTime) / 1000).append("/").append(service.app.trackTime).append("\u79D2").toString());
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar)
	{
		intent.setClass(service, PlayerService.class);
		intent.putExtra("MSG", 8);
		service.startService(intent);
	}

	public final void onStopTrackingTouch(SeekBar seekbar)
	{
		intent.setClass(service, PlayerService.class);
		intent.putExtra("mp3program", seekbar.getProgress());
		intent.putExtra("MSG", 10);
		service.startService(intent);
		service.lastCommand = 8;
	}

	Intent intent;
	final gcService service;
}
