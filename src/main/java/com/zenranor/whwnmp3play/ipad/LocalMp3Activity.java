/*
 * Shows a list of locally known MP3 files, restored from a serialized file on storage, and drives
 * the playback service from that list. loadFileInfo fills mp3Files, and every entry's position
 * must equal its index there. refreshList then turns mp3Files into one row map per song in
 * listData, ordered and filtered by sortMode and viewMode, and attaches PlaylistAdapter2.
 * updateSelection keeps the highlighted row on the path in currentMp3Name. Commands go to
 * PlayerService as intents carrying an int MSG extra, and status comes back through
 * LocalMp3ActivityReceiver, which is registered in onCreate and shares this activity's fields.
 * Entries returned by another activity are merged, renumbered, shown and saved.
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
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.garmetec.model.SongInfo;
import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.DisplayUtil;
import com.garmetec.tool.FileHelper;
import com.telnobex.audio.AudioEngine;
import com.telnobex.audio.StyledLyricView;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LocalMp3Activity extends Activity 
	implements GestureDetector.OnGestureListener
{
	WhhyPlayApp app;
	/**
	 * Master list of songs, saved and loaded as one serialized ArrayList. Each entry's
	 * getPosition() must equal its index, because refreshList writes row numbers back through
	 * mp3Files.get(getPosition()).
	 */
	ArrayList<Mp3FileInfo> mp3Files = null;	
	PlaylistAdapter2 listAdapter = null;	
	/**
	 * One HashMap per visible row, with the keys ItemTitle, ItemText, LiveImage, ColImage,
	 * Lrcname, Mp3name, PlayTime and Filesize. After it is first created, refreshList clears and
	 * refills this same list object.
	 */
	ArrayList<HashMap<String, Object>> listData = null;		
	LocalMp3ItemClickListener titleMenu;
	int    statusA		= 0;
	int    statusB		= 0;	
	int    statusC      = 0;
	/**
	 * 5 limits every list builder to entries whose isPlaying() is true. 1 makes a row's second
	 * line duration plus full path, and any other value gives artist-album-duration. onCreate sets
	 * 1 to match the tab it checks.
	 */
	int    viewMode     = 1;
	/**
	 * Selects the refreshList branch: 0 keeps mp3Files order, 1 uses getFilteredList, 2
	 * getSortedList and 3 getAlbumSortedList. Any other value yields no rows.
	 */
	int    sortMode     = 2;	 
	StyledLyricView audioService;
	SeekBar seekBar;
	TextView  titleText;
	TextView  timeText;
	AudioEngine audioEngine = null;
	ImageButton playButton; 
	int screenWidth;
	private int screenHeight;
	/**
	 * Path of the track treated as current. It is compared with each row's Mp3name to find the
	 * highlighted row.
	 */
	String currentMp3Name = "";
	/**
	 * Row index in listData of currentMp3Name, or -1. It is a cache that updateSelection checks
	 * before searching.
	 */
	int    currentIndex   = -1;
	/**
	 * Index into mp3Files, not into listData, read by sendServiceCommand(5). It must be below
	 * mp3Files.size().
	 */
	int    playIndex      = 0;
	ListChoiceDialog itemHolder;
	LocalMp3ActivityReceiver receiver=null;
	/**
	 * volumeRunnable is posted only while this is below -9. The initial -1000 lets the first
	 * volume press post it, and every press with volControl resets it to 8.
	 */
	int lastVolumeTime = -1000;
	Handler handler = new Handler();
    Runnable volumeRunnable = new SleepTimerTask(this);
    
	boolean isBusy = false;
	boolean stopRequested = false;
	
	/**
	 * Returns "" for null, the bare file name when the path exists on disk, and otherwise the
	 * input unchanged. For example, an existing "/sdcard/m/a.mp3" gives "a.mp3", while the same
	 * string for a missing file comes back whole.
	 */
	public static String baseName(String strSrc)
	{
		String strFileName = strSrc;
      	if(strSrc==null)
      		return "";
		File oF=new File(strSrc);
  		if (oF.exists())
  		{
  			strFileName=oF.getName();
  		}
  		return strFileName;
	}
	
	/**
	 * Copies mp3Files into a new list, keeping only playing entries when viewMode is 5, and sorts
	 * the copy with SongTimeComparator for sortMode 1. Sorting a copy leaves the order of
	 * mp3Files, and so every position, untouched.
	 */
	private ArrayList getFilteredList()
	{
		ArrayList xList = new ArrayList();
		for(int i=0;i<mp3Files.size();i++)
		{
			if(viewMode==5)
			{
			   if(((Mp3FileInfo)mp3Files.get(i)).isPlaying())
			   {
				  xList.add( (Mp3FileInfo)mp3Files.get(i) );
			   }
			}else{
				  xList.add( (Mp3FileInfo)mp3Files.get(i) );
				}
		}
		Collections.sort(xList, new SongTimeComparator(this));			
		return xList;
	}
	
	/**
	 * For sortMode 2. In viewMode 5 the playing entries are sorted with SongTitleComparator;
	 * otherwise all entries are sorted with SongSortComparator. Either way the result is a new
	 * list.
	 */
	private ArrayList getSortedList()
	{
		ArrayList xList = null;
		if(viewMode==5)
		{
			xList = new ArrayList();
			for(int i=0;i<mp3Files.size();i++)
			{
			   if(((Mp3FileInfo)mp3Files.get(i)).isPlaying())
			   {
				  xList.add( (Mp3FileInfo)mp3Files.get(i) );
			   }
			}
			Collections.sort(xList, new SongTitleComparator(this));			
		}
		else
		{				
			xList = new ArrayList();
			for(int i=0;i<mp3Files.size();i++)
			{			  
				xList.add( (Mp3FileInfo)mp3Files.get(i) );	
			}
			Collections.sort(xList, new SongSortComparator(this));
		}
		return xList;
	}
	/**
	 * For sortMode 3. It applies the same viewMode 5 filter as getFilteredList and sorts the copy
	 * with SongPathComparator.
	 */
	private ArrayList getAlbumSortedList()
	{
		ArrayList xList = new ArrayList();
		for(int i=0;i<mp3Files.size();i++)
		{
			if(viewMode==5)
			{
			   if(((Mp3FileInfo)mp3Files.get(i)).isPlaying())
			   {
				  xList.add( (Mp3FileInfo)mp3Files.get(i) );
			   }
			}else{
				  xList.add( (Mp3FileInfo)mp3Files.get(i) );
			     }
		}
		Collections.sort(xList, new SongPathComparator(this));
		return xList;
	}
	/**
	 * Serializes the whole mp3Files list into localmp3file.txt under AudioTables.storageRoot +
	 * "whwnmp3play/". It does nothing when mp3Files is null or external storage is not
	 * MEDIA_MOUNTED. The folder is not created here, so if it is missing, FileOutputStream throws
	 * FileNotFoundException, which is only printed.
	 */
	final void saveFileInfo()
    {   
      if (mp3Files==null)
         return;

      String xstrPath;
      xstrPath=AudioTables.storageRoot + "whwnmp3play/";

  	  if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  
      {  	    	 
  	    	File oF=new File(xstrPath);
  	    	File oFileSave;   
  	    	oFileSave=new File(oF,"localmp3file.txt");

            FileOutputStream os;
            try {
               os = new FileOutputStream(oFileSave);
               // Building ObjectOutputStream writes the stream header. If that fails, the file is
               // closed and nothing more is written.
               ObjectOutputStream ps = null;
   			   try {
   					ps = new ObjectOutputStream(os);
   				} catch (IOException e1) {
   					e1.printStackTrace();
   					try {
   						os.close();
   					} catch (IOException e2) {
   						e2.printStackTrace();
   					}
   					return;
   				}
   			  // Write, flush and close each sit in their own try, so a failed writeObject still
   			  // flushes and closes the file.
   			  try {
   					ps.writeObject( mp3Files );
   			  } catch (IOException e) {
   					e.printStackTrace();
   			  }
               try {
					ps.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
               try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            } catch (FileNotFoundException e) {
				e.printStackTrace();
			}
  	    }
  	}
  	/**
  	 * Reads the list written by saveFileInfo. Any failure (missing file, bad header, a rejected
  	 * class or a wrong top-level type) is printed and leaves mp3Files non-null. Callers set
  	 * mp3Files to null first, so they get an empty list on failure.
  	 */
  	final void loadFileInfo()
    {   
  	  String xstrPath;
  	  FileInputStream fis = null;
      xstrPath=AudioTables.storageRoot + "whwnmp3play/";
  	  	    	 
  	    File oF=new File(xstrPath);
  	    File oFileSave;   
  	    oFileSave=new File(oF,"localmp3file.txt");

  	      try 
          {
            fis = new FileInputStream( oFileSave  );
            // Every class descriptor in the stream must pass isStoredListClass, and proxy classes
            // are refused, so the stream is limited to the list, java.lang types and the model
            // package. The constructor reads the header, so an empty or foreign file fails here,
            // before mp3Files is touched.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isStoredListClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(), "unexpected class in file list");
                    return super.resolveClass(desc);
                }
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy classes are not expected in file list");
                }
            };
            // The old list is cleared before reading. If readObject then throws, mp3Files stays as
            // this emptied list rather than the previous contents.
            if (mp3Files!=null)
               mp3Files.clear();
            mp3Files=(ArrayList)ois.readObject();
            // A null read gives an empty list. Otherwise every entry's index is set to its
            // position, because refreshList finds the source entry through
            // mp3Files.get(getPosition()).
            if(mp3Files==null)
            	mp3Files=new ArrayList();
            else
              for(int i=0;i<mp3Files.size();i++)
              {
                 ((Mp3FileInfo)mp3Files.get(i)).setPosition(i);
              }
          } catch (Exception e) {
        	  System.out.println("readfileinfo="+e.getMessage());
        	  if(mp3Files==null)
              	mp3Files=new ArrayList();
		  } finally {
			  FileHelper.closeQuietly(fis);
		  }
  	}
  	/**
  	 * Accepts a class name read from the stream. Array prefixes are stripped first: "[I" leaves
  	 * "I", a one-character primitive code that is accepted, and "[Lx.Y;" is unwrapped to "x.Y".
  	 * What passes is java.util.ArrayList, classes directly in java.lang, and anything under
  	 * Mp3FileInfo's package. For example, "java.lang.Integer" passes, but "java.lang.ref.X" fails
  	 * because another dot follows the prefix.
  	 */
  	private static boolean isStoredListClass(String name)
  	{
  		while (name.startsWith("["))
  			name = name.substring(1);
  		if (name.length() == 1)
  			return true;
  		if (name.startsWith("L") && name.endsWith(";"))
  			name = name.substring(1, name.length() - 1);
  		String infoName = Mp3FileInfo.class.getName();
  		// Keeps the trailing dot, so the test matches the package and its subpackages but not a
  		// package name that merely begins with the same letters.
  		String modelPackage = infoName.substring(0, infoName.lastIndexOf('.') + 1);
  		return name.equals(ArrayList.class.getName())
  			|| (name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0)
  			|| name.startsWith(modelPackage);
  	}
	/**
	 * Rebuilds listData, one map per row, from mp3Files according to sortMode and viewMode. Each
	 * row writes its position back into its source entry through setLastResult. A sortMode outside
	 * 0 to 3 leaves listData empty and the adapter unchanged.
	 */
	final void refreshList() 
	{	
		// Reusing the same listData object keeps any holder of the reference on the current rows.
		if(listData==null)
		{
	       listData = new ArrayList();
		}
		else
		{
		   listData.clear();
		}
		
		// With no list at all, a single placeholder row whose Mp3name is "*" is shown through a
		// plain SimpleAdapter. The row is added after the adapter is built over the same list
		// object, so it is there when the adapter reads the list. listAdapter is not changed in
		// this case.
		if(mp3Files==null)
		{					
			listData.clear();
			SimpleAdapter noListAdapter = new SimpleAdapter(this, listData,
			     R.layout.mp3_playlistview,
			     new String[] {"ItemTitle", "ItemText"},
			     new int[] {R.id.ItemTitle, R.id.ItemText }
			);
			
		    HashMap map;
			map = new HashMap();
			map.put("ItemTitle", "无本地音频文件");
			map.put("ItemText", "");
			map.put("Mp3name", "*");
			listData.add(map);
			
			listView.setAdapter(noListAdapter);
		}		
		else
		{			
		  // Rows are mapped back through setLastResult, so entries left out of this view get none.
		  for(int i=0;i<mp3Files.size();i++) mp3Files.get(i).setLastResult(-1);
		  // sortMode 0 builds its list inline and keeps mp3Files order, with the viewMode 5
		  // filter.
		  if(sortMode==0)
		  {
			  ArrayList xList = new ArrayList();			  
			  if(viewMode==5)
			  {
				  for(int i=0;i<mp3Files.size();i++)
				  {
				     if(((Mp3FileInfo)mp3Files.get(i)).isPlaying())
				     {
				    	xList.add( (Mp3FileInfo)mp3Files.get(i) );
				     }
				  }				
			  }
			  else
			  {				
				  for(int i=0;i<mp3Files.size();i++)
				  {
				    
					xList.add( (Mp3FileInfo)mp3Files.get(i) );
				  }
			  }
			  listData.clear();
			  for(int i=0;i<xList.size();i++)	
			  {
			      HashMap map = new HashMap();
				  // The tag title is used only when it is longer than one character; otherwise the
				  // file name is shown. A one-letter title therefore also falls back.
				  if(((Mp3FileInfo)xList.get(i)).getTitle().length()>1)
				       map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getTitle());
				  else
				       map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getFileName());
				  // For example, a 215-second song gives "215秒  /path/a.mp3" in viewMode 1, and
				  // "Artist-Album   215秒" in any other mode.
				  map.put("ItemText", viewMode==1?""+((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒  "+ 
						                          ((Mp3FileInfo)xList.get(i)).getFullPath():
								              ((Mp3FileInfo)xList.get(i)).getArtist()+"-"+
								              ((Mp3FileInfo)xList.get(i)).getAlbum()+"   "+
								              ((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒");
				  // LiveImage and ColImage hold either a drawable id or 0, driven by isSelected()
				  // and isPlaying().
				  if(((Mp3FileInfo)xList.get(i)).isSelected())
		          {
		             map.put("LiveImage", R.drawable.whhy_status_like_d); 
		          }
		          else
		          {
		   	       map.put("LiveImage", 0);
		          } 
		          if(((Mp3FileInfo)xList.get(i)).isPlaying())
		          {
		             map.put("ColImage", R.drawable.whhy_status_col_d); 
		          }
		          else
		          {
		   	       map.put("ColImage", 0);
		          }
		          map.put("Lrcname", ((Mp3FileInfo)xList.get(i)).getLrcDirectory()+((Mp3FileInfo)xList.get(i)).getLrcName());
		          map.put("Mp3name", ((Mp3FileInfo)xList.get(i)).getFullPath());
		          map.put("PlayTime", ((Mp3FileInfo)xList.get(i)).getDurationSeconds());
		          map.put("Filesize", ((Mp3FileInfo)xList.get(i)).fileLength);
				  // After the row is added, its index (listData.size()-1) goes to the source
				  // entry, found through getPosition(). This is correct only while position equals
				  // the index in mp3Files.
				  listData.add(map);		
				  ((Mp3FileInfo)mp3Files.get(((Mp3FileInfo)xList.get(i)).getPosition())).setLastResult(listData.size()-1);
			  }
			  
			  // The adapter is created once, on the first refresh, and reattached on every refresh
			  // so the list view redraws from the refilled listData.
			  if(listAdapter==null)
			  {
  	             listAdapter = new PlaylistAdapter2(this,this);
  	          }
  	          listView.setAdapter(listAdapter);  
		  }
		  else if(sortMode==1)
		  {
			    // sortMode 1 fills the same row keys as branch 0 from the time-sorted copy.
			    ArrayList xList = getFilteredList();		  
			  	for(int i=0;i<xList.size();i++)	
				{
				  HashMap map = new HashMap();
				  if(((Mp3FileInfo)xList.get(i)).getTitle().length()>1)
			           map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getTitle());
				  else
				       map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getFileName());
				  map.put("ItemText", viewMode==1?""+((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒  "+	                                              
						                          ((Mp3FileInfo)xList.get(i)).getFullPath():
								              	  ((Mp3FileInfo)xList.get(i)).getArtist()+"-"+
								                  ((Mp3FileInfo)xList.get(i)).getAlbum()+"   "+
								                  ((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒");
				  if(((Mp3FileInfo)xList.get(i)).isSelected())
		          {
		             map.put("LiveImage", R.drawable.whhy_status_like_d); 
		          }
		          else
		          {
		   	       map.put("LiveImage", 0);
		          } 
		          if(((Mp3FileInfo)xList.get(i)).isPlaying())
		          {
		             map.put("ColImage", R.drawable.whhy_status_col_d); 
		          }
		          else
		          {
		   	       map.put("ColImage", 0);
		          }
		          map.put("PlayTime", ((Mp3FileInfo)xList.get(i)).getDurationSeconds());
		          map.put("Mp3name", ((Mp3FileInfo)xList.get(i)).getFullPath());
		          map.put("Lrcname", ((Mp3FileInfo)xList.get(i)).getLrcDirectory()+((Mp3FileInfo)xList.get(i)).getLrcName());
		          map.put("Filesize", ((Mp3FileInfo)xList.get(i)).fileLength);
				  listData.add(map);				  
				  ((Mp3FileInfo)mp3Files.get(((Mp3FileInfo)xList.get(i)).getPosition())).setLastResult(listData.size()-1);
			  	}
			  	
			  	if(listAdapter==null)
			  	{
  	              listAdapter = new PlaylistAdapter2(this,this);
  	            }
  	            listView.setAdapter(listAdapter); 
		  }
		  else if(sortMode==2)
		  {
			    // sortMode 2 fills the same row keys from getSortedList.
			    ArrayList xList =getSortedList();	
			  	for(int i=0;i<xList.size();i++)		
				{
					HashMap map = new HashMap();
					if(((Mp3FileInfo)xList.get(i)).getTitle().length()>1)
				        map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getTitle());
					else
				        map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getFileName());
				    map.put("ItemText", viewMode==1?""+((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒  "+	                                              
						                            ((Mp3FileInfo)xList.get(i)).getFullPath():
								              	    ((Mp3FileInfo)xList.get(i)).getArtist()+"-"+
								                    ((Mp3FileInfo)xList.get(i)).getAlbum()+"   "+
								                    ((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒");
				    if(((Mp3FileInfo)xList.get(i)).isSelected())
			        {
			           map.put("LiveImage", R.drawable.whhy_status_like_d); 
			        }
			        else
			        {
			   	      map.put("LiveImage", 0);
			        } 
			        if(((Mp3FileInfo)xList.get(i)).isPlaying())
			        {
			           map.put("ColImage", R.drawable.whhy_status_col_d); 
			        }
			        else
			        {
			   	       map.put("ColImage", 0);
			        }
			        map.put("PlayTime", ((Mp3FileInfo)xList.get(i)).getDurationSeconds());
			        map.put("Mp3name", ((Mp3FileInfo)xList.get(i)).getFullPath());
			        map.put("Lrcname", ((Mp3FileInfo)xList.get(i)).getLrcDirectory()+((Mp3FileInfo)xList.get(i)).getLrcName());
			        map.put("Filesize", ((Mp3FileInfo)xList.get(i)).fileLength);
				    listData.add(map);		
				    ((Mp3FileInfo)mp3Files.get(((Mp3FileInfo)xList.get(i)).getPosition())).setLastResult(listData.size()-1);
			  	}
			  	if(listAdapter==null)
			  	{
  	              listAdapter = new PlaylistAdapter2(this,this);
  	            }
  	            listView.setAdapter(listAdapter); 
		  }
		  else if(sortMode==3)
		  {
			    // sortMode 3 fills the same row keys from getAlbumSortedList.
			    ArrayList xList = getAlbumSortedList();
			  
			  	for(int i=0;i<xList.size();i++)	
				{
				  HashMap map = new HashMap();
				  if(((Mp3FileInfo)xList.get(i)).getTitle().length()>1)
			           map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getTitle());
				  else
				       map.put("ItemTitle", ((Mp3FileInfo)xList.get(i)).getFileName());
				  map.put("ItemText", viewMode==1?""+((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒  "+	                                              
						                          ((Mp3FileInfo)xList.get(i)).getFullPath():
								              	  ((Mp3FileInfo)xList.get(i)).getArtist()+"-"+
								                  ((Mp3FileInfo)xList.get(i)).getAlbum()+"   "+
								                  ((Mp3FileInfo)xList.get(i)).getDurationSeconds()+"秒");
				  if(((Mp3FileInfo)xList.get(i)).isSelected())
		          {
		             map.put("LiveImage", R.drawable.whhy_status_like_d); 
		          }
		          else
		          {
		   	       map.put("LiveImage", 0);
		          } 
		          if(((Mp3FileInfo)xList.get(i)).isPlaying())
		          {
		             map.put("ColImage", R.drawable.whhy_status_col_d); 
		          }
		          else
		          {
		   	       map.put("ColImage", 0);
		          }
		          map.put("Mp3name", ((Mp3FileInfo)xList.get(i)).getFullPath());
		          map.put("PlayTime", ((Mp3FileInfo)xList.get(i)).getDurationSeconds());
		          map.put("Lrcname", ((Mp3FileInfo)xList.get(i)).getLrcDirectory()+((Mp3FileInfo)xList.get(i)).getLrcName());
		          map.put("Filesize", ((Mp3FileInfo)xList.get(i)).fileLength);
				  listData.add(map);				  
				  ((Mp3FileInfo)mp3Files.get(((Mp3FileInfo)xList.get(i)).getPosition())).setLastResult(listData.size()-1);
				}
			  	if(listAdapter==null)
			  	{
  	              listAdapter = new PlaylistAdapter2(this,this);
  	            }
  	            listView.setAdapter(listAdapter); 
		  }
		}	
   
	}
	
	/**
	 * Every path starts PlayerService with MSG set to flag. Flag 4 sends all songs, and flag 5
	 * sends the song at playIndex; both do nothing when mp3Files is null or empty. Any other flag,
	 * such as 13 from the back key, sends only the seek bar progress.
	 */
	public final void sendServiceCommand(int flag) {
		Intent intent = new Intent();		
        intent.putExtra("MSG", flag);
        if(flag==4)
        {
           if(mp3Files!=null&&mp3Files.size()>0)
           {
        	   List<PlaylistEntry> list1=new ArrayList<PlaylistEntry>(); 	   
        	   for(int i=0;i<mp3Files.size();i++)
        	   {
        		  String mp3Name=((Mp3FileInfo)mp3Files.get(i)).getFullPath();
        		  String lrcName=((Mp3FileInfo)mp3Files.get(i)).getLrcDirectory()+((Mp3FileInfo)mp3Files.get(i)).getLrcName();
        		  String picName=((Mp3FileInfo)mp3Files.get(i)).getAlbum();
        		  // Each PlaylistEntry carries the full path, the lyric directory plus lyric name,
        		  // and the album value as its third field.
        		  PlaylistEntry pe=new PlaylistEntry(mp3Name,lrcName,picName);
        		  list1.add(pe);
        	   }     
        	   intent.putExtra("localfilelist",(Serializable)list1); //传递一个list 
        	   intent.setClass(this, PlayerService.class);
        	   this.startService(intent);
           }
        }
        else if(flag==5)
        {
        	     
           if(mp3Files!=null&&mp3Files.size()>0)
           {
        	     String mp3Name=((Mp3FileInfo)mp3Files.get(playIndex)).getFullPath();
      		     String lrcName=((Mp3FileInfo)mp3Files.get(playIndex)).getLrcDirectory()+((Mp3FileInfo)mp3Files.get(playIndex)).getLrcName();
      		     String picName=((Mp3FileInfo)mp3Files.get(playIndex)).getAlbum();
      		     intent.putExtra("mp3name",mp3Name);
      		     intent.putExtra("lrcname",lrcName);
      		     intent.putExtra("picname",picName);      		    
        	     intent.setClass(this, PlayerService.class);
                 this.startService(intent);
                 
                 // Flag 5 primes the receiver's footer fields, so receiver must already be set by
                 // onCreate. The name begins as the path and is replaced by the title when the
                 // title is longer than one character.
                 receiver.currentName = mp3Name;
      			 receiver.currentDesc = ((Mp3FileInfo)mp3Files.get(playIndex)).getArtist()+"-"+((Mp3FileInfo)mp3Files.get(playIndex)).getAlbum();
      			 receiver.duration=((Mp3FileInfo)mp3Files.get(playIndex)).getDurationSeconds();  
	      			if(((Mp3FileInfo)mp3Files.get(playIndex)).getTitle().length()>1)
	      			{
	      				receiver.currentName=((Mp3FileInfo)mp3Files.get(playIndex)).getTitle();
	      			}
	                else
	                {
	                	receiver.currentName = mp3Name;
	                }
           }
        }
        else
        {
			 // Reads seekBar, so this branch needs onCreate to have run first.
			 intent.putExtra("mp3program", seekBar.getProgress());
			 intent.setClass(this,PlayerService.class);
			 this.startService(intent);
		}
		
	}	
	/**
	 * LocalMp3ActivityReceiver sends an empty message here after storing a positive progress value
	 * in lastProgressTime.
	 */
	Handler progressHandler = new PlaybackHandler(this);
	long lastProgressTime = 0;
	
	/**
	 * getActiveNetworkInfo() returns null when no network is active. The resulting exception, like
	 * any other, is swallowed, so the method returns false.
	 */
	public final boolean isWifiConnected() {
		boolean f = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			f = connectivityManager.getActiveNetworkInfo().getTypeName()
					.toLowerCase().equalsIgnoreCase("wifi");
		} catch (Exception ex) {
		
		}
		return f;
	}
	
	/**
	 * Inserts a MediaStore row for the file, flagged as a ringtone only, and makes that URI the
	 * default ringtone. The success toast is shown whenever no exception is thrown.
	 */
	public final void setRingtone(String path)
	{
		File oFile		= new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, oFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, oFile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(oFile.getAbsolutePath());
		Uri newUri = this.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
		System.out.println("setMyRingtone()-----铃声");
	}
    
    /**
     * Does nothing without rows or an adapter. The fast path applies when the cached currentIndex
     * row still holds currentMp3Name: it scrolls and redraws only if CenterScroll is set, and
     * otherwise returns without touching the adapter. For example, after a re-sort moves the song
     * from row 3 to row 7, row 3 no longer matches, so the loop finds 7.
     */
    final void updateSelection(boolean CenterScroll)
	{
    	   		
		if(listData!=null&&listAdapter!=null&&listData.size()>0)
		{
		 int selindex=-1;
		 if(currentIndex>=0&&currentIndex<listData.size()&&
		 ((HashMap)listData.get(currentIndex)).get("Mp3name")!=null&&
		 ((HashMap)listData.get(currentIndex)).get("Mp3name").equals(currentMp3Name)
		 )
		 {
		   selindex=this.currentIndex;
		   if(CenterScroll)
		   {   
			  listAdapter.setSelectedPosition(selindex);
			  listView.getAdapter();
			  listView.setSelection(selindex);				  
			  listAdapter.notifyDataSetInvalidated();
		   }   
		   return;
		 }
		 else
		 {
		   // When no row matches, selindex stays -1 and is passed to setSelectedPosition as it is.
		   currentIndex=-1;
		   for(int i=0;i<listData.size();i++)
		   {
			   if(((HashMap)listData.get(i)).get("Mp3name")!=null&&
			   ((HashMap)listData.get(i)).get("Mp3name").equals(currentMp3Name))
			   {
				   currentIndex=selindex=i;
				   break;
			   }   
		   }
		   if(CenterScroll)
		   {  
		      if(selindex>=0&&selindex<listData.size())
			  {
		         listAdapter.setSelectedPosition(selindex);
		      }   
		      listAdapter.setSelectedPosition(selindex);  
		      listAdapter.notifyDataSetInvalidated();
		   }
		   else
		   {
			 listAdapter.setSelectedPosition(selindex);
			 listAdapter.notifyDataSetInvalidated();
		   }   
		 }	   
	   }
	}
	
	/**
	 * Only request code 10002 with result 10002 or 10004 merges songs. A SongInfo counts as a
	 * duplicate when its title equals an entry's file name and its duration equals that entry's
	 * file length. Otherwise a new entry is built from artist + File.separator + title, which
	 * makes artist act as the folder.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		System.out.println("requestCode="+requestCode);
		if(requestCode==10002)
		{
			System.out.println("resultCode="+resultCode);
			if(resultCode==10003)
			{
				System.out.println("get file search activity return RESULT_CODE2");
			}
			else if(resultCode==10002||resultCode==10004)
			{
				boolean refresh = false;
				if(mp3Files==null)
				    mp3Files = new ArrayList();
				ArrayList mp3Files2 = (ArrayList)intent.getSerializableExtra("mp3fileinfo") ;
				for(int j=0;j<mp3Files2.size();j++)
				{
					boolean f = false;
					for(int i=0;i<mp3Files.size();i++)
					{
						if(((SongInfo)mp3Files2.get(j)).getTitle().equals(((Mp3FileInfo)mp3Files.get(i)).getFileName())&&
						   ((SongInfo)mp3Files2.get(j)).getDuration()==((Mp3FileInfo)mp3Files.get(i)).getFileLength())
						{
							f=true;
							break;
						}
						else
						{
							System.out.println("l="+((SongInfo)mp3Files2.get(j)).getTitle()+
									" f="+((Mp3FileInfo)mp3Files.get(i)).getFullPath()+
									" l="+((SongInfo)mp3Files2.get(j)).getDuration()+
									" f="+((Mp3FileInfo)mp3Files.get(i)).getFileLength());
						}
					}
					if(!f)
					{
						Mp3FileInfo sp = new Mp3FileInfo();
						sp.addFile(((SongInfo)mp3Files2.get(j)).getArtist()+File.separator+((SongInfo)mp3Files2.get(j)).getTitle());
						sp.refreshMetadata();
						mp3Files.add( sp );
						refresh = true;
					}
				}
				// Positions are renumbered after every merge to keep position equal to index, even
				// when nothing was added.
				for(int i=0;i<mp3Files.size();i++)
			    {
				  ((Mp3FileInfo)mp3Files.get(i)).setPosition(i);
			    }   
				// The list is rebuilt, saved and reselected only when at least one entry was
				// added.
				if(refresh)
				{
					refreshList();
					saveFileInfo();
					updateSelection(false);
				}
			}				
		}
	}
	/**
	 * Both dialogs pass the same DialogChoiceListener to the choice list and to the confirm-button
	 * listener. Any id other than 19999 or 19998 returns null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog		= null;
        switch(id)
		{
		  case 19999:
			  AlertDialog.Builder dBuilder;
		      dBuilder = new AlertDialog.Builder(this);	      
		      dBuilder.setIcon(R.drawable.ic_launcher);
		      dBuilder.setTitle("文件记录排序方式");
		      DialogChoiceListener vo = new DialogChoiceListener(this, (byte) 0);
			  dBuilder.setSingleChoiceItems(R.array.hobby,0,vo);
			  dBuilder.setPositiveButton("确定", new ResultConfirmListener(this, vo) );
			  dialog = dBuilder.create();	
		      break;
		  
		  case 19998:
		      AlertDialog.Builder dBuilder2;
		      dBuilder2 = new AlertDialog.Builder(this);	      
		      dBuilder2.setIcon(R.drawable.ic_launcher);
		      dBuilder2.setTitle("清空文件记录方式");
		      DialogChoiceListener vo2 = new DialogChoiceListener(this, (byte) 0);
		      dBuilder2.setSingleChoiceItems(R.array.clearhobby,0,vo2);
		      dBuilder2.setPositiveButton("确定", new SongFilterClickListener(this, vo2));
			  dialog = dBuilder2.create();	
		      break;
		
		   default:
		}      
		return dialog;
	}
	/**
	 * Assigned in onCreate before refreshList runs, which needs it.
	 */
	ListView listView;

	/**
	 * Returning true with no items added still lets the menu be shown, empty.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
	
	/**
	 * Returns true for every key, so all keys are consumed, including those not handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
		 {
			   int tem = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			   // Steps are a tenth of maxVolume, using integer division: with a maximum of 15 each
			   // press moves 1, clamped to 0..15. A maximum below 10 gives a step of 0, so the
			   // keys then leave the volume unchanged. Flag 4 passed to setStreamVolume is
			   // AudioManager.FLAG_PLAY_SOUND.
			   tem = tem - (app.maxVolume/10);
			   if(tem<0)
			   {
				   tem = 0;
			   }
			   app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,tem,4);
			   if(app.volControl)
			   {
			      Intent intent = new Intent(this,FxService.class);
				  intent.putExtra("MSG",201);
				  intent.putExtra("CUR",tem);
			      intent.putExtra("MAX",app.maxVolume);
			      startService(intent);
			      if(lastVolumeTime<-9)
			        handler.postDelayed(volumeRunnable, 500);
			      lastVolumeTime = 8;
			   }
		 }
		 else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
		 {
			   int tem = app.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			   tem = tem+(app.maxVolume/10);
			   if(tem>app.maxVolume)
			   {
				   tem = app.maxVolume;
			   }
			   app.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,tem,4);
			   if(app.volControl)
			   {
			      Intent intent = new Intent(this,FxService.class);
				  intent.putExtra("MSG",200);
				  intent.putExtra("CUR",tem);
			      intent.putExtra("MAX",app.maxVolume);
			      startService(intent);
			      if(lastVolumeTime<-9)
			        handler.postDelayed(volumeRunnable, 500);
			      lastVolumeTime = 8;
			   }
		 }
		 else if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME)
		 {
			 stopRequested = false;
			 // Flag 13 takes the else branch of sendServiceCommand, so the seek bar progress is
			 // sent along.
			 sendServiceCommand(13);
			 // onDestroy unregisters again and catches the IllegalArgumentException that follows
			 // this earlier unregister.
			 if(receiver!=null)
 				unregisterReceiver(receiver);
			 // Sends app.playList, not mp3Files, to the service with MSG 600, in the same
			 // PlaylistEntry form as flag 4.
			 if(app.getPlayListSize()>0)
		     {
			     Intent intent = new Intent(); 
			   	 intent.putExtra("MSG", 600);                
			   	 List<PlaylistEntry> list1=new ArrayList<PlaylistEntry>(); 	   
			   	 for(int i=0;i<app.playList.size();i++)
			   	 {
			   		 String mp3Name=((Mp3FileInfo)app.playList.get(i)).getFullPath();
			   		 String lrcName=((Mp3FileInfo)app.playList.get(i)).getLrcDirectory()+((Mp3FileInfo)app.playList.get(i)).getLrcName();
			   		 String picName=((Mp3FileInfo)app.playList.get(i)).getAlbum();
			   		 PlaylistEntry pe=new PlaylistEntry(mp3Name,lrcName,picName);
				     list1.add(pe);
			   	 }  
			   	 intent.putExtra("localfilelist",(Serializable)list1); //传递一个list 
				 intent.setClass(this, PlayerService.class);
				 this.startService(intent);
		     }
			 // hidden is cleared before the check below, so the !app.hidden part is always true
			 // there.
			 app.hidden = false;
			 if(app.isPcmRunning())
			 {
				 if(app.fgcControl&&!app.hidden&&!app.expanded)
			     {
			        Intent intent = new Intent(this,gcService.class);
			        intent.putExtra("MSG", 300);
			        startService(intent);
			     }
			 }
			 
			 this.finish();
		 }
		 
		 return true;
	}
	
	/**
	 * Order matters here: listView must be found before refreshList, loadFileInfo must precede
	 * refreshList, and the receiver must exist before playback state is copied into its fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app =(WhhyPlayApp) getApplicationContext();
		if(app.listLongDisplay)			
		  this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.activity_local_mp3);
		app.registerActivity(LocalMp3Activity.this);
		app.hidden = true;
		listView = (ListView)findViewById(R.id.local_mp3file_list);
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.VirtualLayout);
		// The value is cast to int and scaled into the alpha byte with black RGB. For example, 128
		// gives 0x80000000, a half-transparent black.
		rl.setBackgroundColor((int)app.skinValue*0x01000000);
		isBusy = false;
		ImageButton imageBn1 = (ImageButton)findViewById(R.id.title_memu_bn);
		imageBn1.setOnClickListener(new PlayAllClickListener(this));
		this.getWindow().setBackgroundDrawable(app.skinDrawable);
		
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayUtil oDisplayUtil = new DisplayUtil();
		
		 // The list view gets the full display height minus 200dp.
		 int th = display.getHeight()-oDisplayUtil.dpToPx(LocalMp3Activity.this, 200);
		 int tw = display.getWidth();
	     RelativeLayout.LayoutParams aBarLayoutParams = new RelativeLayout.LayoutParams(tw,th);
	     aBarLayoutParams.topMargin = oDisplayUtil.dpToPx(LocalMp3Activity.this, 5);
	     screenWidth = display.getWidth();
	     screenHeight = display.getHeight();
	     ViewGroup.LayoutParams lp = listView.getLayoutParams();
	     lp.height = th;
	     listView.setLayoutParams(lp);
		// The local ImageButton declared next shadows this field for the rest of onCreate.
		titleMenu = new LocalMp3ItemClickListener(this);
		ImageButton titleMenu = (ImageButton)findViewById(R.id.local_title_menu_bn);
		titleMenu.setOnClickListener(new ShowMenuClickListener(this, titleMenu));
		RadioButton radioButton1 =(RadioButton)findViewById( R.id.whhy_audio_local_mylike ); 
		RadioButton radioButton2 =(RadioButton)findViewById( R.id.whhy_audio_local_filename );
		RadioButton radioButton3 =(RadioButton)findViewById( R.id.whhy_audio_local_name ); 
		RadioButton radioButton4 =(RadioButton)findViewById( R.id.whhy_audio_local_me ); 
		RadioButton radioButton5 =(RadioButton)findViewById( R.id.whhy_audio_local_goup ); 
		RadioGroup radioGroup =(RadioGroup)findViewById( R.id.RadioGroupFile ); 
		radioButton1.setButtonDrawable(android.R.color.transparent);
		radioButton2.setButtonDrawable(android.R.color.transparent);
		radioButton3.setButtonDrawable(android.R.color.transparent);
		radioButton4.setButtonDrawable(android.R.color.transparent);
		radioButton5.setButtonDrawable(android.R.color.transparent);
		radioGroup.check(R.id.whhy_audio_local_filename);
		viewMode=1;
		listView.setOnTouchListener( new ScrollTouchListener(this) );  
		radioButton1.setOnClickListener(new PlaylistTabClickListener(this));
		radioButton2.setOnClickListener(new LocalTabClickListener(this));
		radioButton3.setOnClickListener(new SortTabClickListener(this));
		radioButton4.setOnClickListener(new ArtistTabClickListener(this));
		radioButton5.setOnClickListener(new ListModeClickListener(this));
	
		// Setting mp3Files to null first means a failed load ends with an empty list instead of
		// stale entries.
		mp3Files = null;
		loadFileInfo();				
		refreshList();
		
	    listView.setOnCreateContextMenuListener(new LocalSongContextMenuListener(this));
		
		listView.setOnItemLongClickListener(new LocalSongLongClickListener(this));  
		listView.setOnScrollListener(new LocalSongScrollListener(this));
		listView.setOnItemClickListener(new LocalSongItemClickListener(this));
		ImageView sImageView = (ImageView)findViewById(R.id.logo_imageView);
		sImageView.setOnClickListener(new OpenListPlayClickListener(this));
		  
			receiver = new LocalMp3ActivityReceiver(this);
			IntentFilter filter = new IntentFilter();		
			filter.addAction("android.intent.action.test");
			registerReceiver(receiver,filter); 
			seekBar = (SeekBar)findViewById(R.id.cb_service_play_seek);
			seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
	
			playButton = (ImageButton)findViewById(R.id.play_footer);
			ImageButton nextButton = (ImageButton)findViewById(R.id.next_footer);
			LinearLayout sll = (LinearLayout)findViewById(R.id.whhy_home_footer_gc_layout);
			titleText = (TextView)findViewById(R.id.play_footer_name);
			timeText = (TextView)findViewById(R.id.play_footer_gc);	
			 
			sll.setOnClickListener(new OpenMp3PlayClickListener(this));
			nextButton.setOnClickListener(new NextSongClickListener(this));

			playButton.setOnClickListener(new PlayPauseClickListener2(this));
			// When playback is running, the footer is filled from the app's current track, and the
			// row whose Mp3name equals app.mp3Path is expanded, selected and scrolled to.
			if(app.isPcmRunning())
			{
			    receiver.duration = app.trackTime;
				if(app.trackTitle.length()>1)
				{   
					titleText.setText(app.trackTitle);
				    receiver.currentName = app.trackTitle;
				}
				else
				{	
					titleText.setText(baseName(app.mp3Path));
					receiver.currentName = baseName(app.mp3Path);
				}
				timeText.setText(app.trackInfo+"--"+app.trackTime+"秒"); 
				receiver.currentDesc = app.trackInfo;
				if(listData!=null&&listData.size()>0)
				{     
					currentMp3Name = app.mp3Path;
		        	for(int i=0;i<listData.size();i++)
		        	{
		        		if(((HashMap)listData.get(i)).get("Mp3name")!=null&&
		        		((HashMap)listData.get(i)).get("Mp3name").equals(currentMp3Name))
		        		{
		        			
		        				if(listAdapter!=null)
		        				{	
		        					listAdapter.setExpanded(true);
		        				    listAdapter.setSelectedPosition(i);
		        				    listView.setSelection(i);	
		        				    listAdapter.notifyDataSetInvalidated();
		        				}
		        				break;
		        			
		        		}
		        	}
				}
			}
			else
			{ 
				titleText.setText("欢迎使用悦听音乐盒");
				timeText.setText("...........");
			}
			// Running and paused shows pause_video_bn; in every other state, play_video_bn is
			// shown.
			if(app.isPcmRunning()&&app.isPlaybackPaused())
		    {	
				 playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_video_bn));
			}
		     else {						
		           	playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_video_bn));
			 }		
			app.limit =999999;
	}
	
	/**
	 * The OnGestureListener callbacks all return false or do nothing, so they consume no touch
	 * events.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
		
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
		
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	protected void onDestroy() {
		super.onDestroy();
		if(receiver!=null)
		{
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// Already unregistered on the back or home key.
			}
		}
	}
}
