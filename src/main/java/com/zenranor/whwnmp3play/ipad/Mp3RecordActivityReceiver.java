/*
 * Turns broadcast intents into UI updates on the owning recording activity: the integer "playtime"
 * extra picks the action, with negative sentinel codes selecting special cases and other values
 * treated as playback position. The receiver caches track name, description and duration between
 * broadcasts. The -4 message fills that cache, and -3 and the default branch read it back. PCM
 * samples are read on -999 and drawn by posting the activity's tick runnable to its UI handler.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Mp3RecordActivityReceiver extends BroadcastReceiver {
	final Mp3RecordActivity activity;
	public boolean active = false;
	public String playName = "";
	public String playDesc = "";
	public int durationMs = 0;
	
	public Mp3RecordActivityReceiver(Mp3RecordActivity arg)
	{
		super();
		activity = arg;
		active = false;
		playName = "";
		durationMs = 0;
	}
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		int playTime;
		Bundle bundle= arg1.getExtras();
		//定义一个Bundle对象用来获取从Service中传过来的消息 
		playTime = bundle.getInt("playtime");
		if (playTime == -999)
		{
			int playLen = bundle.getInt("playlen");		
			if (playLen > 0 && activity.audioView != null)
			{
				// Fills the activity's sample buffer. The count is stored in pcmCount before the
				// tick runnable is posted, so the runnable sees the fresh length; zero or negative
				// counts post nothing.
				int playCount = activity.app.readPcm(activity.sampleBuffer);
				if (playCount > 0  && activity.audioView != null)
				{
					activity.pcmCount = playCount;			
	 				activity.uiHandler.post(activity.tickRunnable);
				}      
			}
		}else			
		if (playTime == -33)
		{
			String playName = bundle.getString("playname");
			String playDesc = bundle.getString("playdesc");
			activity.footerName.setText(playName);
			activity.footerInfo.setText(playDesc);
			activity.playSeekBar.setProgress(0);
		}else
		if (playTime == -333)
		{
			long allTime = bundle.getLong("alltime");
			long time = bundle.getLong("time");
			
			// Worked example: durationMs 90000 gives allSecond 90; with time 30 and allTime 60,
			// second is 90*30/60 = 45.
			int allSecond = activity.durationMs/1000;				
			int second =( allTime > 0 ) ? (int)(allSecond * time / allTime) : 0;
			activity.footerName.setText("正在录音转换");
			activity.footerInfo.setText("正在转换   " + second + "/" + allSecond + "秒");
			// The guard avoids dividing by zero. With the numbers above, progress becomes
			// 30*1000/60 = 500.
			if (allTime > 0 )
				activity.playSeekBar.setProgress((int)(time * 1000 /allTime));
		}else				
		if (playTime == -3)
		{
			activity.footerName.setText(playName);
			activity.footerInfo.setText(activity.receiver.playDesc);
			// The play image shows when PCM is stopped or paused; the pause image shows only while
			// it is running and not paused.
			if (!activity.app.isPcmRunning())
			{
				activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));				
			}
			else
			{
				if (activity.app.isPlaybackPaused())
				{
					activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));					
				}else
					activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));	
			}
		}
		else			
		if (playTime == -4)
		{
			String playName = bundle.getString("playname");
			String playDesc = bundle.getString("playdesc");
			// Caches the duration read by the -333 and default branches.
			activity.receiver.durationMs = bundle.getInt("alltime");
			activity.footerName.setText(playName);
			activity.footerInfo.setText(playDesc);
			this.playName = playName;
			activity.receiver.playDesc = playDesc;
			if (!activity.app.isPcmRunning())
			{
				activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));				
			}
			else
			{
				if (activity.app.isPlaybackPaused())
				{
					activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));					
				}else
					activity.playFooterButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));	
			}
		}else			
		{	
			// Position updates apply only once a duration is known and the time is not negative.
			// Otherwise -1 marks pause and -2 clears the status text.
			if (durationMs > 0 && playTime >= 0)
			{
				activity.playSeekBar.setProgress( playTime / durationMs);
				activity.footerInfo.setText(activity.receiver.playDesc + " " + playTime / 1000 + "/" + activity.receiver.durationMs + "秒");
			}else
			if (playTime == -1)
			{
				activity.footerInfo.setText(activity.receiver.playDesc + "  暂停播放"  );			
			}else
			if (playTime == -2)
			{
				activity.footerInfo.setText(activity.receiver.playDesc + "  "  );
			}
			// Every default-branch message re-applies the cached track name to the footer.
			String playName = this.playName;
			activity.footerName.setText(playName);
		}
	}

}
