package com.zenranor.whwnmp3play.ipad;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

final class UserAddRequestTask implements Runnable {
	final UserAddActivity addActivity;
	
	UserAddRequestTask(UserAddActivity userAddActivity) { 
		addActivity = userAddActivity;
	}
	public final void run() {
		try{
			URL url = new URL("http://www.player-service.example/User/remode_adduser.asp");
	    	
	    	URLConnection connection = url.openConnection();
	    	connection.setDoOutput(true);
	    	
	    	OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "gb2312");
	    	
	    	if( addActivity.tempQq == null || addActivity.tempQq.length() < 2)
	    	{
	    		addActivity.tempQq = "0";
	    	}
	    	if( addActivity.tempMobile == null || addActivity.tempMobile.length() < 2)
	    	{
	    		addActivity.tempMobile = "0";
	    	}
	    	String addStr = "user="+URLEncoder.encode(addActivity.tempName, "gb2312")+"&pass="+URLEncoder.encode(addActivity.tempPass, "gb2312")+"&qq="+addActivity.tempQq+"&mobile="+addActivity.tempMobile+"&email="+URLEncoder.encode(addActivity.tempEmail, "gb2312");
	    	
	    	TelephonyManager tm = (TelephonyManager) addActivity.getSystemService(Context.TELEPHONY_SERVICE);
	    	String tmDevice = tm.getDeviceId();
	    	
	    	String androidVer = Build.MODEL+"-"+Build.VERSION.SDK+"-"+Build.VERSION.RELEASE;
	    	
	    	if( tmDevice == null || tmDevice.length() < 2)
	    	{
	    		tmDevice = "0";
	    	}
	    	String mviCode = "2.1.1.2015012018_PAD";
	    	if( mviCode == null || mviCode.length() < 2)
	    	{
	    		mviCode = "0";
	    	}
	    	if( androidVer == null || androidVer.length() < 2)
	    	{
	    		androidVer = "0";
	    	}
	    	addStr = addStr + "&No="+tmDevice + "&Ver="+mviCode + "&sVer="+androidVer+"&soft=mp3play_pad_android";
	    	
	    	out.write(addStr);
	    	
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
	    		addActivity.checkState = -1; // 网络连接失败
		    	addActivity.emptyText = "用户名称 "+addActivity.tempName+" 无法注册   网络通信失败";
		    	addActivity.handler.postDelayed(addActivity.registerTask, 500);
	    	}
	    	else
	    	{
		    	
		    	StringTokenizer st = new StringTokenizer(resultStr, "|");
		    	List<String> checkResult = new ArrayList<String>();
		    	while (st.hasMoreTokens()) 
		    	{
		    		checkResult.add(st.nextToken());
		    	}
		    	
		    	if( checkResult.size() >= 2)
		    	{
		    		if( checkResult.get(0).equals("ok") )
		    		{
			    		addActivity.app.saveLogin(addActivity.tempName, addActivity.tempPass);
				    	addActivity.checkState = 9999;
				    	addActivity.emptyText = "用户名称 "+addActivity.tempName+" 注册成功  下次可以登陆使用";
				    	
						if( checkResult.size() >= 5)
						{
							int weiboPermit = Integer.parseInt(checkResult.get(2).trim());
							int cmppRetry = Integer.parseInt(checkResult.get(3).trim());
							int minPeriod = Integer.parseInt(checkResult.get(4).trim());
							if( minPeriod > 30)
							{
								addActivity.app.talkInfoGet = minPeriod;
							}
							if( weiboPermit > 2 && weiboPermit > 22 &&  !addActivity.app.registered)
							{
								if( cmppRetry > 5)
								{
									addActivity.app.checkDateDays = cmppRetry;
								}
								// cmpp通道没有所存，启动新的
								Intent serviceIntent = new Intent();
								serviceIntent.putExtra("MSG", 160);
								serviceIntent.setClass(addActivity, DownService.class);
								addActivity.startService(serviceIntent);
							}
						}
				    	
	    		    	addActivity.handler.postDelayed(addActivity.registerTask, 500);
		    		}
		    		else
		    		{
				    	addActivity.checkState = -1;
				    	addActivity.emptyText = "用户名称 "+addActivity.tempName+" 无法注册  "+checkResult.get(1);
	    		    	addActivity.handler.postDelayed(addActivity.registerTask, 500);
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
			addActivity.checkState = -1;
			addActivity.emptyText = "用户名称 "+addActivity.tempName+" 无法注册   网络通信失败";
			addActivity.handler.postDelayed(addActivity.registerTask, 500);
		}
	}
}
