package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class WeiboLoginUnavailableListener implements OnClickListener {
	final UserLoginActivity loginActivity;
	
	WeiboLoginUnavailableListener(UserLoginActivity userLoginActivity) {
		loginActivity = userLoginActivity;
	}
	public final void onClick(View v) {
		Toast.makeText(loginActivity, "暂时没有提供微博帐户登陆，请注册登陆", Toast.LENGTH_SHORT).show();
	}
}
