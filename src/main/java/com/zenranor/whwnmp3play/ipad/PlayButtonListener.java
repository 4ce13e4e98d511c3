/*
 * Click handler that mirrors PauseButtonListener under mode 0 in activity.editMode. It starts
 * playback of the current channel's song, or pauses and resumes it when that channel is already
 * running in mode 0. A restart clears playbackRunning and waits one second if playback is running,
 * then sets editMode to 0 and calls startPlayback. Here playButton carries the pause/play state,
 * and on each start nextButton is reset to chocie_play.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class PlayButtonListener implements View.OnClickListener {
    final Mp3MakeActivity activity;

    PlayButtonListener(Mp3MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
    
      // Channel indexes of 5 or more make the click do nothing.
      if (activity.currentChannelIndex < 5)
      {
    	  
    	  if (activity.channelViews[activity.currentChannelIndex].touchLocked ) {
				return;
			}	
        // The edit state is checked before the encoding flag here, the reverse of
        // PauseButtonListener, so when both are set the two listeners show different toasts.
        if (activity.channelViews[activity.currentChannelIndex].editMode ) {
				
			  
	       		Toast toast = Toast.makeText(activity.getApplicationContext(), "正在编辑状态 无法播放 ", Toast.LENGTH_LONG);       		
			  toast.setGravity(Gravity.CENTER, 0, 0);
		       toast.show();
			    return;
			}
        if (activity.encodingActive  ) {
			
		  
       		Toast toast = Toast.makeText(activity.getApplicationContext(), "输出正在播放或转换 无法播放", Toast.LENGTH_LONG);       		
		  toast.setGravity(Gravity.CENTER, 0, 0);
    		       toast.show();
    		       return;
		}

	
      // Song names of 3 characters or fewer fall through to the no-source message.
      if (activity.channelViews[activity.currentChannelIndex].songName .length() > 3 ) {
    	  
    	
    	  if (activity.playbackMode == activity.currentChannelIndex) {
    		  
    		  if (activity.playbackRunning ) {
    			  // A nonzero editMode means the running playback belongs to PauseButtonListener's
    			  // mode 1, so this click restarts it under mode 0.
    			  if (activity.editMode != 0) {
    		
		
    			  activity. playbackRunning =false;
			      try {
						// The one-second sleep after clearing playbackRunning gives whatever reads
						// that flag time to end the old run before a new one starts.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			         
			      activity.playFooterName.setText(activity.channelViews[activity.currentChannelIndex].songName);
			            activity.editMode = 0;
			            if (activity.channelViews[activity.currentChannelIndex].editMode ) {
			  				
			    		  
			    	       		Toast toast = Toast.makeText(activity.getApplicationContext(), "该素材目前在编辑状态 无法播放", Toast.LENGTH_LONG);       		
			    			  toast.setGravity(Gravity.CENTER, 0, 0);
			    		       toast.show();
			            }else {

			            	activity.startPlayback();
			            	// The icons are the opposite of PauseButtonListener's: playButton
			            	// shows pause_video_bn and nextButton goes back to chocie_play.
			            	activity.playButton
			                .setBackgroundDrawable(activity.getResources()
			                  .getDrawable(R.drawable.pause_video_bn));

			            activity.nextButton.setBackgroundDrawable(activity.getResources()
			                    .getDrawable(R.drawable.chocie_play));
			              }
			            } else {
			    			  
						        if (activity.audioTrack != null) {
						          // A track in AudioTrack.PLAYSTATE_PAUSED (2) resumes and
						          // playButton shows pause; any other state pauses it. For
						          // example, playPosition 45300 is shown as 45 seconds.
						          if (activity.audioTrack.getPlayState() == 2)
						          {
						        	  activity.audioTrack.play();
						            activity.playFooterTime.setText("播放  " + activity.playPosition / 1000 + "秒");
					                activity.playFooterName.setText(activity.channelViews[activity.currentChannelIndex].songName);
                                activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
						          } else
						          {
						            activity.playFooterTime.setText("播放暂停  " + activity.playPosition / 1000 + "秒");
						            activity. audioTrack.pause();
						           activity.playButton.setBackgroundDrawable(activity.getResources()
					                    .getDrawable(R.drawable.play_video_bn));
					                
						          }
						        }
			    		  
			    		  
			    		  
			    	
      		  }} else {
    			  			 
    			    // Nothing is running, so editMode becomes 0 before starting and the next click
    			    // here takes the pause/resume branch.
    			    activity.editMode =0;
    			    activity.playFooterName.setText(activity.channelViews[activity.currentChannelIndex].songName); 
    			    
    		            if (activity.channelViews[activity.currentChannelIndex].editMode ) {
    		  				
    		    		  
    		    	       		Toast toast = Toast.makeText(activity.getApplicationContext(), "该素材目前在编辑状态 无法播放", Toast.LENGTH_LONG);       		
    		    			  toast.setGravity(Gravity.CENTER, 0, 0);
    		    		       toast.show();
    		            }else {

						activity.startPlayback();
						activity.playButton.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.pause_video_bn));

						activity. nextButton.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.chocie_play));	
    		    	 }
		
	           }
    	  
    	  } else {
    		  
    		      // Another channel is the playback source, so it is stopped with the usual
    		      // one-second wait and then this channel starts under mode 0.
    		      if (activity.playbackRunning ) {
  			      // 延时等待开始远放
    		    	  activity.playbackRunning = false;
  			      try {
  						Thread.sleep(1000);
  					} catch (InterruptedException e) {
  						e.printStackTrace();
  					}
  			         
  			}
    	   			activity.playFooterName.setText(activity.channelViews[activity.currentChannelIndex].songName);
		        	 activity.editMode = 0;
		        if (activity.channelViews[activity.currentChannelIndex].editMode ) {
    				
			  
       		Toast toast = Toast.makeText(activity.getApplicationContext(), "该素材目前在编辑状态 无法播放", Toast.LENGTH_LONG);       		
		  toast.setGravity(Gravity.CENTER, 0, 0);
	       toast.show();
		        }else {
			  
    	   			 activity.startPlayback();
		        	 activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
		        	        activity. nextButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chocie_play));
    	}

    	  }  
	  } else{
		   // Reached when the channel's song name is too short to count as a source.
		   activity.playFooterTime.setText("没有选择原始素材，无法播放");
	  }
    	      
      } 
    	 
      
    }
  }
