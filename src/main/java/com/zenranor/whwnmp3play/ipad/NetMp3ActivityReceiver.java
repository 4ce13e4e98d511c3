/*
 * Receives playback and download broadcasts for NetMp3Activity and updates that activity's footer,
 * play button, song lists and progress. Each intent carries an int "playtime" extra. Negative
 * values pick an action: reloading the list, ranking-update progress, lyric or MP3 download
 * results, previews or player state. Values of zero or more are a playback position. The fields
 * songTitle, songDesc and duration persist between broadcasts: the -4 and -33333 branches store
 * values that the -3 branch and the position branch show later. Any other negative value falls
 * through every branch and does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NetMp3ActivityReceiver extends BroadcastReceiver {
    /**
     * Set to false by its initializer and the constructor; nothing in this class reads or changes
     * it.
     */
    public boolean active = false;
    /**
     * Last title put in the footer by the -4 or -33333 branch; the -3 branch shows it again.
     */
    public String songTitle = "";
    public String songDesc = "";
    /**
     * Track length written by the -33333 branch and by -102 replays through activity.receiver; the
     * position branch only uses the text bar when this is above zero.
     */
    public int duration = 0;

	/**
	 * The owning activity; every branch reads or writes its views and lists directly, so
	 * broadcasts must arrive while it exists.
	 */
	final NetMp3Activity activity;
                      
    public NetMp3ActivityReceiver(NetMp3Activity mp3list) {
		activity = mp3list;
		active = false;
		songTitle = "";
		duration = 0;
	}

	/**
	 * Both paths are made canonical, which resolves "..", "." and symbolic links before comparing.
	 * A separator is appended because getCanonicalPath drops the trailing slash. Example with base
	 * "/sd/whwnmp3play/rank/": name "a.lrc" resolves to "/sd/whwnmp3play/rank/a.lrc" and passes.
	 * Name "../x.mp3" resolves to "/sd/whwnmp3play/x.mp3" and fails. A name that resolves to the
	 * base folder itself also fails, as do null names and any IOException.
	 */
	private static boolean isInsideFolder(String baseDir, String name) {
		if (name == null) {
			return false;
		}
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = new File(baseDir, name).getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
 
	@Override
	public void onReceive(Context context, Intent intent) { 
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when the key is absent, so an intent without "playtime" is
		// handled as position 0 by the last numeric branch.
		int nTime = bundle.getInt("playtime");
		// Clears the list, then reloads, rebuilds and scrolls. A FileNotFoundException from
		// loading is only printed, so the rebuild still runs on whatever the list then holds.
		if (nTime == -100) {
				if (activity.songList != null && activity.songList.size() > 0) {
					activity.songList.clear();
				}

			try {
				activity.loadSongList();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			activity.rebuildPlaylist();
			activity.scrollToCurrent(false);
			return;
		}
		 

		if (nTime == -110) {

		// A negative id means the update has just started. Otherwise id+1 is the number of
		// categories done. Example: id 4 with 5 online categories gives 5 == 5, so the completion
		// text is shown. Id 1 gives "2/5" plus the record count taken from the "size" extra.
		int sysID = bundle.getInt("id");
		if (sysID < 0) {
			activity.footerName.setText("正在进行音乐排行更新");
			activity.footerInfo.setText("音乐排行更新开始.......");
		} else {
			int playTime = bundle.getInt("size");
			sysID = sysID + 1;
			activity.footerName.setText("正在进行音乐排行更新");
			if (sysID >= 0 && sysID == activity.app.onlineCategories.size()) {
				activity.footerInfo.setText("更新排行完成");
			} else {
				activity.footerInfo.setText("正在更新排行" + sysID + "/" + activity.app.onlineCategories.size() + 
						" 记录数" + playTime);
			}
		}
		return;
	}
	 
	if (nTime == -101) {
		String lrcName = "";
		// "nid" arrives as a string; Integer.parseInt throws NumberFormatException if it is
		// missing or not numeric, and the same holds in every later branch that parses it.
		int sysID = Integer.parseInt(bundle.getString("nid"));
		if (activity.songList == null) {
			return;
		}
		if (sysID == -1) {
			lrcName = bundle.getString("lrcfilename");
			activity.footerInfo.setText("网络歌曲  LRC文件下载完成" + lrcName);
		} else if (sysID >= 0 && sysID < activity.songList.size()) {
			lrcName = bundle.getString("lrcfilename");
			String fileName = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/" + lrcName;
			File myFile2 = new File(fileName);
			if (isInsideFolder(com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/", lrcName)
					&& myFile2.exists()) {
				((com.telnobex.model.SongInfo) activity.songList.get(sysID)).lyricSource = fileName;	
			} 
		} 
		
		return;
	}
	
	String mp3fname = "";
	if (nTime == -33333) {
			
		    // The duration shown below is copied from the application, not from the intent.
		    activity.receiver.duration = activity.app.trackTime; 	
			// A title longer than one character is shown as is. Otherwise the base name of mp3Path
			// is used, the current song is recorded and the list is marked playing and scrolled.
			if (activity.app.trackTitle.length() > 1) {
				activity.footerName.setText(activity.app.trackTitle);
				songTitle = activity.app.trackTitle;
			} else {
				activity.footerName.setText(NetMp3Activity.baseName(activity.app.mp3Path));
				songTitle = NetMp3Activity.baseName(activity.app.mp3Path);
				
				activity.currentSongName = activity.app.mp3Path;
				
				if (activity.listAdapter != null) {
					activity.listAdapter.setPlaying(true);
				}
				activity.scrollToCurrent(false);
			}
		 
			activity.footerInfo.setText("开始播放 " + activity.receiver.duration + "秒");
			// The play icon is shown when PCM output is stopped or paused; only a running,
			// unpaused player gets the pause icon. The same three-way choice recurs in the -4
			// branch.
			if (!activity.app.isPcmRunning()) {
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			} else if (activity.app.isPlaybackPaused()){
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			} else {
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			}
			
			return;
		}

	if (nTime == -102) { //下载完成 
		int netType = bundle.getInt("net_type");
		int idx = bundle.getInt("list_index");
		int sysID = Integer.parseInt(bundle.getString("nid"));
		
		if (activity.songList == null) {
			return;
		}
		
		// Net type 0 with both indexes at -1 marks a download from a favourites search. The file
		// is looked for in the "col" folder instead of "rank" and becomes a new SongInfo rather
		// than updating an existing entry.
		if (netType == 0 && sysID == -1 && idx == -1) { //收藏搜索
			mp3fname = bundle.getString("mp3filename");
			String namekey = bundle.getString("namekey");
			String mekey = bundle.getString("mekey");
			String fileName = "";
			fileName = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/col/" + mp3fname;	
			 
			File myFile2 = new File(fileName);
			if (isInsideFolder(com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/col/", mp3fname)
					&& myFile2.exists()) {
				com.telnobex.model.SongInfo sr = new com.telnobex.model.SongInfo(0, 0, namekey, mekey);
				
				// The song is added, saved and announced only when prepareFile returns zero or
				// more; on failure the downloaded file is left untracked.
				if (sr.prepareFile() >= 0) {
					sr.readMp3Info();
					
					activity.songList.add(sr);
					NetMp3Activity.saveSongList(activity.songList);
					activity.rebuildPlaylist();
					activity.scrollToCurrent(false);
					
						Toast toast = Toast.makeText(activity.getApplicationContext(), "歌曲搜索下载完成  " 
								+ mp3fname + " 文件放置在收藏", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show(); 
				}
			}
		} else {
			// Marks the row only when the broadcast's net type matches the one the activity is
			// showing, since idx indexes filteredSongs of that view. The row is then redrawn
			// through the adapter using the child at its on-screen offset.
			if (netType == activity.netType) {
				if (idx >= 0 && idx < activity.filteredSongs.size()) {
					((com.telnobex.model.SongInfo) activity.filteredSongs.get(idx)).setErrorCode(-102);
					View view = activity.songListView.getChildAt(idx - activity.songListView.getFirstVisiblePosition());
					activity.songListView.getAdapter().getView(idx, view, activity.songListView);
				}
			}

			activity.pendingSong = "";
			if (sysID >= 0 && sysID < activity.songList.size()) {
				mp3fname = bundle.getString("mp3filename");
				String fileName = com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/" + mp3fname;	
				 
				File myFile2 = new File(fileName);
				if (isInsideFolder(com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/rank/", mp3fname)
						&& myFile2.exists()) {
					int avv = 0;
					// A negative result from readMp3Info skips saving, any replay and the reset of
					// playingIndex.
					avv = activity.readMp3Info(sysID, fileName);
					if (avv >= 0) {
						NetMp3Activity.saveSongList(activity.songList);
						
						// If the finished song is the one waiting to play, commands 3, 22 and 23
						// are sent in that order. currentIndex and duration are set between them,
						// so the later commands see the new index and length.
						if (activity.playingIndex >= 0 && activity.playingIndex == sysID) {
							activity.sendPlayerCommand(3);
							activity.currentIndex = sysID;
							activity.sendPlayerCommand(22);
							activity.receiver.duration = ((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getDuration();
							activity.sendPlayerCommand(23);
						}
						// Cleared whether or not the download matched the waiting song.
						activity.playingIndex = -1;
	
						activity.rebuildPlaylist();
						//滚动到正确的歌曲位置
						if (idx >= 0 && idx < activity.displayList.size()) {
							activity.songListView.getAdapter();
							activity.songListView.setSelection(idx);
							activity.listAdapter.notifyDataSetInvalidated();
						}
						
					}
				}
			}	 
		}  
		return;
	}
	 
	if (nTime == -11102) {
		String namekey = bundle.getString("namekey");
		String mekey = bundle.getString("mekey");
		
		// Passes the search keys on to PlayerService as message 119 without changing any view.
		Intent st = new Intent();
		st.putExtra("MSG",119);  
		st.putExtra("namekey", namekey);
		st.putExtra("mekey", mekey); 
		st.setClass(activity, PlayerService.class); 
		activity.startService(st);
		return;
	}

	if (nTime == -105) { //开始下载 
		int netType = bundle.getInt("net_type");
		int idx = bundle.getInt("list_index");
		int sysID = Integer.parseInt(bundle.getString("nid"));
		if (netType == 0 && sysID == -1 && idx == -1) {  
			activity.footerInfo.setText("网络发现该歌曲  正在准备下载..... ");
		} else if (activity.songList == null || sysID < 0 || sysID >= activity.songList.size()) {
			activity.footerInfo.setText("网络发现该歌曲  正在准备下载..... ");
		} else { 
			// Footer naming rule shared by the -105, -106, -103 and -107 branches: use the song
			// name if it is longer than one character, else the file name.
			if (((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName().length() > 1) {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName());
			} else {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getFileName());
				
			}
			activity.footerInfo.setText("网络发现该歌曲  正在准备下载..... ");
		}
		
		return;
	}
	
	if (nTime == -106) { //下载错误
		int netType = bundle.getInt("net_type");
		int idx = bundle.getInt("list_index");
		int sysID = Integer.parseInt(bundle.getString("nid"));
		if (netType == 0 && sysID == -1 && idx == -1) {  
			mp3fname = bundle.getString("mp3filename"); 
			Toast toast = Toast.makeText(activity.getApplicationContext(), "歌曲搜索失败" 
					+ mp3fname + " 网络有源,MP3下载失败", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show(); 
		} else if (activity.songList == null || sysID < 0 || sysID >= activity.songList.size()) {
			activity.footerInfo.setText("网络发现该歌曲  下载MP3失败 无法播放 ");
		} else { 
			if (((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName().length() > 1) {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName());
			} else {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getFileName());
				
			}
			activity.footerInfo.setText("网络发现该歌曲  下载MP3失败 无法播放 ");
			if (netType == activity.netType && idx >= 0 && idx < activity.filteredSongs.size()) {
				if (sysID >= 0 && sysID < activity.songList.size()) {
					// The log prints downloadIndex before the next line overwrites it with idx, so
					// it shows the previous value.
					System.out.println(" 下载urlmp3 =" + idx + " ii=" + sysID
							+ " list_index=" + activity.downloadIndex);
					activity.downloadIndex = idx;

					((com.telnobex.model.SongInfo) activity.filteredSongs.get(idx)).setErrorCode(-106);
					activity.listAdapter.notifyDataSetInvalidated();
				}
 
            }  
		}
		
		return;
	}
	
	if (nTime == -103) { //没有源
		int netType = bundle.getInt("net_type");
		int idx = bundle.getInt("list_index");
		int sysID = Integer.parseInt(bundle.getString("nid"));
		if (netType == 0 && sysID == -1 && idx == -1) {  
			String namekey = bundle.getString("namekey");
			String mekey = bundle.getString("mekey");
			Toast toast = Toast.makeText(activity.getApplicationContext(), "歌曲搜索失败" 
					+ namekey + " " + mekey + " 网络没有搜索到源", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show(); 
		} else if (activity.songList == null || sysID < 0 || sysID >= activity.songList.size()) {
			activity.footerInfo.setText("网络未发现该歌曲  无法下载 ");
			// The -103 branch clears the pending play index both when the index is invalid and
			// when it is valid, so nothing waits on a song with no source.
			activity.playingIndex = -1;
		} else { 
			if (((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName().length() > 1) {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName());
			} else {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getFileName());
				
			}
			activity.footerInfo.setText("网络未发现该歌曲  无法下载 ");
			activity.playingIndex = -1;
			if (netType == activity.netType) {
				System.out.println(" 下载urlmp3103 =" + idx + " ii=" + sysID);
				if (idx >= 0 && idx < activity.filteredSongs.size()) {
					if (sysID >= 0 && sysID < activity.songList.size()) {
						((com.telnobex.model.SongInfo) activity.filteredSongs.get(idx)).setErrorCode(-103);
						activity.listAdapter.notifyDataSetInvalidated();
					}
				}
			} 
		}
		
		return;
	}
	
	if (nTime == -107) { //下载完成
		int netType = bundle.getInt("net_type");
		int idx = bundle.getInt("list_index");
		int sysID = Integer.parseInt(bundle.getString("nid"));
		// Only an in-range index updates the footer and row; other indexes return silently.
		if (sysID >= 0 && activity.songList != null && sysID < activity.songList.size()) {  
			if (((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName().length() > 1) {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getSongName());
			} else {
				activity.footerName.setText(((com.telnobex.model.SongInfo) activity.songList.get(sysID)).getFileName());
				
			}
			activity.footerInfo.setText("该歌曲文件已下载 ");
			activity.playingIndex = -1;
			if (netType == activity.netType && idx >= 0 && idx < activity.filteredSongs.size()) {
				if (sysID >= 0 && sysID < activity.songList.size()) {
					((com.telnobex.model.SongInfo) activity.filteredSongs.get(idx)).setErrorCode(-107);
					activity.listAdapter.notifyDataSetInvalidated();
				}
			}
		}
		return;
	}
	

	if (nTime == -3) {

		// Restores the last saved title and description first, then the state checks below
		// override the text as needed.
		activity.footerName.setText(songTitle);
		activity.footerInfo.setText(activity.receiver.songDesc);
		if (!activity.app.isPcmRunning()) {
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			activity.footerInfo.setText("播放结束");
		} else {
			if (activity.app.trackTitle.length() > 10) {
				activity.footerName.setText(activity.app.trackTitle);
			} else {
				activity.footerName.setText(activity.app.trackTitle);
			}
			if (activity.app.isPlaybackPaused()) {
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
				activity.footerInfo.setText("暂停播放");
			} else {
				activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			}
		}
		return;
	}
	if (nTime == -3331 || nTime == -3332 ) {

		String namekey = bundle.getString("namekey");
		String meekey = bundle.getString("nameme");
		activity.footerName.setText(namekey);
		activity.footerInfo.setText(meekey);
		// Code -3331 reports a preview that started (pause icon). Code -3332 reports a preview
		// that failed (play icon).
		if (nTime == -3331) {

			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
			activity.footerInfo.setText(meekey+ "--开始试听播放");
			
		} else {
			
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			
			activity.footerInfo.setText(meekey + "--试听失败,分析MP3失败");
		}
		
		return;
	}
	if (nTime == -4) {
		String strlist3 = "";
		String strlist2 = "";
		strlist3 = bundle.getString("playname");
		strlist2 = bundle.getString("playdesc");
		// Stores the name, description and "alltime" length so later -3 and position broadcasts
		// can redisplay them.
		activity.receiver.duration = bundle.getInt("alltime");
		activity.footerName.setText(strlist3);
		activity.footerInfo.setText(strlist2);
		songTitle = strlist3;
		activity.receiver.songDesc = strlist2;
		if (!activity.app.isPcmRunning()) {
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
			activity.footerInfo.setText("播放结束");
		} else if (activity.app.isPlaybackPaused()){
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
		} else {
			activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
		}
		return;
	}
	if (nTime >= 0) {
			// With a known duration, the progress bar and programPosition both get nTime divided
			// by duration, truncated to int. Example: nTime 65000 and duration 200 give 325, and
			// the text shows "65/200". Without a duration only the elapsed seconds are shown, as
			// preview text.
			if (duration > 0) {
				activity.progressBar.setProgress((int) ((float) nTime / duration));
				activity.programPosition = (int) ((float) nTime / duration);
				activity.footerInfo.setText(activity.receiver.songDesc + " " + (nTime / 1000) + "/" + activity.receiver.duration + "秒");
			} else {
				activity.footerInfo.setText("正在试听... " + (nTime / 1000) + "秒");
			}
			
		// The raw position is stored and an empty message is sent to uiHandler on both paths, so
		// the handler runs for every position broadcast.
		activity.playProgress = nTime;
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage());
		
		return; 
 
	}
	// The -1 and -2 codes only change the suffix after the saved description.
	if (nTime == -1) {
		activity.footerInfo.setText(activity.receiver.songDesc+"  暂停播放");
		return;
	}
	if (nTime == -2) {

		activity.footerInfo.setText(activity.receiver.songDesc+"  ");
		return;
	}

}

}
