/*
 * Opens WhwnMainActivity from the floating window. FLAG_ACTIVITY_NEW_TASK is needed because the
 * caller is a Service context, not an Activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ServiceOpenMainClickListener
	implements View.OnClickListener
{
	ServiceOpenMainClickListener(gcService service)
	{
		this.service = service;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(service, WhwnMainActivity.class);
		service.startActivity(intent);
	}

	final gcService service;
}
