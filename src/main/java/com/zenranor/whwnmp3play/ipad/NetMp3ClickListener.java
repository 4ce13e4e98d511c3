/*
 * Opens NetMp3Activity after resetting the four tab buttons, stopping gcService when app.visible
 * is set, and marking switchingActivity. It increments netMp3OpenCount and starts the activity
 * without NO_HISTORY, so the activity stays in the back stack.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class NetMp3ClickListener
	implements android.view.View.OnClickListener
{

	NetMp3ClickListener(WhwnMainActivity whwnmainactivity)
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
		activity.app.netMp3OpenCount++;
		Intent intent1 = new Intent();
		intent1.setClass(activity, NetMp3Activity.class);
		activity.startActivity(intent1);
	}

	final WhwnMainActivity activity;
}
