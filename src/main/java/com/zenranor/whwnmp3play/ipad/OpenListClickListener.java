package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

/**
 * 列表按钮点击监听。
 * 点击后跳转到 ListPlayActivity。
 */
final class OpenListClickListener implements View.OnClickListener {

	final NetMp3Activity activity;

	OpenListClickListener(NetMp3Activity a) {
		activity = a;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		// With NO_HISTORY, ListPlayActivity is not kept in the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setClass(activity, ListPlayActivity.class);
		activity.startActivity(intent);
	}
}
