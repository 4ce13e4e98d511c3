package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class QqLoginUnavailableListener implements OnClickListener {
	final UserLoginActivity loginActivity;
	
	QqLoginUnavailableListener(UserLoginActivity userLoginActivity) {
		loginActivity = userLoginActivity;
	}
	public final void onClick(View v) {
		Toast.makeText(loginActivity, "暂时没有提供QQ帐户登陆，请注册登陆", Toast.LENGTH_SHORT).show();
	}
}
