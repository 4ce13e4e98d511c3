/*
 * Launches Mp3PlayActivity with the app's current mp3, lyric and picture paths in the intent
 * extras, then sends message 11 to the record activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OpenPlayerClickListener implements View.OnClickListener {
	final Mp3RecordActivity activity;

	OpenPlayerClickListener(Mp3RecordActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mp3name", this.activity.app.mp3Path);
		bundle.putString("lrcname", this.activity.app.lrcPath);
		bundle.putString("picname", this.activity.app.picPath);
		// The value 999998 is written both as the mp3source extra and to app.limit; keep the two
		// in step if either changes.
		bundle.putInt("mp3source", 999998);
		this.activity.app.limit = 999998;
		intent.putExtras(bundle);
		intent.setClass(this.activity, Mp3PlayActivity.class);
		this.activity.startActivity(intent);
		this.activity.sendMessage(11);
	}
}
