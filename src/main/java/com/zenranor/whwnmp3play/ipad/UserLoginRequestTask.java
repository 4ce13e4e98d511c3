package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class UserLoginRequestTask implements Runnable {
	final UserLoginActivity loginActivity;
	
	UserLoginRequestTask(UserLoginActivity userLoginActivity) {
		loginActivity = userLoginActivity;
	}
	public final void run() {
		try{
			URL url = new URL("http://www.player-service.example/User/remode_login.asp");
	    	
	    	URLConnection connection = url.openConnection();
	    	connection.setDoOutput(true);
	    	
	    	TelephonyManager tm = (TelephonyManager) loginActivity.getSystemService(Context.TELEPHONY_SERVICE);
	    	String tmDevice = tm.getDeviceId();
	    	if( tmDevice == null || tmDevice.length() < 2)
	    	{
	    		tmDevice = "0";
	    	}
	    	
	    	OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "gb2312");
	    	
	    	String urlPara = "";
	    	
	    	urlPara += "&para"+"1"+"="+Integer.toString(loginActivity.app.userPara1);
	    	urlPara += "&para"+"2"+"="+Integer.toString(loginActivity.app.userPara2);
	    	urlPara += "&para"+"3"+"="+Integer.toString(loginActivity.app.userPara3);
	    	urlPara += "&para"+"4"+"="+Integer.toString(loginActivity.app.userPara4);
	    	urlPara += "&para"+"5"+"="+Integer.toString(loginActivity.app.userPara5);
	    	urlPara += "&para"+"6"+"="+Integer.toString(loginActivity.app.userPara6);
	    	
	    	out.write("user="+URLEncoder.encode(loginActivity.userId, "gb2312")+"&pass="+URLEncoder.encode(loginActivity.password, "gb2312")+"&hardno="+tmDevice+"&mode=2"+"&sver="+ "2.1.1.2015012018_PAD" +"&softno=1001"+urlPara);
	    	out.flush();
	    	out.close();
	    	
	    	StringBuffer sb = new StringBuffer();
	    	InputStream is = connection.getInputStream();
	    	
	    	while (is.read() != -1) {
	    		byte[] bytes = new byte[is.available()];
	    		is.read(bytes);
		    	sb.append(new String(bytes,"gb2312"));
	    	} 
	    	is.close();

	    	String resultStr = sb.toString();
	    	
	    	if( resultStr == null || resultStr.length() <= 1)
	    	{
	    		loginActivity.loginState = -2; // 网络连接失败
	    		loginActivity.emptyText = "用户名称 "+loginActivity.userId+" 无法注册  网络通信失败";
	    		loginActivity.handler.postDelayed(loginActivity.loginTask, 500);
	    	}
	    	else
	    	{
		    	
		    	StringTokenizer st = new StringTokenizer(resultStr, "|");
		    	List<String> checkResult = new ArrayList<String>();
		    	while (st.hasMoreTokens()) 
		    	{
		    		checkResult.add(st.nextToken());
		    	}
		    	
		    	if( checkResult.size() >= 2 )
		    	{
			    	if( checkResult.get(0).equals("ok") )
			    	{
				    	loginActivity.app.userPara1 = 0;
				    	loginActivity.app.userPara2 = 0;
				    	loginActivity.app.userPara3 = 0;
				    	loginActivity.app.userPara4 = 0;
				    	loginActivity.app.userPara5 = 0;
				    	loginActivity.app.userPara6 = 0;
				    	loginActivity.app.saveUserPara(); // 重新设置一次
				    	
						if( checkResult.size() >= 5)
						{
							int weiboPermit = Integer.parseInt(checkResult.get(2).trim());
							int localCmppId = Integer.parseInt(checkResult.get(3).trim());
							if( localCmppId >= 0 && localCmppId != loginActivity.app.softPrice )
							{
								loginActivity.app.softPrice = localCmppId; // 修改为主机上指定的用户号
							}
							int cmppRetry = Integer.parseInt(checkResult.get(4).trim());
							if( checkResult.size() >= 6 )
							{
								int minPeriod = Integer.parseInt(checkResult.get(5).trim());
								if( minPeriod > 30)
								{
									loginActivity.app.talkInfoGet = minPeriod;
								}
								if( checkResult.size() >= 7 )
								{
									loginActivity.app.bindName = checkResult.get(6).trim();
								}
								if( checkResult.size() >= 8 )
								{
									loginActivity.app.bindPhone = checkResult.get(7).trim();
								}
								if( checkResult.size() >= 9 )
								{
									loginActivity.app.bindEmail = checkResult.get(8).trim();
								}
							}
							if( weiboPermit > 2 && weiboPermit > 22 &&  !loginActivity.app.registered)
							{
								if( cmppRetry > 5)
								{
									loginActivity.app.checkDateDays = cmppRetry;
								}
								// cmpp通道没有所存，需要重新启动
								Intent serviceIntent = new Intent();
								serviceIntent.putExtra("MSG", 160);
								serviceIntent.setClass(loginActivity, DownService.class);
								loginActivity.startService(serviceIntent);
							}
						}
				    	
				    	loginActivity.loginState = 0;
				    	loginActivity.emptyText = "用户名称 "+loginActivity.userId+" 登陆成功";
				    	loginActivity.handler.postDelayed(loginActivity.loginTask, 500);
			    	}
			    	else
			    	{
				    	loginActivity.loginState = -1;
				    	loginActivity.emptyText = "用户名称 "+loginActivity.userId+" 登陆失败[如未注册，请先注册]  "+checkResult.get(1);
				    	loginActivity.handler.postDelayed(loginActivity.loginTask, 500);
			    	}
		    	}
	    	}
		}
		catch( MalformedURLException murle)
		{
			murle.printStackTrace();
		}
		catch( IOException ioe )
		{
			ioe.printStackTrace();
			loginActivity.loginState = -2;
			loginActivity.emptyText = "用户名称 "+loginActivity.userId+" 无法注册  网络通信失败";
			loginActivity.handler.postDelayed(loginActivity.loginTask, 500);
		}
	}
}
