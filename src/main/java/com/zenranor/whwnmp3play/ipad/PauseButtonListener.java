/*
 * Click handler that starts, pauses or resumes playback of the current channel's song under mode 1
 * in activity.editMode; PlayButtonListener does the same under mode 0. After the guards (channel
 * index, touch lock, encoding, channel edit state, a song name longer than 3 characters) it takes
 * one of three paths. When playbackMode is this channel and playback runs in mode 1, the click
 * only toggles audioTrack and swaps the nextButton icon. Otherwise it stops any running playback
 * by clearing playbackRunning and waiting one second, sets editMode to 1 and calls startPlayback
 * with the mode 1 icons.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class PauseButtonListener implements View.OnClickListener {
    final Mp3MakeActivity activity;

    PauseButtonListener(Mp3MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        // Only channel indexes below 5 are handled; any other value makes the click do nothing.
        if (activity.currentChannelIndex < 5)
        {
    	  
    	  // A touch-locked channel ignores the click and shows no message.
    	  if (activity.channelViews[activity.currentChannelIndex].touchLocked ) {
				return;
			}	
     
        if (activity.encodingActive  ) {
			
		  
       		Toast toast = Toast.makeText(activity.getApplicationContext(), "输出正在播放或转换 无法播放", Toast.LENGTH_LONG);       		
		  toast.setGravity(Gravity.CENTER, 0, 0);
   		       toast.show();
   		       return;
		}
    
        if (activity.channelViews[activity.currentChannelIndex].editMode ) {
				
			  
       		Toast toast = Toast.makeText(activity.getApplicationContext(), "正在编辑状态 无法播放 ", Toast.LENGTH_LONG);       		
		  toast.setGravity(Gravity.CENTER, 0, 0);
	       toast.show();
		    return;
		}
   
    
      // A name of 3 characters or fewer counts as no source chosen and ends at the footer message
      // at the bottom.
      if (activity.channelViews[ activity.currentChannelIndex].songName .length()  > 3) {
    	   
    	  

          if (activity.playbackMode ==  activity.currentChannelIndex) {
		    	
		    	  if (activity.playbackRunning ) {
		    		    // editMode 0 means PlayButtonListener started the running playback, so
		    		    // this click restarts it in mode 1 instead of pausing it.
		    		    if  ( activity.editMode  == 0){
				      
				    	    // The flag is cleared first and the click thread sleeps one second
				    	    // before startPlayback, which gives whatever reads playbackRunning
				    	    // that long to end the old run.
				    	    activity. playbackRunning = false;
					      try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					         
				      activity.playFooterName.setText(activity.channelViews[activity.currentChannelIndex].songName);   
				            // Setting mode 1 before starting makes the next click on this listener
				            // take the pause/resume branch.
				            activity. editMode = 1;
				            if (activity.channelViews[activity.currentChannelIndex].editMode ) {
				  				
				    		  
				    	       		Toast toast = Toast.makeText(activity.getApplicationContext(), "该素材目前在编辑状态 无法播放", Toast.LENGTH_LONG);       		
				    			  toast.setGravity(Gravity.CENTER, 0, 0);
				    		       toast.show();
				            }else {

								activity.startPlayback();
				            	 activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
				            		 activity.nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choice_pause));
    	}
					} else {
						    
					        if (activity.audioTrack != null) {
					          // 2 is AudioTrack.PLAYSTATE_PAUSED, so a paused track resumes and a
					          // playing or stopped one is paused. Time is in whole seconds by
					          // integer division; for example, playPosition 45300 shows 45.
					          if (activity.audioTrack.getPlayState() == 2)
					          {
					            activity. audioTrack.play();
					            activity.playFooterTime.setText("播放  " + activity.playPosition / 1000 + "秒");
					            activity.playFooterName.setText( activity.channelViews[activity.currentChannelIndex].songName);
    					          
					            		 activity.nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choice_pause));
    					          
					          } else
					          {
					            activity.playFooterTime.setText("播放暂停  " + activity.playPosition / 1000 + "秒");
					            activity.audioTrack.pause();
					    			  
					    			 activity. nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chocie_play));
					    
					          }
					        }
			    	  }
		    	 
		    	  } else {
		    		   // Nothing is running here, so playback starts without the one-second wait.
		    		   activity. editMode =1;
		    		   activity.playFooterName.setText(activity.channelViews[activity.currentChannelIndex].songName);
		    		   
		    	            if (activity.channelViews[activity.currentChannelIndex].editMode ) {
		    	  				
		    	    		  
		    	    	       		Toast toast = Toast.makeText(activity.getApplicationContext(), "该素材目前在编辑状态 无法播放", Toast.LENGTH_LONG);       		
		    	    			  toast.setGravity(Gravity.CENTER, 0, 0);
		    	    		       toast.show();
		    	            }else {

		    	    	        activity.startPlayback();
		    	    	 activity.nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choice_pause));
		    	       	  activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));	 			         	  
		    	    }
				
			   }
		    	      
		      } else {
		    	  
		    	      // Another channel is the playback source, so any running playback is stopped
		    	      // with the same one-second wait before this channel starts in mode 1.
		    	      if (activity.playbackRunning ) {
		  			      // 延时等待开始远放
		    	    	  activity.playbackRunning = false;
		  			      try {
		  						Thread.sleep(1000);
		  					} catch (InterruptedException e) {
		  						e.printStackTrace();
		  					}
		  			         
		  			}
		    	    activity.playFooterName.setText(activity.channelViews[ activity.currentChannelIndex].songName);
				     activity. editMode = 1 ;
				     if (activity.channelViews[activity.currentChannelIndex].editMode ) {
	    				
						  
			       		Toast toast = Toast.makeText(activity.getApplicationContext(), "该素材目前在编辑状态 无法播放", Toast.LENGTH_LONG);       		
					  toast.setGravity(Gravity.CENTER, 0, 0);
				       toast.show();
					        }else {
						  
				    	       	  
				    	  activity.startPlayback();
	 
				    	  // The toggle shows its pause state.
				    	  activity.nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choice_pause));
				    	
				    	  activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
					
				              }
		    	   
			       } 
			  } else{
				   activity.playFooterTime.setText("没有选择原始素材，无法播放");
			  }
        }	    }}
