/*
 * Opens LocalMp3Activity after the usual tab reset, the gcService stop when app.visible is set,
 * and the switchingActivity mark. It also increments localMp3OpenCount. No NO_HISTORY flag is set,
 * so this activity stays in the back stack.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class LocalMp3ClickListener
	implements View.OnClickListener
{
	LocalMp3ClickListener(WhwnMainActivity activity)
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
		activity.app.localMp3OpenCount++;
		activity.app.switchingActivity = true;
		Intent intent1 = new Intent();
		intent1.setClass(activity, LocalMp3Activity.class);
		activity.startActivity(intent1);
	}

	final WhwnMainActivity activity;
}
