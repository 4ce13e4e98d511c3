/*
 * Turns a playback broadcast into a visualizer refresh. When the intent reports a positive
 * "playlen" and the owner has a picture view, it pulls the latest PCM block from the owner's
 * playApp into the owner's shared pcmBuffer. In display mode 2 with drawing enabled, it also
 * reduces that block to left and right levels. It then posts picRefreshTask to the owner's main
 * handler so drawing happens there. All results are written into fields of the owning
 * Mp3PlayActivity rather than returned.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Mp3PlayActivityPicReceiver extends BroadcastReceiver
{
  public boolean ready = false; 
  public String picPath = ""; 
  public String picInfo = ""; 
  public int picSize = 0;

  final Mp3PlayActivity owner;

  public Mp3PlayActivityPicReceiver(Mp3PlayActivity paramMp3PlayActivity)
  {
    
    this.owner = paramMp3PlayActivity;

    this.ready = false; 
    this.picPath = "";
    this.picSize = 0;

  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    
    Bundle localBundle = paramIntent.getExtras();

    int playsize = localBundle.getInt("playlen");

    if (playsize > 0)
    {
      
      if (this.owner.picView == null)
      {
        
      }
      else
      {
 
        // readPcm fills pcmBuffer in place and returns the sample count; zero or less means
        // nothing new was read, and no refresh is posted.
        int pcmLen = this.owner.playApp.readPcm(this.owner.pcmBuffer);

        if (pcmLen > 0)
        {
          
          if (this.owner.picView.displayMode == 2)
          {
            
            if (this.owner.picDrawEnabled == true)
            {
              // average level per channel, scaled to 0..255
              int realLen = pcmLen / this.owner.channelCount;
              
              if (realLen > 0)
              {
                int totall = 0;
                int totalr = 0;
                // Samples are interleaved, so frame n has its left sample at n*channelCount and
                // its right sample at the next index. Each absolute value is divided by 256 before
                // summing, so -12800 adds 50. With one channel totalr stays 0, so rightPeak
                // becomes 0.
                for (int n = 0; n < realLen; n++)
                {
                 
                    totall += Math.abs(this.owner.pcmBuffer[(n * this.owner.channelCount)]) / 256;

                   
                    if (this.owner.channelCount > 1)
                    {
                       
                        totalr += Math.abs(this.owner.pcmBuffer[(n * this.owner.channelCount + 1)]) / 256;
                    	
                    }
                }
                
                this.owner.leftPeak = (totall / realLen);  
                this.owner.rightPeak = (totalr / realLen);  
                

              
                if (this.owner.leftPeak > 255)
                {
                  this.owner.leftPeak =255;
                }
                
                if (this.owner.rightPeak > 255)
                {
                  this.owner.rightPeak =255;
                }

              }
              }

            
          }

          if ((this.owner.picView != null) && (this.owner.picDrawEnabled == true))
          {
            
            // picPeak receives the raw sample count that was read, not a level.
            this.owner.picPeak = pcmLen;

            this.owner.mainHandler.post(this.owner.picRefreshTask);
          }

          
        }

      }

    }
  }
}
