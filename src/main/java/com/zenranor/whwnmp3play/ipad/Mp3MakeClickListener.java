/*
 * Opens Mp3MakeActivity. It resets the tab buttons, stops gcService when app.visible is set, sends
 * command 3, and waits 500 ms. It then bumps makeOpenCount, stops PlayerService, and starts the
 * activity with FLAG_ACTIVITY_NO_HISTORY. The order is fixed, so command 3 reaches the player
 * before PlayerService is stopped.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class Mp3MakeClickListener
	implements android.view.View.OnClickListener
{

	Mp3MakeClickListener(WhwnMainActivity whwnmainactivity)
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
		try
		{
			// This sleep blocks the thread running onClick, normally the UI thread, for half a
			// second. If interrupted, the trace is printed and the flow continues.
			Thread.sleep(500L);
		}
		catch(InterruptedException interruptedexception)
		{
			interruptedexception.printStackTrace();
		}
		activity.app.makeOpenCount++;
		Intent intent1 = new Intent(activity, PlayerService.class);
		activity.stopService(intent1);
		Intent intent2 = new Intent();
		intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent2.setClass(activity, Mp3MakeActivity.class);
		activity.startActivity(intent2);
	}

	final WhwnMainActivity activity;
}
