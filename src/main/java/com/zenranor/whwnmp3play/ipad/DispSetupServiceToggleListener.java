package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.widget.CompoundButton;

final class DispSetupServiceToggleListener implements
		CompoundButton.OnCheckedChangeListener
{
	final DispSetupActivity activity;

	DispSetupServiceToggleListener(DispSetupActivity dispsetupactivity)
	{
		super();
		activity = dispsetupactivity;
	}
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Returns early when the switch already matches fgcControl, so the service is not
		// started twice.
		if (isChecked == activity.app.fgcControl)
			return;
		if (isChecked)
		{
			if (activity.app.fgcControl == false)
			{
				activity.app.fgcControl = isChecked;
				Intent intent = new Intent(activity, gcService.class);
				intent.putExtra("MSG", 300);
				activity.startService(intent);
			}
		}
		else
		{
			// The service is stopped only if its window is shown (visible). Otherwise only the flag
			// changes.
			if (activity.app.visible == true)
			{
				activity.app.fgcControl = isChecked;
				Intent intent = new Intent(activity, gcService.class);
				activity.stopService(intent);
			}
		}
		// Every call that passes the first check stores the new flag and saves settings.
		activity.app.fgcControl = isChecked;
		activity.saveSettings();
	}
}
