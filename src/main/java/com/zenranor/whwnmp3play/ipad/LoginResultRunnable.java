package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.widget.Toast;

final class LoginResultRunnable implements Runnable {
	final UserLoginActivity loginActivity;
	
	LoginResultRunnable(UserLoginActivity userLoginActivity) {
		loginActivity = userLoginActivity;
	}
	public final void run() {
		Toast toast;
		if( loginActivity.loginState == 9999 || loginActivity.loginState == 0 )
		{
			toast = Toast.makeText(loginActivity.getApplicationContext(), "成功  "+loginActivity.emptyText, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
	    	toast.show();
	    	
	    	if( loginActivity.app.username.length() < 3 )
	    	{
	    		loginActivity.app.saveLogin(loginActivity.userId, loginActivity.password);
	    	}
	    	
	    	loginActivity.app.saveLoginDate();
			
			loginActivity.app.loggedIn = true; // 成功注册且登陆过
			loginActivity.app.loginVerified = true;
			
			loginActivity.titleText.setText("欢迎"+loginActivity.app.username+"用户");
		}
		else
		{
			toast = Toast.makeText(loginActivity.getApplicationContext(), "失败  "+loginActivity.emptyText, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
	    	toast.show();
		}
		loginActivity.handler.removeCallbacks(loginActivity.loginTask);
	}
}
