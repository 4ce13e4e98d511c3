/*
 * Updates LocalMp3Activity's footer, seek bar and list from broadcasts it receives, keyed by the
 * int "playtime" extra. The values -3, -4, -11111 and -33333 are commands, and other values are
 * progress or pause states. currentName, currentDesc and duration are shared with the activity,
 * which primes them in onCreate and sendServiceCommand(5).
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LocalMp3ActivityReceiver extends BroadcastReceiver {
	 
	public boolean isPlaying=false;
	public String  currentName="";
	public String  currentDesc="";
	public int    duration=0;
	
	final LocalMp3Activity activity;
	
	public LocalMp3ActivityReceiver(LocalMp3Activity activity)
	{
		super();
		this.activity = activity;
		isPlaying=false;
		currentName="";
		duration=0;
	}	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle myBundle = intent.getExtras();		
		// A missing "playtime" key reads as 0 and is treated as a progress update.
		int playpos = myBundle.getInt("playtime");
		// -3 redraws the footer from the stored name and description, then sets the play button:
		// play_video_bn when stopped or paused, pause_video_bn while playing.
		if(playpos==-3)
		{
			activity.titleText.setText(LocalMp3Activity.baseName(currentName));
			activity.timeText.setText(activity.receiver.currentDesc);
			if(!activity.app.isPcmRunning())
		     {	
				 activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
				 activity.timeText.setText("播放结束");
		     }
			else if(activity.app.isPlaybackPaused())
			     {					
				    activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			     }				    
		     else {						
		           	activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			 }
		}
		else if(playpos==-11111)
			{
			  activity.mp3Files=null;
			  activity.loadFileInfo();
			  activity.refreshList();
			  activity.updateSelection(false); 
			}
		else if(playpos==-33333)
		{
			    activity.receiver.duration = activity.app.trackTime;
			if(activity.app.trackTitle.length()>1)
			{
				activity.titleText.setText(activity.app.trackTitle);
			    currentName = activity.app.trackTitle;
			}
			else
			{
		    	activity.titleText.setText(LocalMp3Activity.baseName(activity.app.mp3Path));
		        currentName = LocalMp3Activity.baseName(activity.app.mp3Path);
		    }
			activity.timeText.setText("开始播放 "+activity.receiver.duration+"秒");
			activity.currentMp3Name = activity.app.mp3Path;
			if(activity.listAdapter!=null)	    		
				activity.listAdapter.setExpanded(true);
	        activity.updateSelection(false);
			if(!activity.app.isPcmRunning())
		    {	
				 activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
				 
		    }
			else if(activity.app.isPlaybackPaused())
			    {					
				    activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			    }				    
			 else {						
				    activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			 }
		}
		else if(playpos==-4)
		{
		    String playName  =  myBundle.getString("playname");
		    String playDesc  =  myBundle.getString("playdesc");
		    activity.receiver.duration  =  myBundle.getInt("alltime");
		    activity.titleText.setText(LocalMp3Activity.baseName(playName));					
	        activity.timeText.setText(playDesc);
			currentName = playName;
			activity.receiver.currentDesc=playDesc;
	        if(!activity.app.isPcmRunning())
		     {	
	        	activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
	        	activity.timeText.setText("播放结束");
		     }
			else if(activity.app.isPlaybackPaused())
			     {					
				    activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			     }				    
		     else {						
		    	 activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			 }
		}
		else
		{
			// Reached for non-negative positions once a duration is known; negative positions fall
			// through to the checks below. For example, playpos 65000 with duration 215 shows
			// "desc 65/215秒".
			if(duration>0&&playpos>=0)
		    {
			    activity.seekBar.setProgress((int)(((float)playpos/(float)this.duration)));
			    activity.timeText.setText(activity.receiver.currentDesc+" "+playpos/1000+"/"+activity.receiver.duration+"秒");
			}     
			else if(playpos==-1)
			{
				activity.timeText.setText(activity.receiver.currentDesc+"  暂停播放");
			}				
			else if((playpos==-2))
			{
				activity.timeText.setText(activity.receiver.currentDesc+"  ");
			}
			// Only positive positions are stored and signalled to progressHandler, so 0 and the
			// negative codes never send a message.
			if(playpos>0)
			{
			   activity.lastProgressTime = playpos;
			   activity.progressHandler.sendMessage(activity.progressHandler.obtainMessage());
			}
			activity.titleText.setText(LocalMp3Activity.baseName( currentName ));
		}	
	}
}
