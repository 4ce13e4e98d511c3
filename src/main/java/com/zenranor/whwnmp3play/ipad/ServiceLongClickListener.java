/*
 * A long press on the floating window shows a long toast with a fixed message and stops gcService
 * through stopSelf. Returning true consumes the press, so no click follows it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.Toast;

final class ServiceLongClickListener
	implements android.view.View.OnLongClickListener
{
	ServiceLongClickListener(gcService gcService)
	{
		this.service = gcService;
	}

	public final boolean onLongClick(View view)
	{
		Toast.makeText(service.getApplicationContext(), "\u6D6E\u52A8\u6B4C\u8BCD\u7A97\u53E3\u6682\u65F6\u5173\u95ED", Toast.LENGTH_LONG).show();
		service.stopSelf();
		return true;
	}
	
	final gcService service;
}
