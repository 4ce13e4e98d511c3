/*
 * Play/pause button on the floating window. It sends commands to PlayerService as "MSG" intents,
 * keeping pendingResume and the button icon in step with the state it reads from the app.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ServicePlayPauseClickListener
	implements View.OnClickListener
{
	ServicePlayPauseClickListener(gcService service)
	{
		this.service = service;
	}

	public final void onClick(View view)
	{
		// With PCM running, the paused state is read before command 2 is sent. If paused,
		// pendingResume is set true, the play icon is shown, and the text shows title, trackTime
		// and a fixed suffix. If not paused, pendingResume is cleared and the pause icon is shown.
		// In both cases command 2 follows.
		if(service.app.isPcmRunning())
		{
			if(service.app.isPlaybackPaused())
			{
				service.pendingResume = true;
				service.playButton.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.play_video_bn));
				service.infoText.setText((new StringBuilder(String.valueOf(service.app.trackTitle))).append("--").append(service.app.trackTime).append("\u79D2  \u6682\u505C\u64AD\u653E").toString());
			} else
			{
				service.pendingResume = false;
				service.playButton.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.pause_video_bn));
			}
			Intent intent2 = new Intent();
			intent2.putExtra("MSG", 2);
			intent2.setClass(service, PlayerService.class);
			service.startService(intent2);
		} else
		{
			// With PCM not running, command 5 is always sent. Command 1, the cleared pendingResume
			// and the pause icon follow only when getCurrentIndex is >= 0; otherwise the button is
			// left as it was.
			Intent intent = new Intent();
			intent.putExtra("MSG", 5);
			intent.setClass(service, PlayerService.class);
			service.startService(intent);
			if(service.app.getCurrentIndex() >= 0)
			{
				Intent intent1 = new Intent();
				intent1.putExtra("MSG", 1);
				intent1.setClass(service, PlayerService.class);
				service.startService(intent1);
				service.pendingResume = false;
				service.playButton.setBackgroundDrawable(service.getResources().getDrawable(R.drawable.pause_video_bn));
			}
		}
	}

	final gcService service;
}
