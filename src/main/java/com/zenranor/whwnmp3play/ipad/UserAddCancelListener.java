package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;

final class UserAddCancelListener implements OnClickListener {
	
	final UserAddActivity addActivity;
	
	UserAddCancelListener(UserAddActivity userAddActivity) {
		addActivity = userAddActivity;
	}

	public final void onClick(View v) {
		addActivity.finish();
	}

}
