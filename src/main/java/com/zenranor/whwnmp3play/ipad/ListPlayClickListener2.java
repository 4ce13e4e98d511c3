/*
 * Opens ListPlayActivity from the main screen. It clears the pressed look of the four tab buttons,
 * stops gcService when app.visible is set, and sets switchingActivity. It then starts the activity
 * with FLAG_ACTIVITY_NO_HISTORY, so the activity is not kept in the back stack once the user
 * leaves it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ListPlayClickListener2
	implements View.OnClickListener
{
	ListPlayClickListener2(WhwnMainActivity activity)
	{
		this.activity = activity;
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
		Intent intent1 = new Intent();
		intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent1.setClass(activity, ListPlayActivity.class);
		activity.startActivity(intent1);
	}

	final WhwnMainActivity activity;
}
