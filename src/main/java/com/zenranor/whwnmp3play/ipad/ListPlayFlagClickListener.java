/*
 * Opens ListPlayActivity with FLAG_ACTIVITY_NO_HISTORY, the same steps as the other list-play
 * listener. It first resets all four tab buttons, stops gcService if app.visible is true, and
 * marks app.switchingActivity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ListPlayFlagClickListener
	implements View.OnClickListener
{
	ListPlayFlagClickListener(WhwnMainActivity activity)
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
