/*
 * Shows a filtered, sorted list of downloaded ranking songs and forwards play and download
 * requests to background services. The song list is a serialized ArrayList of SongInfo stored in
 * netmp3file.txt under storageRoot + "whwnmp3play/"; loadSongList reads it and saveSongList writes
 * it back. rebuildPlaylist turns the entries whose list type equals netType into row maps in
 * displayList, and scrollToCurrent highlights the row whose "Mp3name" equals currentSongName.
 * sendPlayerCommand and sendDownloadCommand send intents carrying an "MSG" code to PlayerService
 * and DownService. The receiver must exist before command 22 runs, because that command writes the
 * title, description and duration into the receiver.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.tool.FileHelper;
import com.telnobex.audio.mp3decode;
import com.telnobex.model.SongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NetMp3Activity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Created and registered in onCreate for "android.intent.action.test". Command 22 writes
	 * songTitle, songDesc and duration into it. The back or home key unregisters it and sets it to
	 * null, so onDestroy does not unregister it a second time.
	 */
	NetMp3ActivityReceiver receiver;
	/**
	 * List type that is shown. A SongInfo is listed only when its getListType() equals this value.
	 * Command 22 reads files from the rank folder when this is above 0 and from the col folder
	 * otherwise.
	 */
	int netType = 1;
    int screenWidth;
    /** 屏幕高度 */
    private int screenHeight; 
	
	ListChoiceDialog viewHolder;
	private RelativeLayout contentLayout;
	 
	int pendingCount = 0;
	int retryCount = 0;
	
	int tempIndex = 0;

	WhhyPlayApp app;
	int playingIndex = -1;
	/**
	 * Position in songList, not in displayList, of the song that command 22 plays. The command
	 * checks it only against a negative value, so it must stay below songList.size().
	 */
	int currentIndex = 0;
	/**
	 * Sent as the "mp3program" extra by every player command other than 20 and 22.
	 */
	int programPosition = 0;
	AudioManager audioManager = null;
	/**
	 * Full path compared with each row's "Mp3name" value to find the highlighted row. onCreate
	 * sets it from app.mp3Path when playback is already running.
	 */
	String currentSongName = "";
	/**
	 * Cached row of currentSongName in displayList. scrollToCurrent uses it before searching and
	 * sets it to -1 when no row matches.
	 */
	int displayIndex = -1;
	
	/**
	 * Every entry loaded from netmp3file.txt. Each entry's index equals its position in this list,
	 * and rebuildPlaylist relies on that to map filtered entries back.
	 */
	ArrayList<SongInfo> songList = null;
	/**
	 * Entries of the current list type that rebuildPlaylist keeps and sorts. Row i of displayList
	 * comes from element i of this list.
	 */
	List<SongInfo> filteredSongs = null;
	
	PlaylistAdapter4 listAdapter = null;

	SeekBar progressBar;
	
	ArrayList<HashMap<String, Object>> displayList = null;
	ListView songListView;
	
	/**
	 * Sent as "list_index" with download codes 101 and 109.
	 */
	int downloadIndex = -1;
	String pendingSong = "";
	/**
	 * 0 lists every entry of netType. 1 also requires a length above 10, so only entries with
	 * downloaded data appear.
	 */
	int sortMode = 0;  //过滤
	/**
	 * Set to the menu item id minus 1010, giving 0 to 5 for the six sort items, before the list is
	 * rebuilt and sorted.
	 */
	int sortOption = 0;//排序选项
	/**
	 * onKeyDown posts hideVolumeTask only while this is below -9 and then sets it to 8. The start
	 * value of -1000 therefore lets the first volume key press post the task.
	 */
	int volumeHideTimer = -1000;
    Handler handler = new Handler();
    Runnable hideVolumeTask = new SleepTimerTask3(this);
	
	boolean ready = false;
	boolean exiting = false;
	private ListView menuListView;
	com.telnobex.audio.StyledLyricView audioState = null; 
	long playProgress = 0;
	Handler uiHandler = new PlaybackHandler2(this);
	boolean seeking = false;
	Handler seekHandler = new Handler();
	Runnable seekTask = new CacheCleanupTask(this);
	boolean delayed = false;
	Handler delayHandler = new Handler();
	Runnable delayTask = new DownloadProgressTask(this);
	TextView footerName;
	TextView footerInfo;
	TextView playTitle;
	ImageButton playButton;
	Mp3PlayThreeDSlidingLayout slidingLayout;
	MenuItemClickListener2 menuAdapter;
	com.telnobex.audio.AudioEngine audioEngine;
	boolean isPlaying = false;

	static {
		System.loadLibrary("mp3DecodeJni");
	}

	/**
	 * Copies file to destDir + its name, so destDir must end with a path separator. Errors are
	 * printed and swallowed, so callers cannot tell a failed copy from a good one. moveFile checks
	 * the result itself by comparing file lengths.
	 */
	static void copyFile(File file, String destDir) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = new FileOutputStream(destDir + file.getName().toString());
			// Copies 24 bytes per read until read returns -1.
			byte[] buffer = new byte[24];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The streams are closed here on success and closed again by closeQuietly in finally.
			// The finally block also covers the paths where an exception is thrown.
			in.close();
			out.close();
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileHelper.closeQuietly(in);
			FileHelper.closeQuietly(out);
		}
	}
	
	protected final void showSearchDialog(int searchType, String nameValue, String typeValue) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View mutilLayout = factory.inflate(R.layout.mutil_input_dialog, null);
		
		final EditText nameEdit = (EditText) mutilLayout.findViewById(R.id.editTextName);
		nameEdit.setText(nameValue);
		final EditText numEdit = (EditText) mutilLayout.findViewById(R.id.editTextNum);
		numEdit.setText(typeValue);
		
	     AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     
	     // Titles exist only for types 1, 2 and 3. Any other value shows the dialog without a
	     // title.
	     if (searchType == 1) {
	    	 builder.setTitle("更新下载歌曲");
	     } else if (searchType == 2) {
	    	 builder.setTitle("更新下载歌词");
	     } else if (searchType == 3) {
	    	 builder.setTitle("歌曲搜索");
	     } 
	     
	     builder.setIcon(android.R.drawable.ic_dialog_info);
	     builder.setView(mutilLayout);
	     // Both edit fields and searchType go to the confirm listener, which reads their text when
	     // the search button is pressed.
	     builder.setPositiveButton("搜索", new SearchConfirmListener(this, nameEdit, numEdit, searchType));
	     
	     builder.setNegativeButton("放弃", new EmptyClickListener(this));
	     builder.show();
	}
 
	final void loadSongList() throws FileNotFoundException {
	      String sdcard = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/";
	      File myPath = new File(sdcard); 
	      File outputFile = new File(myPath,"netmp3file.txt"); 
	      FileInputStream in = null;
	      try {
	          in = new FileInputStream(outputFile); 
	          ObjectInputStream objectIn = new ObjectInputStream(in); 
	          // The old list is cleared only after the file has been opened. If readObject then
	          // throws, songList keeps this now-empty list.
	          if (this.songList != null) {
	        	  this.songList.clear();
	          }
	          this.songList = (ArrayList<SongInfo>)objectIn.readObject();
	          if(this.songList == null){
	        	  this.songList  = new ArrayList();
	          } else {
	        	  // Renumbers each entry's index to its position in the list. rebuildPlaylist
	        	  // later uses getIndex() to reach the entry in songList.
	        	  for (int ii = 0; ii < this.songList.size(); ii++) {
	        		  ((com.telnobex.model.SongInfo)this.songList.get(ii)).setIndex(ii);
	        	  }
	          }
	      } catch (Exception e) {
	    	  // a missing or unreadable list file leaves the list as it is
	      } finally {
	    	  FileHelper.closeQuietly(in);
	      }
	}

	/**
	 * The source is deleted only when the copy exists and has the same length. For example, if a
	 * 3,000,000-byte file is copied only in part, both files stay.
	 */
	static void moveFile(File file, String destDir) {
		copyFile(file, destDir);
		File dest = new File(destDir + file.getName().toString());
		if (dest.exists() && dest.length() == file.length()) {
			file.delete();
		}
	}

	/**
	 * Does nothing when the list is null or external storage is not mounted.
	 */
	static void saveSongList(ArrayList temp1) {
	    if (temp1 != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	      String sdcard = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/";
	      File myPath = new File(sdcard);  
	      File outputFile = new File(myPath,"netmp3file.txt"); 
	       
	      try {
	          // Writes to netmp3file.txt.tmp first and renames it over the real file only after
	          // both the write and the close succeed. A failed save therefore leaves the previous
	          // list file as it was.
	          File tempFile = new File(myPath,"netmp3file.txt.tmp");
	          FileOutputStream out = new FileOutputStream(tempFile); 
	          ObjectOutputStream objectOut = null;
	          boolean written = false;
			try {
				objectOut = new ObjectOutputStream(out);
				objectOut.writeObject(temp1);
				objectOut.flush();
				written = true;
			 } catch (IOException e) {
				e.printStackTrace();
			} 
			try {
				out.close();
			} catch (IOException e) {
				// A failed close may mean buffered data was lost, so the temporary file is
				// discarded.
				written = false;
				e.printStackTrace();
			}
			if (written) {
				tempFile.renameTo(outputFile);
			} else {
				tempFile.delete();
			}
	     } catch (FileNotFoundException e) { 
	         e.printStackTrace();
	     }
	    }  
	}
	
	/**
	 * Returns "" for null and the last path element when the file exists. Otherwise it returns the
	 * input unchanged. For example, an existing "/sdcard/a/b.mp3" gives "b.mp3", while a path that
	 * does not exist comes back whole.
	 */
	public static String baseName(String path) {
		if (path == null) {
			return "";
		} else {
			File xx = new File(path);
			if (xx.exists()) {
				return xx.getName();
			} else {
				return path;
			}
		}
	}
	
	/**
	 * Reads tag and stream data for songList entry ii from fileName using the native decoder. It
	 * returns the begin offset from mp3_get_begin, which is negative on failure. refreshSongInfo
	 * treats a value of 0 or more as an update worth saving.
	 */
	final int readMp3Info(int ii, String fileName) {
		int mp3FileSize = 0; 
		mp3decode baseDecode = new mp3decode();
		// Group and artist are copied only when tag parsing returns 0 or more. Stream data is read
		// either way.
		if (baseDecode.mp3tag_init(fileName) >= 0) {
		((com.telnobex.model.SongInfo) this.songList.get(ii)).setGroup(baseDecode.mp3tag_getgroup());
		((com.telnobex.model.SongInfo) this.songList.get(ii)).setArtist(baseDecode.mp3tag_getme());
		}
		
			// Every getter below is called with the same argument 11 that is passed here.
			mp3FileSize = baseDecode.mp3_get_begin(fileName,11); 
			if (mp3FileSize >= 0) {
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setBeginOffset(mp3FileSize);
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setSampleRate(baseDecode.mp3_get_sample(11));
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setChannels(baseDecode.mp3_get_ch(11));
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setType(baseDecode.mp3_get_type(11));
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setMode(baseDecode.mp3_get_mode(11));
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setErrorCode(0);
				int idx = baseDecode.mp3_get_mp3length(11);
				int bit = baseDecode.mp3_get_bitrate(11);
				int type = baseDecode.mp3_get_type(11);
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setLength(idx);
				((com.telnobex.model.SongInfo) this.songList.get(ii)).setDuration(baseDecode.mp3_get_mp3time(11));
				// When the decoder reports a length under 10, the file size on disk is used
				// instead. If the type is 0 or less and the bitrate is positive, the duration is
				// worked out from that size. For example, 4,000,000 bytes with bit 128000 gives
				// 4,000,000 * 8 / 128000 = 250. The product idx * 8 stays within int only for
				// sizes under 268,435,456.
				if (idx < 10) {
					File pcmFile = new File(fileName);
					idx = (int) pcmFile.length();
					((com.telnobex.model.SongInfo) this.songList.get(ii)).setLength(idx);
					if (type <= 0 && bit > 0) {
						((com.telnobex.model.SongInfo) this.songList.get(ii)).setDuration(idx * 8 / bit); 
					}
				}
			}
		 return mp3FileSize;
	}

	/**
	 * Re-reads header data for every entry whose length is under 100 and that is not marked VBR.
	 * The files are looked up in the rank folder. The list is saved, rebuilt and scrolled only if
	 * at least one read succeeded.
	 */
	public final void refreshSongInfo() {
		int ii;
		boolean saveFlag = false;
		if (this.songList == null || this.songList.size() <= 0) {
			return;
		}
		for (ii = 0; ii < this.songList.size(); ii++) {
			// A length of 100 or more means the entry has already been measured, so it is skipped.
			if (((com.telnobex.model.SongInfo) this.songList.get(ii)).getLength() < 100 && !((com.telnobex.model.SongInfo) this.songList.get(ii)).getVbr()) {
				String fileName = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/" + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getFileName();
				File pcmFile = new File(fileName);
				if (pcmFile.exists()) {
					if (readMp3Info(ii, fileName) >= 0) {
						saveFlag = true;
					}	
				} else {
					pcmFile.delete();
				}
			}
		}
		if (saveFlag) { 
			saveSongList(this.songList);
			rebuildPlaylist();
			scrollToCurrent(true);
		}
	}

	public final void sendPlayerCommand(int type) {
		Intent st = new Intent();
		st.putExtra("MSG",type);
		// Code 20 sends PlaylistEntry items only for entries of the current list type whose length
		// is above 1000, which is the same limit that shows the download icon in rebuildPlaylist.
		// The mp3, lyric and tag-line paths all come from the rank folder. An empty or null
		// songList sends nothing.
		if (type == 20) { //放播列表	
			 if (this.songList != null && this.songList.size() > 0) {
				 List fileList = new ArrayList();
				 for (int ii = 0; ii < this.songList.size(); ii++) {
					 if (((com.telnobex.model.SongInfo) this.songList.get(ii)).getListType() == this.netType
							 && ((com.telnobex.model.SongInfo) this.songList.get(ii)).getLength() > 1000) {
						 String fnameString = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
						 + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getFileName();
						 String flrcname = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
						 + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getLrcName();
						 String picname = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
						 + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getTagLine();
						 fileList.add(new com.telnobex.model.PlaylistEntry(fnameString, flrcname, picname));
					 }
				}
				 st.putExtra("localfilelist", (Serializable) fileList); 
				 st.setClass(this, PlayerService.class); 
				 startService(st);
			 }
			 return;
		} 
		// Code 22 plays songList[currentIndex] only when its length is above 100. An entry with a
		// length from 11 to 100 therefore sends no intent.
		if (type == 22) {//播放指定歌曲 
			if (this.songList == null || this.songList.size() <= 0 || currentIndex < 0) {
				return;
			}
			
			int ii = currentIndex;
			if (((com.telnobex.model.SongInfo) this.songList.get(ii)).getLength() > 100) {
				String fnameString = ""; 
				String fnameString2 = "";
				String fnameString3 = "";
				if (this.netType > 0) {
					fnameString = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
					+ ((com.telnobex.model.SongInfo) this.songList.get(ii)).getFileName();
					fnameString2 = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
					+ ((com.telnobex.model.SongInfo) this.songList.get(ii)).getLrcName();
					 fnameString3 = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
					 + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getTagLine();
				} else {
					fnameString = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/col/"
					+ ((com.telnobex.model.SongInfo) this.songList.get(ii)).getFileName();
					fnameString2 = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/col/"
					+ ((com.telnobex.model.SongInfo) this.songList.get(ii)).getLrcName();
					 fnameString3 = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/col/"
					 + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getTagLine();
				}
				st.putExtra("mp3name", fnameString);
				st.putExtra("lrcname", fnameString2);
				st.putExtra("picname", fnameString3);
				st.setClass(this, PlayerService.class); 
				
				startService(st);
				 // The receiver gets the song name when it is longer than one character and the
				 // full mp3 path otherwise. Its description is "artist-group".
				 receiver.songTitle = fnameString;
				 receiver.songDesc = ((com.telnobex.model.SongInfo) this.songList.get(ii)).getArtist() + "-" + ((com.telnobex.model.SongInfo) this.songList.get(ii)).getGroup();
				 receiver.duration = ((com.telnobex.model.SongInfo) this.songList.get(ii)).getDuration();
				if (((com.telnobex.model.SongInfo) this.songList.get(ii)).getSongName().length() > 1) {
					 receiver.songTitle = ((com.telnobex.model.SongInfo) this.songList.get(ii)).getSongName();
				} else {
					 receiver.songTitle = fnameString;
				} 
			}
			return;
		} 
		 // Any other code, such as 3 and 13 from onKeyDown, carries only programPosition, and only
		 // when songList is not null.
		 if (this.songList != null) {
			 st.putExtra("mp3program", this.programPosition); 
			 st.setClass(this, PlayerService.class); 
			 startService(st);
		 }
		return;
	}

   public final void sendDownloadCommand(int n1, String songName, String singerName, String searchText, String mp3Name, String lrcName) {
		Intent st = new Intent();
		st.putExtra("MSG",n1);
		// Codes 100 and 103 send song and singer names with searchText as "lrcfilename".
		if (n1 == 100) {
			st.putExtra("namekey", songName);
			st.putExtra("mekey", singerName);
			st.putExtra("lrcfilename",searchText);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		
		// Codes 120 and 105 always send net_type 0 and list_index -1. Codes 101 and 109 send the
		// current netType and downloadIndex.
		if (n1 == 120) {
			 st.putExtra("namekey", songName);
			st.putExtra("mekey", singerName);
			st.putExtra("id", searchText); 
			st.putExtra("mp3filename", mp3Name);
			st.putExtra("lrcfilename", lrcName);
			st.putExtra("net_type", 0);
			st.putExtra("list_index", -1);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		if (n1 == 101) {
			 st.putExtra("namekey", songName);
			st.putExtra("mekey", singerName);
			st.putExtra("id", searchText); 
			st.putExtra("mp3filename", mp3Name);
			st.putExtra("lrcfilename", lrcName);
			st.putExtra("net_type", this.netType);
			st.putExtra("list_index", this.downloadIndex);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		if (n1 == 109) {
			st.putExtra("namekey", songName);
			st.putExtra("mekey", singerName);
			st.putExtra("id", searchText); 
			st.putExtra("mp3filename", mp3Name);
			st.putExtra("lrcfilename", lrcName);
			st.putExtra("net_type", this.netType);
			st.putExtra("list_index", this.downloadIndex);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		if (n1 == 106) {
			st.putExtra("net_type", this.netType);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		// Code 105 builds file names from songName, so "abc" becomes "abc.mp3" and "abc.lrc". Its
		// "id" extra is the int -1, while 101, 109 and 120 pass searchText as a String.
		if (n1 == 105) {
			st.putExtra("namekey", songName);
			st.putExtra("mekey", singerName);
			st.putExtra("id", -1); 
			st.putExtra("mp3filename", songName + ".mp3");
			st.putExtra("lrcfilename", songName + ".lrc");
			st.putExtra("net_type", 0);
			st.putExtra("list_index", -1);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		if (n1 == 103) {
			st.putExtra("namekey", songName);
			st.putExtra("mekey", singerName); 
			st.putExtra("lrcfilename", searchText);
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
		// Codes 21 and 24 send only MSG. Codes not handled here send no intent at all.
		if (n1 == 21 || n1 == 24) {
			st.setClass(this, DownService.class); 
			startService(st);
			return;
		}
  	   return;
	}

   /**
    * Adds a MediaStore row for filePath that is marked as a ringtone only, then makes the new
    * row's Uri the default ringtone.
    */
   public final void setAsRingtone(String filePath){
	   File sdfile = new File(filePath);
       ContentValues values = new ContentValues();
       values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
       values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
       values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
       values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
       values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
       values.put(MediaStore.Audio.Media.IS_ALARM, false);
       values.put(MediaStore.Audio.Media.IS_MUSIC, false);

       Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath())  ;
       Uri newUri = this.getContentResolver().insert(uri, values);

       RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_RINGTONE,newUri);
       Toast.makeText(getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();

   }

	//滚动到当前歌曲
	final void scrollToCurrent(boolean force) {
		if (displayList == null || listAdapter == null || this.displayList.size() <= 0) {
			return;
		}
		
		// Fast path: when the cached row still holds currentSongName, the full search is skipped.
		if (displayIndex >= 0 && displayIndex < this.displayList.size() 
				&& ((HashMap) this.displayList.get(displayIndex)).get("Mp3name") != null
				&& ((HashMap) this.displayList.get(displayIndex)).get("Mp3name").equals(currentSongName)) {
			int ii = displayIndex;
			if (force) {
				listAdapter.setSelectedPosition(ii);
				songListView.getAdapter();
				songListView.setSelection(ii);
				listAdapter.notifyDataSetInvalidated();
			}
			return; 
		}    
		int i = 0;
		for (i = 0; i < this.displayList.size(); i++) {
			if (((HashMap) this.displayList.get(i)).get("Mp3name") != null
					&& ((HashMap) this.displayList.get(i)).get("Mp3name").equals(currentSongName)) {
				int ii = i;
				
				displayIndex = ii;
				
				if (force) {
					if (ii >= 0 && ii < this.displayList.size()) {
						listAdapter.setSelectedPosition(ii);
					}
					listAdapter.setSelectedPosition(ii);
					songListView.setSelection(ii);
					listAdapter.notifyDataSetInvalidated();
				} else {
					listAdapter.setSelectedPosition(ii);
					listAdapter.notifyDataSetInvalidated();
				}
				return;
			}
		}
		// No row matches, so the highlight and the cache are both cleared.
		displayIndex = -1;
		listAdapter.setSelectedPosition(-1);
		listAdapter.notifyDataSetInvalidated();
		return;
		
	}

	/**
	 * Rebuilds filteredSongs and displayList from songList and attaches listAdapter to
	 * songListView. songListView must already be bound. loadSongList must run first so that the
	 * entries exist.
	 */
	final void rebuildPlaylist() {
		int i = 0;
		if (displayList == null) {
			displayList = new ArrayList<HashMap<String, Object>>();
		}
		// Rows are rebuilt from scratch on every call. The adapter sees the same displayList
		// object, so no new list reference is needed.
		displayList.clear();
		if (songList != null) {
			if (filteredSongs == null) {
				filteredSongs = new ArrayList<SongInfo>();
			}
			if (filteredSongs.size() > 0) {
				filteredSongs.clear();
			}
			for (int ii = 0; ii < songList.size(); ii++) {
				if (sortMode == 0) {
					if (((com.telnobex.model.SongInfo) songList.get(ii)).getListType() == netType) {
						((com.telnobex.model.SongInfo) songList.get(ii)).setIndex(ii);
						((com.telnobex.model.SongInfo) songList.get(ii)).setErrorCode(0);
						filteredSongs.add(songList.get(ii));
					}
				} else if (sortMode == 1 && ((com.telnobex.model.SongInfo) songList.get(ii)).getListType() == netType
						&& ((com.telnobex.model.SongInfo) songList.get(ii)).getLength() > 10) {
					((com.telnobex.model.SongInfo) songList.get(ii)).setIndex(ii);
					((com.telnobex.model.SongInfo) songList.get(ii)).setErrorCode(0);
					filteredSongs.add(songList.get(ii));
				}
				((com.telnobex.model.SongInfo) songList.get(ii)).setOrder(-1);
			}
			// Sorted before the rows are built, so the row order follows the comparator.
			Collections.sort(filteredSongs, new SongComparator2(this));
			for (; i < filteredSongs.size(); i++) {
				HashMap map = new HashMap();
				// Shows "position名  " before the song name for ranked lists (netType above 0), and
				// before the file name when the song name has one character or fewer.
				if (((com.telnobex.model.SongInfo) filteredSongs.get(i)).getSongName().length() > 1) {
					if (netType > 0) {
						map.put("ItemTitle", ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getPosition() + "名  "
								+ ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getSongName());
					} else {
						map.put("ItemTitle", ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getSongName());
					}
				} else {
					map.put("ItemTitle", ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getPosition() + "名  "
							+ ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getFileName());
				}
				map.put("ItemText", ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getArtist() + "-"
						+ ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getGroup() + "   "
						+ ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getDuration() + "秒");
				if (((com.telnobex.model.SongInfo) filteredSongs.get(i)).getLength() > 1000) {
					map.put("DownMp3Bt", R.drawable.mp3down);
				}
				if (((com.telnobex.model.SongInfo) filteredSongs.get(i)).getLocked()) {
					map.put("LiveImage", R.drawable.whhy_status_like_d);
				} else {
					map.put("LiveImage", R.drawable.whhy_status_like);
				}
				if (((com.telnobex.model.SongInfo) filteredSongs.get(i)).getPaused()) {
					map.put("ColImage", R.drawable.whhy_status_col_d);
				} else {
					map.put("ColImage", R.drawable.whhy_status_col);
				}
				// The Mp3name path always uses the rank folder. scrollToCurrent compares it with
				// currentSongName.
				map.put("Mp3name", com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
						+ ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getFileName());
				map.put("PlayTime", ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getDuration());
				map.put("Filesize", ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getLength());
				map.put("Lrcname", com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/"
						+ ((com.telnobex.model.SongInfo) filteredSongs.get(i)).getLrcName());
				displayList.add(map);
				((com.telnobex.model.SongInfo) songList.get(((com.telnobex.model.SongInfo) filteredSongs.get(i)).getIndex()))
						.setOrder(displayList.size() - 1);
			}
			// When nothing matches, a placeholder row without "Mp3name" is added. The null checks
			// in scrollToCurrent skip it.
			if (filteredSongs != null && filteredSongs.size() <= 0) {
				HashMap map = new HashMap();
				map.put("ItemTitle", "无本类别音频文件，请检查网络");
				map.put("ItemText", "");
				displayList.add(map);
			}
			if (listAdapter == null) {
				listAdapter = new PlaylistAdapter4(this, this);
			}
			songListView.setAdapter(listAdapter);
			return;
		}
		// With no loaded list, a plain SimpleAdapter shows one placeholder row whose Mp3name is
		// "*".
		displayList.clear();
		SimpleAdapter adapter = new SimpleAdapter(this, displayList, R.layout.mp3_playlistview,
				new String[] { "ItemTitle", "ItemText" },
				new int[] { R.id.ItemTitle, R.id.ItemText });
		HashMap map = new HashMap();
		map.put("ItemTitle", "无本类别音频文件，请检查网络");
		map.put("ItemText", "");
		map.put("Mp3name", "*");
		displayList.add(map);
		songListView.setAdapter(adapter);
	}
	
	/**
	 * With no active network getActiveNetworkInfo gives null, the call throws, and the catch turns
	 * that into false.
	 */
	public final boolean isWifiConnected() { 
		ConnectivityManager nw = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		 try {
			 String type = nw.getActiveNetworkInfo().getTypeName();
			 return type.toLowerCase().equalsIgnoreCase("wifi");
		 } catch (Exception e) {
			 return false; 
		 }
	}  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which follows a few lines later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        app = (WhhyPlayApp) this.getApplicationContext();
		if (app.listLongDisplay) {
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON //屏幕常亮
					,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		this.setContentView(R.layout.activity_net_mp3);
		audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		app.registerActivity(this);
		app.netActivityActive = true;
		
		songListView = (ListView)this.findViewById(R.id.net_mp3file_list);
		slidingLayout = (Mp3PlayThreeDSlidingLayout) findViewById(R.id.slidingLayout);  
	    // The sliding layout takes touches on the song list to drive its 3D slide effect.
	    slidingLayout.setTouchView(songListView);  // 对于那个view的触摸，控制3D滑动效果
		
		playingIndex = -1;
		ready = false;
		ImageButton opsBtn = (ImageButton)findViewById(R.id.title_memu_bn); 
		opsBtn.setOnClickListener( new PlayToggleListener(this) );
		
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		contentLayout.setBackgroundDrawable(app.skinDrawable); 
		// Shifts skinValue into the alpha byte with zero RGB. For example, 128 gives 0x80000000, a
		// half-transparent black.
		this.findViewById(R.id.VirtualLayout).setBackgroundColor(app.skinValue << 24);
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayUtil dpUtil = new DisplayUtil();
	    // The list height is the display height minus 200 dp.
	    int tmp = display.getHeight() - dpUtil.dpToPx(this, 200);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(display.getWidth(), tmp);
		screenWidth = display.getWidth();
		screenHeight = display.getHeight(); 
		params1.topMargin = dpUtil.dpToPx(this, 105);
		
		ViewGroup.LayoutParams params = songListView.getLayoutParams();   
		params.height = tmp;  
		songListView.setLayoutParams(params);
		
		tmp = dpUtil.dpToPx(this, 190);
		LinearLayout.LayoutParams linearParams2
	    = new LinearLayout.LayoutParams(tmp,tmp);
	   linearParams2.topMargin = tmp / 6;
	   linearParams2.leftMargin = 0;
	     
		RadioButton downRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_down);
		RadioButton updataRadioButton =  (RadioButton) this.findViewById(R.id.whhy_audio_net_new);
		RadioButton helpRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_like);
		RadioButton hotRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_eng);
		RadioButton customRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_film);
		RadioButton aboutRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_two);
		RadioButton setRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_net);
		RadioButton logRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_old);
		RadioButton rankRadioButton = (RadioButton) this.findViewById(R.id.whhy_audio_net_cn);
		
		RadioGroup ffRadioGroup= (RadioGroup)this.findViewById(R.id.RadioGroupNet);
	    
		// A transparent button drawable hides the radio circle, so only each button's own
		// background shows.
		helpRadioButton.setButtonDrawable(android.R.color.transparent);
		downRadioButton.setButtonDrawable(android.R.color.transparent);
		updataRadioButton.setButtonDrawable(android.R.color.transparent);
		hotRadioButton.setButtonDrawable(android.R.color.transparent);
		customRadioButton.setButtonDrawable(android.R.color.transparent);
		aboutRadioButton.setButtonDrawable(android.R.color.transparent);
		setRadioButton.setButtonDrawable(android.R.color.transparent);
		logRadioButton.setButtonDrawable(android.R.color.transparent);
		rankRadioButton.setButtonDrawable(android.R.color.transparent);
		
	    ffRadioGroup.check(R.id.whhy_audio_net_like);
	    songListView.setOnTouchListener(new TouchStateListener(this));
		downRadioButton.setOnClickListener(new FirstTabListener(this));
		helpRadioButton.setOnClickListener(new SecondTabListener(this));
		updataRadioButton.setOnClickListener(new ThirdTabListener(this));

		hotRadioButton.setOnClickListener(new SwitchToMode11Listener(this));
		customRadioButton.setOnClickListener(new SwitchToMode12Listener(this));
		aboutRadioButton.setOnClickListener(new SwitchToMode13Listener(this));
		setRadioButton.setOnClickListener(new SwitchToMode14Listener(this));
		logRadioButton.setOnClickListener(new SwitchToMode15Listener(this));
		rankRadioButton.setOnClickListener(new SwitchToMode16Listener(this));
		
		// The list is loaded and rebuilt only after all list listeners and the view are ready,
		// because rebuildPlaylist sets the adapter on songListView.
		netType = 1;
		songList = null;
		try {
			loadSongList();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    rebuildPlaylist();
		songListView.setOnScrollListener(new ScrollPositionListener2(this));
		songListView.setOnItemLongClickListener(new SongLongClickListener(this));
		songListView.setOnCreateContextMenuListener(new SongContextMenuBuilder(this));//播放界面长按等出菜单 
		
		songListView.setOnItemLongClickListener(new PlainSongLongClickListener(this));
		songListView.setOnItemClickListener(new RankItemClickListener(this));
		
		// Registered before the auto-play below, because command 22 writes into the receiver.
		receiver = new NetMp3ActivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.test");
		this.registerReceiver(receiver, filter); 
		
		// Auto-plays the first entry of the current type whose length is above 10. It sends the
		// playlist (20) and then the play request (22).
		if (this.songList != null && this.songList.size() > 0) {
			
			for (int ii = 0; ii < this.songList.size(); ii++) {
				if (((com.telnobex.model.SongInfo) this.songList.get(ii)).getListType() == this.netType
						&& ((com.telnobex.model.SongInfo) this.songList.get(ii)).getLength() > 10) {
					currentIndex = ii;
					sendPlayerCommand(20);
					sendPlayerCommand(22);
					break;
				}
			} 
		}
		
		progressBar = (SeekBar) findViewById(R.id.cb_service_play_seek);
		
		// Range 0 to 1000, so progress is given in thousandths of the track.
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		
		playButton = (ImageButton)findViewById(R.id.play_footer);
		ImageButton nextButton = (ImageButton)findViewById(R.id.next_footer);
		LinearLayout playerLayout = (LinearLayout)findViewById(R.id.whhy_home_footer_gc_layout);
		footerName = (TextView)findViewById(R.id.play_footer_name);
		playTitle = (TextView)findViewById(R.id.net_play_title_name);
		footerInfo = (TextView)findViewById(R.id.play_footer_gc);
		
		playerLayout.setOnClickListener(new PlayClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		playButton.setOnClickListener(new PlayPauseClickListener7(this));
		
		if (app.trackTitle.length() > 1 || app.mp3Path.length() > 1) {
			if (app.trackTitle.length() > 0) {
				footerName.setText(app.trackTitle);
			} else {
				footerName.setText(app.mp3Path);
			}
			
			footerInfo.setText(receiver.songDesc);
		} else {
			footerName.setText("请选择播放的网络音乐");
			footerInfo.setText("...........");
		}
		
		// onKeyDown compares app.limit with 888 to decide whether to stop playback on exit.
		app.limit = this.netType;
		sendDownloadCommand(21, "", "", "", "", "");
		
		ImageView logoImageView = (ImageView)findViewById(R.id.logo_imageView);
		logoImageView.setOnClickListener(new OpenListClickListener(this));
		
		List submenuList = new ArrayList();
		List submenuList2 = new ArrayList();
		submenuList2.add("歌曲排序");
		submenuList2.add("歌曲搜索");
		submenuList2.add("加入我的歌单");
		submenuList.add("显示所有歌曲");
		submenuList.add("显示已下载歌曲");
		submenuList.add("歌曲排序");
		submenuList.add("下载该类前十名歌曲");
		submenuList.add("删除该类歌曲");
		submenuList.add("歌曲搜索");
		submenuList.add("加入我的歌单");
 
		menuAdapter = new MenuItemClickListener2(this); //声明适配器		
		
		ImageButton menuButton = (ImageButton) findViewById(R.id.local_title_menu_bn);
		menuButton.setOnClickListener(new ShowPopupClickListener(this, 
				submenuList2, submenuList, menuButton));
		 
		menuListView = (ListView)findViewById(R.id.nettype_menu_list);
		
		ArrayList list = new ArrayList();
		List songTypeList = new ArrayList(); 
		songTypeList.add("音乐排行刷新");
		songTypeList.add("清除所有排行文件");
		songTypeList.add("清除所有收藏文件");
		songTypeList.add("清除所有文件及记录");
		
		for (int ii=0;ii<songTypeList.size();ii++) {     
			HashMap map = new HashMap();
			map.put("menu_text", songTypeList.get(ii)); 
			map.put("img", R.drawable.dian);  
			list.add(map);
		}
		//将数据项到添加到ListView组件的适配器 
		SimpleAdapter adapter = new SimpleAdapter(this, list 
				, R.layout.whhy_menu_listview 
				,new String[] { "img","menu_text"} 
				,new int[] { R.id.ItemImage,R.id.menu_item_text}

		);
		//为ListView组件设置适配器 
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(new MenuItemClickListener(this)); 
		
		// When playback is already running, restores the footer from app state and highlights the
		// row whose Mp3name equals app.mp3Path.
		if (app.isPcmRunning()) {  
			receiver.duration = app.trackTime;
			
			if (app.trackTitle.length() > 1) {
				footerName.setText(app.trackTitle);
				receiver.songTitle = app.trackTitle;
			} else {
				footerName.setText(baseName(app.mp3Path));
				receiver.songTitle = baseName(app.mp3Path);
			}
			footerInfo.setText(app.trackInfo + "--" + app.trackTime + "秒");
			receiver.songDesc = app.trackInfo;
			
			if (displayList != null && displayList.size() > 0) {
				currentSongName = app.mp3Path; 
				int ii;
				for (ii = 0; ii < displayList.size(); ii++) {
					if (((HashMap) this.displayList.get(ii)).get("Mp3name") != null
							&& ((HashMap) this.displayList.get(ii)).get("Mp3name").equals(currentSongName)) { 
						listAdapter.setPlaying(true);
						listAdapter.setSelectedPosition(ii);
						songListView.setSelection(ii);
						listAdapter.notifyDataSetInvalidated();
						break;
					}
				}		
			}
		} else {
			footerName.setText("欢迎使用蓝海MP3音乐宝");
			footerInfo.setText("...........");
		}
		
		if (app.isPcmRunning() && app.isPlaybackPaused()) {
			playButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.pause_video_bn));
		} else {
			playButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.play_video_bn));
		}
		// Sends one empty message so PlaybackHandler2 gets its first message once all views are
		// bound.
		uiHandler.sendMessage(uiHandler.obtainMessage());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1010, 0, "歌曲排名排序");  
		menu.add(0, 1011, 0, "歌曲名称排序");
		menu.add(0, 1012, 0, "歌手名称排序");
		menu.add(0, 1013, 0, "歌曲大小排序");
		menu.add(0, 1014, 0, "歌曲时长排序");
		menu.add(0, 1015, 0, "采样大小排序");
		return true;
	}
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
	    // For example, item 1012 gives sortOption 2. The list is then rebuilt and only
	    // highlighted, not scrolled, because force is false.
	    sortOption = item.getItemId() - 1010;
	    rebuildPlaylist();
	    scrollToCurrent(false); 
		return true;
	}

	/**
	 * All six gesture callbacks do nothing, and the ones that return a value return false, so no
	 * gesture is consumed here.
	 */
	@Override
	public void onLongPress(MotionEvent e) { 
	}

	@Override
	public boolean onDown(MotionEvent e) { 
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { 
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) { 
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) { 
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
		int curVolume = 0;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The step is a tenth of maxVolume, rounded down. For example, with maxVolume 15 the
            // step is 1, and volume 0 minus 1 is clamped to 0. A maxVolume under 10 gives a step
            // of 0.
            curVolume = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (app.maxVolume / 10);
            if (curVolume < 0) {
                curVolume = 0;
            }
            app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
            // With volControl on, FxService gets MSG 201 for down or 200 for up, plus the current
            // and maximum volume.
            if (app.volControl) {
            	Intent st = new Intent(this , FxService.class); 
        		st.putExtra("MSG", 201);
        		st.putExtra("CUR", curVolume);
        		st.putExtra("MAX", app.maxVolume); 
        		this.startService(st);
        		
                if (volumeHideTimer < -9) {
                	handler.postDelayed(hideVolumeTask, 500);
                }
                volumeHideTimer = 8;
            }
            b = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            curVolume = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (app.maxVolume / 10);
            if (curVolume > app.maxVolume) {
                curVolume = app.maxVolume;
            }
           app. audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
            if (app.volControl) {
            	Intent st = new Intent(this , FxService.class); 
        		st.putExtra("MSG", 200);
        		st.putExtra("CUR", curVolume);
        		st.putExtra("MAX", app.maxVolume); 
        		this.startService(st);
        		
                if (volumeHideTimer < -9) {
                	handler.postDelayed(hideVolumeTask, 500);
                }
                volumeHideTimer = 8;
            }
            b = true;
        }
        else	if ((keyCode == 4) || (keyCode == 3)) {
			exiting = false; 
			  
			  // Stop command 3 is sent only when app.limit is 888 and playback is running. Command
			  // 13 is always sent.
			  if(app.limit == 888 && app.isPcmRunning()){ 
				 sendPlayerCommand(3);
				 app.setPcmRunning(false);
			  }
			
			sendPlayerCommand(13);
			// Setting the receiver to null afterwards keeps onDestroy from unregistering it again,
			// which would throw IllegalArgumentException.
			if(receiver != null)this.unregisterReceiver(receiver);
			receiver = null;
			
			// Hands the app's own playlist to PlayerService as MSG 600. The lyric path is the
			// lyric directory plus the lyric name, and the album is passed as the third value.
			if (app.getPlayListSize() > 0) {
				     Intent st = new Intent();
					  st.putExtra("MSG",600);
					  List fileList = new ArrayList(); 
					  for (int ii=0; ii < app.playList.size(); ii++) {  
						  String fnameString = ((com.telnobex.model.Mp3FileInfo) app.playList.get(ii)).getFullPath();
						  String flrcname = ((com.telnobex.model.Mp3FileInfo) app.playList.get(ii)).getLrcDirectory()
								  + ((com.telnobex.model.Mp3FileInfo) app.playList.get(ii)).getLrcName();
						   
						  String fname = ((com.telnobex.model.Mp3FileInfo) app.playList.get(ii)).getAlbum(); 
						  fileList.add(new com.telnobex.model.PlaylistEntry(fnameString, flrcname, fname));
						  
				   }  
				  st.putExtra("localfilelist", (Serializable) fileList); 
				  st.setClass(this, PlayerService.class); 
				  this.startService(st);
				 }
			// Cleared before the check below, so !app.netActivityActive is already true when that
			// check runs.
			app.netActivityActive = false;
			
			if (app.isPcmRunning()) {
				if (app.fgcControl && !app.netActivityActive && !app.expanded) {
					Intent st = new Intent(this , gcService.class); 
			        st.putExtra("MSG", 300);
			        this.startService(st);
				}
			}
			
			this.finish();
			return true;
		}
		else {
			b = super.onKeyDown(keyCode, event);
		}
		
		return b;
		
	} 

	@Override
	protected void onDestroy() {
		// The receiver is null when the back or home key has already unregistered it.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		switch (id) {
	    // Sort dialog built from R.array.nethobby, with item 0 checked first. The same
	    // SelectedItemListener instance is passed to the confirm button's listener. Any other id
	    // gives null.
	    case 19999:
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setIcon(R.drawable.ic_launcher);
	        builder.setTitle("歌曲排序方式");  
	        SelectedItemListener lis = new SelectedItemListener(this ,(byte)0); 
	        builder.setSingleChoiceItems(R.array.nethobby, 0, lis); 
	        builder.setPositiveButton("确定", new SortChoiceListener(this, lis));
	        dialog = builder.create();
	        return dialog;
		}
		return null;
	}
}
