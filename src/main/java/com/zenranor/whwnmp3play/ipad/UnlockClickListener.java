package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * 锁屏界面解锁按钮：向 UnlockHandler 发送 MSG_UNLOCK。
 */
final class UnlockClickListener implements View.OnClickListener
{
	final LockScreenActivity activity;

	UnlockClickListener(LockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.unlockHandler.sendEmptyMessage(LockScreenActivity.MSG_UNLOCK);
	}
}
