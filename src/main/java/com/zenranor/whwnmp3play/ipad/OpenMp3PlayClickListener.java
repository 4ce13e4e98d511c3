package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenMp3PlayClickListener implements OnClickListener {
	
	   final LocalMp3Activity activity;
	   
	   OpenMp3PlayClickListener(LocalMp3Activity activity) {
		   this.activity=activity;
	   }
			@Override
			public void onClick(View v) {

				// The player opens only when email is longer than 3 characters.
				if (activity.app.mp3Path.length() > 3) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					// While the app is active, the current song, lyric and picture names replace
					// the stored ones before they are passed on.
					if(activity.app.isPcmRunning() == true)
					{
						activity.app.mp3Path = activity.app.mp3Path;
						activity.app.lrcPath = activity.app.lrcPath;
						activity.app.picPath = activity.app.picPath;
					}
					bundle.putString("mp3name", activity.app.mp3Path);
					bundle.putString("lrcname", activity.app.lrcPath);
					bundle.putString("picname", activity.app.picPath);
					// The same source value goes into the extras and into app.limit, so both
					// agree.
					bundle.putInt("mp3source", 999999);
					activity.app.limit = 999999;
					intent.putExtras(bundle);

					intent.setClass(activity, Mp3PlayActivity.class);

					activity.startActivity(intent);
					// Command 11 is sent after the activity start is requested.
					activity.sendServiceCommand(11);

				}

			}

}
