/*
 * Handles the clicked item of the network song list's context menu by branching on its id and
 * acting on the NetMp3Activity passed in. Each handled id acts only when currentIndex lies inside
 * filteredSongs and playingIndex inside songList; the login and Wi-Fi toasts are shown outside
 * that check. Several branches first reload tag data from the downloaded file when the stored
 * length is under 100, then change the shared songList, save it with saveSongList, and redraw
 * through rebuildPlaylist followed by scrollToCurrent. Other branches pass work to the activity's
 * player, downloader, ringtone, search dialog or delete dialog, or to the application's own
 * playlist.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.SongInfo;

import java.io.File;

/**
 * Holds no state of its own beyond the activity reference; every branch reads and writes the
 * activity's package-visible lists, indexes, views and handlers directly.
 */
final class NetMp3MenuClickListener implements MenuItem.OnMenuItemClickListener
{
	/**
	 * Activity whose songList, filteredSongs, indexes, receiver, views and handlers the branches
	 * below read and change; set once in the constructor.
	 */
	final NetMp3Activity activity;
	
	NetMp3MenuClickListener( NetMp3Activity activity )
	{
		this.activity = activity;
	}

    @Override
    public final boolean onMenuItemClick( MenuItem item )
    {
    	// mark the song as paused/saved and append a copy to the list
    	if ( item.getItemId() == 11114 )
    	{
    		// Unlike the other branches, this one also does nothing while seeking is true; the
    		// branch below posts seekTask itself.
    		if ( this.activity.currentIndex < 0 || this.activity.currentIndex >= this.activity.filteredSongs.size()
    				|| this.activity.playingIndex < 0 || this.activity.playingIndex >= this.activity.songList.size()
					|| this.activity.seeking == true )
    		{
    			return ( true );
    		}
    		
    		// A stored length under 100 counts as tag data not yet read: if the downloaded file
    		// exists, readMp3Info fills the entry from it, so the length test further down can
    		// pass in the same click.
    		if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() < 100 )
    		{
    			String dataPath;
    			
                // The file sits under storageRoot in the rank folder when netType is above 0, else
                // in col; e.g. netType 1 and file name a.mp3 give storageRoot +
                // "whwnmp3play/rank/a.mp3".
                if ( this.activity.netType > 0 )
                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/rank/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
                else
                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
                
    	    	File fileNode = new File( dataPath );
    	    	
    	    	if ( fileNode.exists() == true )
    	    	{
    	    		// A negative result means the file could not be read: it is deleted and error
    	    		// -108 is set on filteredSongs at currentIndex, not on songList at
    	    		// playingIndex; otherwise the updated entry is saved and the list redrawn.
    	    		if ( this.activity.readMp3Info( this.activity.playingIndex, dataPath ) >= 0 )
    	    		{
    	    			NetMp3Activity.saveSongList( this.activity.songList );
    	    			
    	    			this.activity.rebuildPlaylist();
    	    			this.activity.scrollToCurrent( false );
    	    		}
    	    		else
    	    		{
    	                fileNode.delete();
    	                ((SongInfo)this.activity.filteredSongs.get( this.activity.currentIndex )).setErrorCode( -108 );
    	    		}
    	    	}
    		}
    		
    		// Only an entry that is not yet paused and has a length above 100 is copied; since the
    		// original is then marked paused, clicking again on it adds no second copy.
    		if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getPaused() == false
					&& ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() > 100 )
			{
				((SongInfo)this.activity.songList.get( this.activity.playingIndex )).setPaused( true );
				
				// The copy gets its list type reset and goes to the end of songList, while the
				// original keeps its position; the list is saved before it is rebuilt, so the
				// stored list matches what is shown.
				SongInfo sInfo = new SongInfo();
				
				((SongInfo)this.activity.songList.get( this.activity.playingIndex )).copyTo( sInfo );
				
				sInfo.resetListType();
				this.activity.songList.add( sInfo );
				
    			NetMp3Activity.saveSongList( this.activity.songList );
    			
    			this.activity.rebuildPlaylist();
    			this.activity.scrollToCurrent( false );
    			
    	    	// Player command 3 is sent first, and seekTask is then scheduled 100 ms later on
    	    	// seekHandler.
    	    	this.activity.sendPlayerCommand( 3 );
    	    	
    	    	this.activity.seekHandler.postDelayed( this.activity.seekTask, 100 );
			}
    	}
    	// lock the song
    	else if ( item.getItemId() == 11115 )
    	{
    		if ( this.activity.currentIndex < 0 || this.activity.currentIndex >= this.activity.filteredSongs.size()
    				|| this.activity.playingIndex < 0 || this.activity.playingIndex >= this.activity.songList.size() )
    		{
    			return ( true );
    		}
    		
    		// Same on-disk reload as in the branch above, so a file that has just finished
    		// downloading can be locked in one click.
    		if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() < 100 )
    		{
    			String dataPath;
    			
                if ( this.activity.netType > 0 )
                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/rank/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
                else
                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
                
    	    	File fileNode = new File( dataPath );
    	    	
    	    	if ( fileNode.exists() == true )
    	    	{
    	    		if ( this.activity.readMp3Info( this.activity.playingIndex, dataPath ) >= 0 )
    	    		{
    	    			NetMp3Activity.saveSongList( this.activity.songList );
    	    			
    	    			this.activity.rebuildPlaylist();
    	    			this.activity.scrollToCurrent( false );
    	    		}
    	    		else
    	    		{
    	                fileNode.delete();
    	                ((SongInfo)this.activity.filteredSongs.get( this.activity.currentIndex )).setErrorCode( -108 );
    	    		}
    	    	}
    		}
    		
    		// Locking only sets the flag on the existing entry; unlike the pause branch, no copy
    		// is added and no player command is sent.
    		if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLocked() == false
					&& ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() > 100 )
			{
				((SongInfo)this.activity.songList.get( this.activity.playingIndex )).setLocked( true );
				
    			NetMp3Activity.saveSongList( this.activity.songList );
    			
    			this.activity.rebuildPlaylist();
    			this.activity.scrollToCurrent( false );
			}
    	}
    	else if ( item.getItemId() == 11116 )
    	{
			// cancel save play menu of unsaved songs
			if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
					&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{
				// Undoing applies only to a paused entry with a length above 100; player command 3
				// is sent before the flag is cleared and the files are removed.
				if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getPaused() == true
						&& ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() > 100 )
				{
	    	    	this.activity.sendPlayerCommand( 3 );
					((SongInfo)this.activity.songList.get( this.activity.playingIndex )).setPaused( false );
					
					SongInfo sInfo = (SongInfo)this.activity.songList.get( this.activity.playingIndex );
					
					// The audio and lyric files are deleted from the col folder in this branch
					// whatever netType or list type is set.
					String whsDataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" )
							.append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
					
	    	    	File fileNode = new File( whsDataPath );
	    	    	
	    	    	if ( fileNode.exists() == true )
	    	    	{
	    	    		fileNode.delete();
	    	    	}
	    	    	
					String whsLyrPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" )
							.append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLrcName() ).toString();
					
	    	    	File lyrNode = new File( whsLyrPath );
	    	    	
	    	    	if ( lyrNode.exists() == true )
	    	    	{
	    	    		lyrNode.delete();
	    	    	}
	    	    	
					// Scans for another entry equal to the playing one under SongInfo.equals with
					// list type 0; the index test skips the playing entry, and break stops after
					// the first removal.
					for ( int ii = 0; ii < this.activity.songList.size(); ii++ )
					{
						if ( sInfo.equals( (SongInfo)this.activity.songList.get( ii ) ) == true && ii != this.activity.playingIndex )
						{
							if ( ((SongInfo)this.activity.songList.get( ii )).getListType() == 0 )
							{
								this.activity.songList.remove( ii );
								
								// After a removal each remaining entry gets setIndex equal to its
								// new position; e.g. removing position 2 of 5 renumbers the old
								// positions 3 and 4 as 2 and 3.
								for ( int jj = 0; jj < this.activity.songList.size(); jj++ )
								{
									((SongInfo)this.activity.songList.get( jj )).setIndex( jj );
								}
								
								break;
							}
						}
					}
					
	    			NetMp3Activity.saveSongList( this.activity.songList );
					
	    			this.activity.rebuildPlaylist();
	    			this.activity.scrollToCurrent( false );
				}
			}
    	}
    	// unlock the song
    	else if ( item.getItemId() == 11117 )
    	{
    		if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
    				&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{
				// Unlocking mirrors locking: it clears the flag only on a locked entry with a
				// length above 100, then saves and redraws.
				if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLocked() == true
						&& ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() > 100 )
				{
					((SongInfo)this.activity.songList.get( this.activity.playingIndex )).setLocked( false );
					
					NetMp3Activity.saveSongList( this.activity.songList );
					
					this.activity.rebuildPlaylist();
					this.activity.scrollToCurrent( false );
				}
			}
    	} 
    	// share the song file
    	else if ( item.getItemId() == 11138 )
	    {
	        if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
					&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{
	        	// Sharing reads the file from the col folder and attaches it as a file Uri with
	        	// type audio/mp3; a chooser lets the user pick the app that receives it.
	        	if(this.activity.app.isLoggedIn())
	        	{
	        		String songPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" )
	        				.append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
	                File file = new File(songPath);
	               
	                Intent sendIntent = new Intent(Intent.ACTION_SEND);  
	                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "互联网下载的MP3文件"+((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName());// 主题  
	                sendIntent.putExtra(Intent.EXTRA_TEXT, "我从互联网下载的MP3，听听效果如何 (因版权 听完请删除),文件名称"+ ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName()); // 内容  
	                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); // 附件 
	                sendIntent.setType("audio/mp3");// 要分享的文件类型  
	                this.activity.startActivity(Intent.createChooser(sendIntent, "请选择共享方式"));// 把这个对话框显示到屏幕上 
	           
	        	}
	        }
	        // Checked apart from the index test, so a user who is not logged in sees the toast
	        // even when no valid song is selected.
	        if(!this.activity.app.isLoggedIn())
	        {
        		Toast toastt = Toast.makeText(this.activity.getApplicationContext(),"只有用户登陆后才能实现歌曲的分享",Toast.LENGTH_LONG);
        		toastt.setGravity(Gravity.CENTER, 0, 0);
        		toastt.show();
	        }
	    } 
    	// set the song as ringtone
    	else if ( item.getItemId() == 11139 )
	    {
	        if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
					&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{
				// setAsRingtone receives the full col-folder path of the playing entry's file.
				if(this.activity.app.isLoggedIn())
				{
					String songPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" )
	        				.append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
					
					 this.activity.setAsRingtone(songPath); 
				}
	        }
	        // As with sharing, the login toast does not depend on the index test.
	        if(!this.activity.app.isLoggedIn())
	        {
        		Toast toastt = Toast.makeText(this.activity.getApplicationContext(),"只有用户登陆后才能将此歌曲设为铃声",Toast.LENGTH_LONG);
        		toastt.setGravity(Gravity.CENTER, 0, 0);
        		toastt.show();
	        }
	    }
    	// add the song to my playlist
    	else if ( item.getItemId() == 11118 )
    	{
    		if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
    					&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{	
    			// Same on-disk reload as above, so the length test below sees data read from a
    			// freshly downloaded file.
    			if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() < 100 )
    			{
    				String dataPath;
    				
	                if ( this.activity.netType > 0 )
	                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/rank/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
	                else
	                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
	                
	    	    	File fileNode = new File( dataPath );
	    	    	
	    	    	if ( fileNode.exists() == true )
	    	    	{
	    	    		if ( this.activity.readMp3Info( this.activity.playingIndex, dataPath ) >= 0 )
	    	    		{
	    	    			NetMp3Activity.saveSongList( this.activity.songList );
	    	    			this.activity.rebuildPlaylist();
	    	    			this.activity.scrollToCurrent( false );
	    	    		}
	    	    		else
	    	    		{
	    	                fileNode.delete();
	    	                ((SongInfo)this.activity.filteredSongs.get( this.activity.currentIndex )).setErrorCode( -108 );
	    	    		}
	    	    	}
    			}
    			
    			if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() > 100 )
    			{
    				String songPath;       
    				String lrcPath;       
    				
    	    		// Here the folder follows the entry's list type, not netType: type 0 maps to
    	    		// col, and any other value maps to rank.
    	    		if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getListType() == 0 )
    	    		{
    	    			songPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
    	    			lrcPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLrcName() ).toString();
    	    		}
    	    		else
    	    		{
    	    			songPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/rank/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
    	    			lrcPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/rank/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLrcName() ).toString();
    	    		}
    	
					boolean flag = false;
					
					// Linear scan of the app playlist for an entry whose file name equals the full
					// song path; if one is found, nothing is added and no toast appears.
					for ( int ii = 0; ii < this.activity.app.getPlayListSize(); ii++ )
					{
						if ( songPath.equals( ((Mp3FileInfo)this.activity.app.playList.get( ii )).getFileName() ) == true )
						{
							flag = true;
							break;
						}
					}
					
					if ( flag == false )
					{
						// A new Mp3FileInfo is built from the audio and lyric paths and appended,
						// and the whole playlist is saved before the success toast.
						Mp3FileInfo fInfo = new Mp3FileInfo();
						
						fInfo.addFileWithLyrics( songPath, lrcPath );
						
						this.activity.app.playList.add( fInfo );
						
						this.activity.app.savePlayList();
						Toast toastt = Toast.makeText( this.activity.getApplicationContext(), "歌曲" + fInfo.getFileName() + "添加到我的歌单成功", Toast.LENGTH_LONG );
						toastt.setGravity( Gravity.CENTER, 0, 0 );
						toastt.show();
					}
    			}
			}
    	}
        else if ( item.getItemId() == 1110 )
        //-------------下载歌曲-----------
        {
            // Downloads the playing entry; the discarded getIndex call below has no effect on the
            // result.
            if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
            		&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
            {
                ((SongInfo)this.activity.filteredSongs.get( this.activity.currentIndex )).getIndex();
                
            	// Without Wi-Fi only a toast is shown, but the refreshed reset, the delay task and
            	// the adapter refresh after this block still run.
            	if ( this.activity.isWifiConnected() == false )
            	{
					Toast toastt = Toast.makeText( this.activity.getApplicationContext(), "没有发现WIFI，不能歌曲下载", Toast.LENGTH_LONG );
					toastt.setGravity( Gravity.CENTER, 0, 0 );
					toastt.show();
            	}
            	else
            	{
            		// The download works on the playing entry in songList, while downloadIndex
            		// records the selected row in filteredSongs.
            		int sidx = this.activity.playingIndex;
            		this.activity.downloadIndex = this.activity.currentIndex;
					// The footer shows the song name when it is longer than one character, else
					// the file name; e.g. an empty or one-letter name shows the file name.
					if ( ((SongInfo)this.activity.songList.get( sidx )).getSongName().length() > 1 )
						this.activity.footerName.setText( ((SongInfo)this.activity.songList.get( sidx )).getSongName() );
					else
						this.activity.footerName.setText( ((SongInfo)this.activity.songList.get( sidx )).getFileName() );
					
	                this.activity.footerInfo.setText( "未下载 无法播放 " );
	                
	                // These fields are reset, and the receiver turned on, before the download
	                // command is sent, so no values left from an earlier song remain when it runs.
	                this.activity.app.mp3Path = "";
	                this.activity.app.refreshed = false;
	                this.activity.receiver.active = true;
	                this.activity.downloadIndex = this.activity.currentIndex;
	                // Command 101 carries the song name, the artist, the songList position as a
	                // decimal string (e.g. "7"), and the audio and lyric file names.
	                this.activity.sendDownloadCommand( 101,
							((SongInfo)this.activity.songList.get( sidx )).getSongName(),
							((SongInfo)this.activity.songList.get( sidx )).getArtist(),
							Integer.toString( sidx ),
							((SongInfo)this.activity.songList.get( sidx )).getFileName(),
							((SongInfo)this.activity.songList.get( sidx )).getLrcName() );
	                
                    
	                // Marks the selected row and invalidates the adapter so the whole list is
	                // redrawn.
	                this.activity.listAdapter.setSelectedPosition(this.activity.currentIndex);
                    this.activity.listAdapter.notifyDataSetInvalidated();
            	}
            	
            	this.activity.app.refreshed = false;
            	
                // delayTask is posted 1000 ms later only while delayed is false.
                if ( this.activity.delayed == false )
                {
                    this.activity.delayHandler.postDelayed( this.activity.delayTask, 1000 );
                }
                this.activity.listAdapter.notifyDataSetChanged();
            }
        } 
        // play the selected song
        else if ( item.getItemId() == 1111 )
    	{
    		if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
    					&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{
    			// Same on-disk reload as above before deciding whether playback can start.
    			if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() < 100 )
    			{
    				String dataPath;
    				
	                if ( this.activity.netType > 0 )
	                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/rank/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
	                else
	                    dataPath = new StringBuilder( String.valueOf( AudioTables.storageRoot ) ).append( "whwnmp3play/col/" ).append( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getFileName() ).toString();
	                
	    	    	File fileNode = new File( dataPath );
	    	    	
	    	    	if ( fileNode.exists() == true )
	    	    	{
	    	    		if ( this.activity.readMp3Info( this.activity.playingIndex, dataPath ) >= 0 )
	    	    		{
	    	    			NetMp3Activity.saveSongList( this.activity.songList );
	    	    			this.activity.rebuildPlaylist();
	    	    			this.activity.scrollToCurrent( false );
	    	    		}
	    	    		else
	    	    		{
	    	                fileNode.delete();
	    	                ((SongInfo)this.activity.filteredSongs.get( this.activity.currentIndex )).setErrorCode( -108 );
	    	    		}
	    	    	}
    			}
    			
    			// Playback starts only for an entry with a length above 100 that is not flagged
    			// VBR; otherwise this click has no further effect.
    			if ( ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getLength() > 100
						&& ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getVbr() == false )
				{
		    		// Sequence: command 3, the receiver turned on, currentIndex (otherwise an
		    		// index into filteredSongs) set to playingIndex, the pause drawable shown,
		    		// command 22, then receiver.duration taken from the entry before command 23.
		    		this.activity.sendPlayerCommand( 3 );
		    		this.activity.receiver.active = true;
		    		this.activity.currentIndex = this.activity.playingIndex;
		    		this.activity.playButton.setBackgroundDrawable( this.activity.getResources().getDrawable( R.drawable.pause_video_bn ) );
		    		this.activity.sendPlayerCommand( 22 );
		            this.activity.receiver.duration = ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getDuration();
		            this.activity.sendPlayerCommand( 23 );
				}
			}
    	}
    	// delete the song file after confirmation
    	else if ( item.getItemId() == 1112 )
    	{
    		if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
    						&& this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size() )
			{
				// Deletion happens in SongDeleteListener when the positive button is pressed; the
				// negative button has no listener and only closes the dialog.
				new AlertDialog.Builder(this.activity)
					.setTitle( "删除歌曲文件" )
					.setMessage( "确定删除所选择的网络歌曲文件吗？" + ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getSongName() )
					.setPositiveButton( "删除", new SongDeleteListener( this ) )
					.setNegativeButton( "否", null )
					.show();
			}
    	}
    	else if ( item.getItemId() == 1113 )
    	{
    		// Both search ids need Wi-Fi and return false when it is missing, the only false
    		// results of this method.
    		if ( this.activity.isWifiConnected() == false )
    		{
				Toast toastt = Toast.makeText( this.activity.getApplicationContext(), "没有发现WIFI，不能歌曲下载", Toast.LENGTH_LONG );
				toastt.setGravity( Gravity.CENTER, 0, 0 );
				toastt.show();
				
    			return ( false );
    		}
    		
    		// Opens the search dialog only for network lists (netType above 0), in mode 1 here and
    		// mode 2 in the next branch, filled in with the playing entry's song name and artist.
    		if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
					&&this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size()
					&& this.activity.netType > 0 )
			{
    			this.activity.showSearchDialog( 1, ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getSongName(),
    					((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getArtist() );
			}
    	}
    	else if ( item.getItemId() == 1114 )
    	{
    		if ( this.activity.isWifiConnected() == false )
    		{
				Toast toastt = Toast.makeText( this.activity.getApplicationContext(), "没有发现WIFI，不能歌曲下载", Toast.LENGTH_LONG );
				toastt.setGravity( Gravity.CENTER, 0, 0 );
				toastt.show();
				
    			return ( false );
    		}
    		
    		if ( this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.filteredSongs.size()
					&&this.activity.playingIndex >= 0 && this.activity.playingIndex < this.activity.songList.size()
					&& this.activity.netType > 0 )
			{
    			// Same as the previous branch, but opens the dialog in mode 2.
    			this.activity.showSearchDialog( 2, ((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getSongName(),
    					((SongInfo)this.activity.songList.get( this.activity.playingIndex )).getArtist() );
			}
    	}
    	
        return ( true );
    }
}
