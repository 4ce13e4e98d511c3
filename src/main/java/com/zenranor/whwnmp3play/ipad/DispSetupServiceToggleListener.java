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
		// Returns early when the switch already matches serviceEnabled, so the service is not
		// started twice.
		if (isChecked == activity.app.serviceEnabled)
			return;
		if (isChecked)
		{
			if (activity.app.serviceEnabled == false)
			{
				activity.app.serviceEnabled = isChecked;
				Intent intent = new Intent(activity, gcService.class);
				intent.putExtra("MSG", 300);
				activity.startService(intent);
			}
		}
		else
		{
			// The service is stopped only if serviceStarted is set. Otherwise only the flag
			// changes.
			if (activity.app.serviceStarted == true)
			{
				activity.app.serviceEnabled = isChecked;
				Intent intent = new Intent(activity, gcService.class);
				activity.stopService(intent);
			}
		}
		// Every call that passes the first check stores the new flag and saves settings.
		activity.app.serviceEnabled = isChecked;
		activity.saveSettings();
	}
}
