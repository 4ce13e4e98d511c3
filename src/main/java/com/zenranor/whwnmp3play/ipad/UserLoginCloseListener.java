package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;

final class UserLoginCloseListener implements OnClickListener {
	final UserLoginActivity loginActivity;
	
	UserLoginCloseListener(UserLoginActivity userLoginActivity) {
		loginActivity = userLoginActivity;
	}
	public final void onClick(View v) {
		loginActivity.finish();
	}
}
