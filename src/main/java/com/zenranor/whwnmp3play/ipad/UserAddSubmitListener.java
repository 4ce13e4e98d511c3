package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class UserAddSubmitListener implements OnClickListener {
	
	final UserAddActivity addActivity;
	
	UserAddSubmitListener(UserAddActivity userAddActivity) {
		addActivity = userAddActivity;
	}

	public final void onClick(View v) {
		Toast toast;
		String tmpCheck = addActivity.nameEdit.getText().toString();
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
			toast = Toast.makeText(addActivity.getApplicationContext(), "用户名称不能含有如下符号 ' & >< % | @，.请检查确认", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
	    	toast.show();
		}
		else
		{
			if ( tmpCheck == null || tmpCheck.length() < 4 || tmpCheck.length() > 30 )
			{
				toast = Toast.makeText(addActivity.getApplicationContext(), "用户名称不能是空，或长度小于4或大于30  请检查确认", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
		    	toast.show();
			}
			else
			{
		    	addActivity.tempName = tmpCheck;
		    	tmpCheck = addActivity.emailEdit.getText().toString();
		    	if ( tmpCheck == null || tmpCheck.length() < 6 || tmpCheck.length() > 30 )
				{
					toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆邮箱名称不能是空，或长度小于6或大于30  请检查确认", Toast.LENGTH_LONG);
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
			    	tmpCheck = addActivity.pass1Edit.getText().toString();
			    	if( tmpCheck.indexOf("'") >= 0 ||
							tmpCheck.indexOf("&") >= 0 || 
							tmpCheck.indexOf(">") >= 0 ||
							tmpCheck.indexOf("<") >= 0 ||
							tmpCheck.indexOf("|") >= 0  ||
							tmpCheck.indexOf("%") >= 0 
							)
			    	{
						toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆密码不能含有如下符号 ' & >< % |，请检查确认", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
				    	toast.show();
			    	}
			    	else if ( tmpCheck.length() < 6 || addActivity.pass1Edit.length() > 10 )
					{
						toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆密码不能是空，或长度小于6 或长度大于10 请检查确认", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
				    	toast.show();
					}
			    	else
			    	{
			    		String secondPass = addActivity.pass2Edit.getText().toString();
					    	
						if( secondPass.indexOf("'") >= 0 ||
								secondPass.indexOf("&") >= 0 || 
								secondPass.indexOf(">") >= 0 ||
								secondPass.indexOf("<") >= 0 ||
								secondPass.indexOf("|") >= 0  ||
								secondPass.indexOf("%") >= 0 
								)
				    	{
							toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆密码不能含有如下符号 ' & >< % |，请检查确认", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
					    	toast.show();
				    	}
						else if ( secondPass.length() < 6 || addActivity.pass2Edit.length() > 10 )
					    {
					    	toast = Toast.makeText(addActivity.getApplicationContext(), "用户登陆确认密码不能是空，或长度小于6 或长度大于10 请检查确认", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
					    	toast.show();
					    }
					    else		
					    {
							// 二次输入密码，不相同
							if( !secondPass.equals(tmpCheck) )
							{
								toast = Toast.makeText(addActivity.getApplicationContext(), "二次输入的密码不相同，请检查确认", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
						    	toast.show();
							}
							else
							{
						    	addActivity.tempPass = tmpCheck;
						    	addActivity.tempQq = addActivity.qqEdit.getText().toString();
						    	addActivity.tempMobile = addActivity.mobileEdit.getText().toString();
						    	// 检查 qq 合法
						    	if ( addActivity.tempQq.length() > 1 && 
						    			(UserAddActivity.isDigitsOnly(addActivity.tempQq) == false || addActivity.tempQq.length() > 15) )
						    	{
									toast = Toast.makeText(addActivity.getApplicationContext(), "QQ号不能是字符，或不是真实的QQ号码  请检查确认", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
							    	toast.show();
						    	}
						    	// 检查 电话号码
						    	else if ( addActivity.tempMobile.length() > 1 && 
						    			(UserAddActivity.isDigitsOnly(addActivity.tempMobile) == false || addActivity.tempMobile.length() > 15) )
						    	{
									toast = Toast.makeText(addActivity.getApplicationContext(), "电话号码不能是字符，或不是真实的电话号码  请检查确认", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
							    	toast.show();
						    	}
						    	// 检查 电话号码 和QQ号，必须有一个输入
						    	else if( addActivity.tempMobile.length() <= 0 && addActivity.tempQq.length() <= 0 )
						    	{
									toast = Toast.makeText(addActivity.getApplicationContext(), "电话号码或QQ号必须有一个输入  请检查确认", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0); //将Toast在窗口中居中
							    	toast.show();
						    	}
						    	else
						    	{
							    	Thread apply = new Thread(addActivity.submitTask);
							    	apply.start();
						    	}
							}
					    }
			    	}
				}
			}
		}
	}
}
