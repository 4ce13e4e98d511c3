package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class EmailCheckListener implements OnClickListener {
	
	final UserAddActivity addActivity;
	
	EmailCheckListener(UserAddActivity userAddActivity) {
		addActivity = userAddActivity;
	}

	public final void onClick(View v) {
		Toast toast;
		String tmpCheck = addActivity.emailEdit.getText().toString();
		// email 不能有 ' & >< |  % 等特殊字符
		if( tmpCheck.indexOf("'") >= 0 ||
				tmpCheck.indexOf("&") >= 0 || 
				tmpCheck.indexOf(">") >= 0 ||
				tmpCheck.indexOf("<") >= 0 ||
				tmpCheck.indexOf("|") >= 0  ||
				tmpCheck.indexOf("%") >= 0 
				)
		{
			toast = Toast.makeText(addActivity.getApplicationContext(), "电子邮箱名称不能含有如下符号 ' & >< % |，请检查确认", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
	    	toast.show();
		}
		else
		{
			if ( tmpCheck == null || tmpCheck.length() < 6 || tmpCheck.length() > 30 )
			{
				toast = Toast.makeText(addActivity.getApplicationContext(), "电子邮箱名称不能是空，或长度小于6或大于30  请检查确认", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
		    	toast.show();
			}
			// 不是电子邮箱
			else if ( tmpCheck.indexOf("@") <= 0 || tmpCheck.indexOf("@") > tmpCheck.length()-3 || tmpCheck.indexOf(".") <= 0)
			{
				toast = Toast.makeText(addActivity.getApplicationContext(), "不是真实的电子邮件  请检查确认", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
		    	toast.show();
			}
			else
			{
		    	addActivity.tempEmail = tmpCheck;
		    	Thread apply = new Thread(addActivity.emailCheckTask);
		    	apply.start();
			}
		}
	}

}
