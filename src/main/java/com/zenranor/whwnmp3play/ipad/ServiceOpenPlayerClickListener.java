/*
 * Opens Mp3PlayActivity from the floating window. The app's current mp3, lyric and picture paths
 * are passed as extras, along with a fixed "mp3source" value.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ServiceOpenPlayerClickListener
	implements View.OnClickListener
{
	ServiceOpenPlayerClickListener(gcService service)
	{
		this.service = service;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(service, Mp3PlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mp3name", service.app.mp3Path);
		bundle.putString("lrcname", service.app.lrcPath);
		bundle.putString("picname", service.app.picPath);
		// limit is overwritten in the shared app object before it is sent, so any other code
		// reading app.limit later also sees 999990.
		service.app.limit = 999990;
		bundle.putInt("mp3source", service.app.limit);
		intent.putExtras(bundle);
		service.startActivity(intent);
	}

	final gcService service;
}
