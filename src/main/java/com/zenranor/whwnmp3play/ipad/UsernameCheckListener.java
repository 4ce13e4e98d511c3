package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class UsernameCheckListener implements OnClickListener {
	final UserAddActivity addActivity;
	
	UsernameCheckListener(UserAddActivity userAddActivity) {
		addActivity = userAddActivity;
	}

	public final void onClick(View v) {
		Toast toast;
		String tmpCheck = addActivity.nameEdit.getText().toString();
		// 用户名不能有 ' & @ . >< |  % 等特殊字符
		if( tmpCheck.indexOf("'") >= 0 ||
				tmpCheck.indexOf("&") >= 0 || 
				tmpCheck.indexOf("@") >= 0 ||
				tmpCheck.indexOf(".") >= 0 ||
				tmpCheck.indexOf(">") >= 0 ||
				tmpCheck.indexOf("<") >= 0 ||
				tmpCheck.indexOf("|") >= 0  ||
				tmpCheck.indexOf("%") >= 0 
				)
		{
			toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆名称不能含有如下符号 ' & >< % | @ .，请检查确认", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
	    	toast.show();
		}
		else
		{
			if ( tmpCheck == null || tmpCheck.length() < 4 || tmpCheck.length() > 30 )
			{
				toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆名称不能是空，或长度小于4或大于30  请检查确认", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
		    	toast.show();
		    	
			}
			else
			{
		    	addActivity.tempName = tmpCheck;
		    	Thread apply = new Thread(addActivity.nameCheckTask);
		    	apply.start();
			}
		}
	}
}
