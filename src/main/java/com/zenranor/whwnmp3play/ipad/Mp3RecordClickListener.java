/*
 * Opens Mp3RecordActivity after the tab reset and the conditional gcService stop. It sends command
 * 3 and increments recordOpenCount. Unlike the make listener, it neither waits nor stops
 * PlayerService, and it sets no NO_HISTORY flag.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class Mp3RecordClickListener
	implements View.OnClickListener
{

	Mp3RecordClickListener(WhwnMainActivity whwnmainactivity)
	{
		activity = whwnmainactivity;
	}

	public final void onClick(View view)
	{
		activity.localButton.updatePressState(false);
		activity.netButton.updatePressState(false);
		activity.recordButton.updatePressState(false);
		activity.makeButton.updatePressState(false);
		if(activity.app.visible)
		{
			Intent intent = new Intent(activity, gcService.class);
			activity.stopService(intent);
		}
		activity.app.switchingActivity = true;
		activity.sendPlayerCommand(3);
		activity.app.recordOpenCount++;
		Intent intent1 = new Intent();
		intent1.setClass(activity, Mp3RecordActivity.class);
		activity.startActivity(intent1);
	}

	final WhwnMainActivity activity;
}
