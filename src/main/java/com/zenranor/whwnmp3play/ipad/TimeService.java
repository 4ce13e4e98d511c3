/*
 * Runs in the background to keep the local mp3 list current. A 700 command loads the play list
 * serialized in localmp3file.txt, then starts a scan thread (list present) or a rescan (list
 * empty). scanDirectory walks storage recursively, adding each .mp3 as a SongInfo to fileList and
 * counting it in fileCount. It stops early once the scanning flag is cleared or playback is
 * disabled. Static helpers let RecordTask and MediaScanTask reach this state, and sendCommand
 * relays numbered commands to PlayerService.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.garmetec.model.SongInfo;
import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.FileHelper;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TimeService extends Service {	
	List fileList = null;
	private Thread scanThread;
	private final IBinder binder = new TimeServiceBinder(this);
	
	WhhyPlayApp app;
	
	ArrayList playList = null;
	
	int fileCount = 0;
	
	/**
	 * Written on the service thread and read by the scan threads; volatile makes a cleared flag
	 * visible to a running scan.
	 */
	volatile boolean scanning = false;
	
	Handler handler = new Handler();
	
	static {
		// The native library loads when the class loads; if it can't be found, an
		// UnsatisfiedLinkError is thrown.
		System.loadLibrary("mp3EncodeJni");
	}
	
	/**
	 * Built with the service but not started here; the 700 and 701 commands replace it with a
	 * fresh thread before starting one.
	 */
	Thread rescanThread = new Thread(new MediaScanTask(this));
	
	Handler tickHandler = new Handler();
	
	Runnable tickTask = new ScheduleTickTask(this);
	
	private int startScanThread() {
		scanThread = new Thread(new RecordTask(this));
		scanThread.start();
		
		return 0;
	}
	
	// Scans the directory tree for mp3 files; null when playback is not enabled
	private List scanDirectory(File directory) {
		// Returns null only when playback is disabled on entry. Once the walk starts, any stop
		// condition returns the files gathered so far.
		List dataList = new ArrayList();
		
		if (!app.isPlaybackEnabled()){
			dataList = null;
			return dataList;
		}
		
		if (directory.isDirectory()) {
			File[] list = directory.listFiles();
			if (list != null) {
				for (File file : list) {
					if (!app.isPlaybackEnabled()){
						return dataList;
					}
					
					// Any entry named whwnmp3play is skipped, which keeps the folder savePlayList
					// writes to out of the results.
					if (file.getName().equals("whwnmp3play")) {
						if (!scanning) {
							return dataList;
						}						
						continue;
					}
					else {
						if (!scanning || !app.isPlaybackEnabled()) {
							return dataList;
						}
			    	}
					if (file.isDirectory()) {
						if (!scanning) {
							return dataList;
						}
						// A subdirectory disabled mid-walk yields null, so its result is merged
						// only when present.
						List tmpList = scanDirectory(file);						
						if (tmpList != null)
							dataList.addAll(tmpList);
					}
					else {
						String FileProperty = TimeService.getFileType(file.getName().toLowerCase());
						// getFileType returns either "mp3" or "", so a length above 1 means an mp3
						// file.
						if (FileProperty.length() > 1) {
							if (!scanning) {
								return dataList;
							}
							dataList.add(file);							
							File mp3File = new File(directory.getPath(), file.getName());							
							SongInfo mp3Info = new SongInfo(file.getName().toLowerCase(), directory.getPath(), FileProperty, "", mp3File.length());
							// fileList must be set before a scan starts; each match goes both into
							// the returned list and into fileList.
							fileList.add(mp3Info);							
							
							fileCount++;
						}
					}
				}
			}
		}
		
		return dataList;
	}
	
	static List scanFiles(TimeService service, File directory) {
		return service.scanDirectory(directory);
	}
	
	static void resetFileCount(TimeService service) {
		service.fileCount = 0;
	}
	
	static void startScanning(TimeService service) {
		service.scanning = true;
	}
	
	// Writes the play list to localmp3file.txt on the mounted external storage
	static void savePlayList(TimeService service) {
		// Saves only when the list exists and external storage is mounted. The directory is not
		// created here, so a missing folder surfaces as FileNotFoundException and is only printed.
		if (service.playList != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String rootPath = AudioTables.storageRoot + "whwnmp3play/";
			File programDir = new File(rootPath);
			File mp3file = new File(programDir, "localmp3file.txt");
			try {
				FileOutputStream fos = new FileOutputStream(mp3file);
				ObjectOutputStream oos = null;
				try {
					oos = new ObjectOutputStream(fos);
				} catch (IOException e) {
					e.printStackTrace();
					try {
						// If writing the object stream header fails, the file stream is closed
						// before returning.
						fos.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return;
				}
				try {
					oos.writeObject(service.playList);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					oos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Splits on dots and checks whether the last piece equals "mp3". StringTokenizer drops empty
	 * pieces, so "song.live.MP3" gives song, live, MP3 and matches, while ".mp3" yields the single
	 * token mp3 and returns "".
	 */
	private static String getFileType(String filename) {		
		StringTokenizer st = new StringTokenizer(filename,".");
        List<String> filestr = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			filestr.add(st.nextToken());
		}
		if (filestr.size() == 2) {
			if (filestr.get(1).trim().toLowerCase().equals("mp3")) {
				return "mp3";
			}
		}
		else if (filestr.size() > 2) {
			if (filestr.get(filestr.size() - 1).trim().toLowerCase().equals("mp3")) {
				return "mp3";
			}
		}
		
		return "";
	}
	
	/**
	 * Works like the receiver's command builder, with two extra cases. Code 18 sends "playid" only
	 * when the current index is inside the list bounds. Other codes also carry "mp3program" 0.
	 */
	public final void sendCommand(int msgId) {
		Intent intent = new Intent();
		intent.putExtra("MSG", msgId);	
		
		// 600: hand the whole play list to the player
		if (msgId == 600) {			
			if (app.getPlayListSize() > 0) {
				List<PlaylistEntry> listData = new ArrayList<PlaylistEntry>();
				for (int i=0; i<app.playList.size(); i++) {
					String mp3Name = ((Mp3FileInfo) app.playList.get(i)).getFullPath();
					String lrcName = ((Mp3FileInfo) app.playList.get(i)).getLrcDirectory() + ((Mp3FileInfo) app.playList.get(i)).getLrcName();
					String picName = ((Mp3FileInfo) app.playList.get(i)).getAlbum();
					PlaylistEntry data = new PlaylistEntry(mp3Name, lrcName, picName);
					listData.add(data);
				}
				intent.putExtra("localfilelist", (Serializable)listData);
				intent.setClass(this, PlayerService.class);
				startService(intent);
			}
		}
		// 18: play the track at the current index
		else if (msgId == 18) {
			int playId = app.getCurrentIndex();
			if (playId >= 0 && playId < app.getPlayListSize()) {
				intent.putExtra("playid", playId);						
				intent.setClass(this, PlayerService.class);
				startService(intent);
			}
		}
		// 5: hand the current track to the player
		else if (msgId == 5) {
			int index = app.getCurrentIndex();
			if (index >= 0) {
				String mp3Name = ((Mp3FileInfo) app.playList.get(index)).getFullPath();
				String lrcName = ((Mp3FileInfo) app.playList.get(index)).getLrcDirectory() + ((Mp3FileInfo) app.playList.get(index)).getLrcName();
				String picName = ((Mp3FileInfo) app.playList.get(index)).getAlbum();
				intent.putExtra("mp3name", mp3Name);
				intent.putExtra("lrcname", lrcName);
				intent.putExtra("picname", picName);
				intent.setClass(this, PlayerService.class);
				startService(intent);
			}
		}
		else {
			intent.putExtra("mp3program", 0);
			intent.setClass(this, PlayerService.class);
			startService(intent);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
		

	@Override
	public void onCreate() {
		super.onCreate();
		
		app = (WhhyPlayApp)getApplicationContext();
		
		// The three preference loads fill the app fields that the check below reads.
		app.loadTalkPrefs();	
		app.loadUserPrefs();
		app.loadUserPara();	
	
        // When the loaded system fields pass this check, a broadcast with playtime -44444 is sent
        // on action android.intent.action.test.
        if (app.sysVersion > 2 && app.sysVersion > 22
        		&& app.sysUrl.length() > 26 && app.sysMode.toLowerCase().equals("yes")) {
        	Intent intent = new Intent();
    		intent.putExtra("playtime", -44444);						
    		intent.setAction("android.intent.action.test");
    		sendBroadcast(intent);
        	return;
        }		
	}
	
	@Override
	public void onDestroy() {
		// Removing the pending tick keeps ScheduleTickTask from running after the service is gone.
		tickHandler.removeCallbacks(tickTask);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart, carries no command and goes straight to the
		// default handling.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		
		int msgId;	
		msgId = intent.getIntExtra("MSG", 0);
		
		// 700: load the saved play list, then scan or rescan
		if (msgId == 700) {
			
			// The pending tick is removed before re-posting, so repeated 700 commands leave one
			// tick scheduled.
			tickHandler.removeCallbacks(tickTask);
			tickHandler.postDelayed(tickTask, 1000);
			
			FileInputStream fis = null;			
			String rootPath = AudioTables.storageRoot + "whwnmp3play/";				
			File programDir = new File(rootPath);				
			
			File mp3file = new File(programDir, "localmp3file.txt");
			ObjectInputStream ois = null;
			
			try {
				fis = new FileInputStream(mp3file);
				ois = new ObjectInputStream(fis);
					
				// The existing list is cleared before reading. If readObject then throws, the
				// catch keeps that emptied list rather than the old entries.
				if (playList != null)
					playList.clear();
				
				playList = (ArrayList)ois.readObject();
				if (playList == null) {
					playList = new ArrayList();					
				}
				else {						
					// Each entry's position is reset to its list index, so positions match order
					// after loading.
					for (int i=0; i<playList.size(); i++) {
						((Mp3FileInfo)playList.get(i)).setPosition(i);
					}
				}
			} 
			catch (Exception e) {
				if (playList == null) {
					playList = new ArrayList();					
				}
			}				
			
			FileHelper.closeQuietly(ois);
			FileHelper.closeQuietly(fis);
			
			app.loadTestEn();
			// A loaded non-empty list starts a scan thread only while testEnTime is below 5; an
			// empty list clears scanning and launches a full rescan instead.
			if (playList != null && playList.size() > 0) {
				if (app.testEnTime < 5) {
					startScanThread();
				}
			}
			else {
				scanning = false;
				// The half-second sleep on the calling thread gives a running scan time to see the
				// cleared flag before a new MediaScanTask starts.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
				rescanThread = new Thread(new MediaScanTask(this));
				rescanThread.start();
			}
			
			// trialFlag is set true by SplashActivity on a first launch, and in that case
			// DownService receives command 154.
			if (app.trialFlag) {	
				Intent newintent = new Intent();
				newintent.putExtra("MSG", 154);						
				newintent.setClass(this, DownService.class);
				startService(newintent);
			}
		}
		// 701: stop scanning and rescan
		else if (msgId == 701) {
			scanning = false;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			rescanThread = new Thread(new MediaScanTask(this));
			rescanThread.start();
		}
		// 900: start scanning
		else if (msgId == 900) {
			// Each 900 starts a new RecordTask thread; a thread started earlier is not stopped
			// here.
			startScanThread();			
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}
