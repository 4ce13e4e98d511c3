/*
 * Reacts to player broadcasts carrying an integer "playtime" code and mirrors the player's state
 * into the owning Mp3PlayActivity: progress ticks, play/pause icon changes, lyric file switches,
 * track changes and position updates. Two track-change codes share one flow. One reads paths and
 * the description from the intent extras; the other reads them from fields on the owner's playApp.
 * Both split the track path into directory and name, clear and refill the lyric and picture paths,
 * reload track info and clear the spectrum. They then find or download a lyric file and reset the
 * play button. Effects land in owner fields or calls, including fileDuration and titleInfo on the
 * owner's myReceiver.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Mp3PlayActivityReceiver extends BroadcastReceiver
{
  public boolean autoPlay = false; 
  public String filePath = ""; 
  public String titleInfo = ""; 
  public int fileDuration = 0; 

  final Mp3PlayActivity owner;

  public Mp3PlayActivityReceiver(Mp3PlayActivity paramMp3PlayActivity)
  {
   
    this.owner = paramMp3PlayActivity;

    this.autoPlay = false; 
    this.filePath = "";
    this.fileDuration = 0;

  }

  // "playtime": -1 progress tick, -3 play state changed, -10 new lyric file,
  // -4 / -33333 a new track started, >= 0 current position in ms
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
   
    Bundle localBundle = paramIntent.getExtras();
    // getInt returns 0 when "playtime" is absent, which the final branch treats as position 0.
    int i = localBundle.getInt("playtime");

    if (i == -1)
    {
      
      if (this.owner.updatingProgress == true)
      {
    		  this.owner.progressHandler2.sendMessage(this.owner.progressHandler2.obtainMessage());
    	  
      }

    }
    else if ( i == -2)
    {

    }
    else if ( i == -3)
    {
    	
    	// Icon 0 is shown when PCM output is stopped or paused, and icon 1 only while it runs
    	// unpaused; the same test is repeated after each track change.
    	if (this.owner.playApp.isPcmRunning() == false)
        {
          
          this.owner.playButton.setIconType(0);
        }
        else
        {
          if (this.owner.playApp.isPlaybackPaused() == true)
          {
           
            this.owner.playButton.setIconType(0);
          }
          else
          {
           
            this.owner.playButton.setIconType(1);
          }
        }
    	
    }

    // This chain is separate from the one above, so codes -1 to -3 also reach its final else,
    // where the i >= 0 guard stops them.
    if ( i == -10)
    {
     
      String str2 = localBundle.getString("lrcfilename");

      this.owner.setPlayPaths(str2, "");

    }
    else if ( i == -4)
    {
      
      localBundle.getString("playname");
      String playdesc = localBundle.getString("playdesc");

      // Stored on the owner's myReceiver field rather than through this.
      this.owner.myReceiver.fileDuration = localBundle.getInt("alltime");
      
      String str4 = localBundle.getString("playfile");
      
      File localFile1 = new File(str4);
      
      this.owner.mp3Dir = localFile1.getPath();
      this.owner.mp3FileName = localFile1.getName();
      
      // Replaces the full path assigned just above with the parent directory plus a trailing
      // separator, which the .lrc path built below relies on.
      this.owner.mp3Dir = Mp3PlayActivity.parentDirOf(str4) + File.separator;

      if (this.owner.mp3FileName.length() >= 3)
      {
        
        String lrcpath = localBundle.getString("playlrc");

        this.owner.lrcDir = "";
        this.owner.lrcFileName = "";
        
        // A lyric path that is empty or one character long leaves lrcDir and lrcFileName empty.
        if (lrcpath.length() > 1)
        {
          File localFile2 = new File(lrcpath);
          
          this.owner.lrcFileName = localFile2.getName();
          this.owner.lrcDir = (Mp3PlayActivity.parentDirOf(lrcpath) + File.separator);
        }

        String picpath = localBundle.getString("playpic");
        this.owner.picDir = "";
        this.owner.picFileName = "";
        
        if ((picpath != null) && (picpath.length() > 1))
        {
          File localFile3 = new File(picpath);
          
          this.owner.picFileName = localFile3.getName();
          this.owner.picDir = (Mp3PlayActivity.parentDirOf(picpath) + File.separator);
        }

        if (this.owner.picView != null)
        {
          this.owner.picView.skipNextFrame();
        }

        // Runs after the paths are set and before owner.title and owner.artist are read below.
        this.owner.loadMp3Info(); 

        this.owner.showTrackTitle(this.owner.title);
        
        this.owner.spectrumView.clear();

        // With no lyric path from the player, a sibling .lrc is guessed from the file name split
        // on dots, and only a name with exactly two parts qualifies. For example, "song.mp3" gives
        // mp3Dir + "song.lrc", while "a.b.mp3" (three parts) or a name with no dot (one part)
        // skips the lookup. If that file is missing and the title is non-empty, downloadLyric is
        // asked to write it there.
        if (lrcpath.length() <= 0)
        {
          
          StringTokenizer localStringTokenizer2 = new StringTokenizer(this.owner.mp3FileName, ".");
          List<String> nameParts = new ArrayList<String>();
          
          while (localStringTokenizer2.hasMoreTokens())
          {
            nameParts.add(localStringTokenizer2.nextToken());
          }

          if (nameParts.size() == 2)
          {
            String lrcPath = this.owner.mp3Dir + nameParts.get(0) + ".lrc";
            File lrcFile = new File(lrcPath);
            if(lrcFile.exists() == false){
            if (this.owner.title.length() > 0)
            {
            	
              this.owner.downloadLyric(this.owner.title, this.owner.artist, lrcPath);
            }
            }
        }
        }
        else
        {
        	// An existing lyric path goes to the owner together with the picture path from the
        	// intent.
        	this.owner.setPlayPaths(lrcpath, picpath);
        }
        
        
        this.owner.myReceiver.titleInfo = playdesc;
        
        if (this.owner.playApp.isPcmRunning() == false)
        {
          
          this.owner.playButton.setIconType(0);
        }
        else
        {
          if (this.owner.playApp.isPlaybackPaused() == true)
          {
           
            this.owner.playButton.setIconType(0);
          }
          else
          {
           
            this.owner.playButton.setIconType(1);
          }
        }
        
      }

      
    }else if ( i == -33333)
    {

      // Same flow as the -4 branch, but track length, path, lyric path and description come from
      // playApp fields; picpath is fixed to empty, so the picture fields stay cleared.
      this.owner.myReceiver.fileDuration = this.owner.playApp.trackTime;
      
      File localFile1 = new File(this.owner.playApp.mp3Path);
      
      this.owner.mp3Dir = localFile1.getPath();
      this.owner.mp3FileName = localFile1.getName();
      
      this.owner.mp3Dir = Mp3PlayActivity.parentDirOf(this.owner.playApp.mp3Path) + File.separator;

      if (this.owner.mp3FileName.length() >= 3)
      {
        
        String lrcpath = this.owner.playApp.lrcPath;

        this.owner.lrcDir = "";
        this.owner.lrcFileName = "";
        
        if (lrcpath.length() > 1)
        {
          File localFile2 = new File(lrcpath);
          
          this.owner.lrcFileName = localFile2.getName();
          this.owner.lrcDir = (Mp3PlayActivity.parentDirOf(lrcpath) + File.separator);
        }

        
        String picpath = "";

        this.owner.picDir = "";
        this.owner.picFileName = "";
        
        if ( (picpath.length() > 1))
        {
          File localFile3 = new File(picpath);
          
          this.owner.picFileName = localFile3.getName();
          this.owner.picDir = (Mp3PlayActivity.parentDirOf(picpath) + File.separator);
        }

        if (this.owner.picView != null)
        {
          this.owner.picView.skipNextFrame();
        }

        this.owner.loadMp3Info(); 

        this.owner.showTrackTitle(this.owner.title);
        
        this.owner.spectrumView.clear();

        if (lrcpath.length() <= 0)
        {
          
          StringTokenizer localStringTokenizer2 = new StringTokenizer(this.owner.mp3FileName, ".");
          List<String> nameParts = new ArrayList<String>();
          
          while (localStringTokenizer2.hasMoreTokens())
          {
            nameParts.add(localStringTokenizer2.nextToken());
          }

          if (nameParts.size() == 2)
          {
            String lrcPath = this.owner.mp3Dir + nameParts.get(0) + ".lrc";
            File lrcFile = new File(lrcPath);
            if(lrcFile.exists() == false){
            if (this.owner.title.length() > 0)
            {
            	
              this.owner.downloadLyric(this.owner.title, this.owner.artist, lrcPath);
            }
            }
        }
        }
        else
        {
        	// Only the lyric path is passed on; the picture path is empty here.
        	this.owner.setPlayPaths(lrcpath, "");
        }
        
        
        
        this.owner.myReceiver.titleInfo = this.owner.playApp.trackInfo;
        
        if (this.owner.playApp.isPcmRunning() == false)
        {
          
          this.owner.playButton.setIconType(0);
        }
        else
        {
          if (this.owner.playApp.isPlaybackPaused() == true)
          {
           
            this.owner.playButton.setIconType(0);
          }
          else
          {
           
            this.owner.playButton.setIconType(1);
          }
        }
        
      }

      
    }
    else
    {
    	if (i >= 0)
        {
          
          this.owner.playPositionMs = i;

          // Progress is position over duration in float, scaled by 1000, so 45000 ms of 180000
          // gives 250. A zero duration makes a positive position infinite, which the int cast
          // turns into Integer.MAX_VALUE.
          this.owner.progressSeek.setProgress((int)((float)this.owner.playPositionMs / this.owner.playerCore.getDuration() * 1000.0F));

          if (this.owner.updatingProgress == true)
          {
        	  this.owner.progressHandler2.sendMessage(this.owner.progressHandler2.obtainMessage());

            // updateTicks restarts at 0 each time a progress message is sent.
            this.owner.updateTicks = 0;
          }
          
          if ((this.owner.picView != null) && (this.owner.picDrawEnabled == true))
          {
           
        	  // Drawing is posted to the main handler rather than done inside the receiver.
        	  this.owner.mainHandler.post(this.owner.picRefreshTask);

          }

        }
        
    }
    
  }
}
