/*
 * Turns broadcast actions from outside the activities (last, play, next, close) into PlayerService
 * start commands and notification updates. Each broadcast first refreshes the shared WhhyPlayApp
 * reference. Track data comes from app.playList and app.getCurrentIndex(). The play/pause icon in
 * app.notification is switched and re-posted under app.appCode after each command.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkServiceReceiver extends BroadcastReceiver {
	private boolean isPaused = false; 
	private WhhyPlayApp app;
	
	/**
	 * Every command travels as the int extra "MSG" on an explicit PlayerService intent. Code 600
	 * adds the whole list as serialized PlaylistEntry objects, code 5 adds the current track's
	 * paths, and any other code sends MSG alone.
	 */
	private void sendServiceCommand(Context context, int msgId) {
		Intent intent = new Intent();
		intent.putExtra("MSG", msgId);	
		
		// 600: hand the whole play list to the player
		if (msgId == 600) {			
			// With an empty play list nothing is sent for 600.
			if (app.getPlayListSize() > 0) {
				List<PlaylistEntry> listData = new ArrayList<PlaylistEntry>();
				for (int i=0; i<app.playList.size(); i++) {
					String mp3Name = ((Mp3FileInfo) app.playList.get(i)).getFullPath();
					// The lyric path is the directory and file name joined with no separator
					// added, so it is a full path only if the directory string ends with one.
					String lrcName = ((Mp3FileInfo) app.playList.get(i)).getLrcDirectory() + ((Mp3FileInfo) app.playList.get(i)).getLrcName();
					String picName = ((Mp3FileInfo) app.playList.get(i)).getAlbum();
					PlaylistEntry data = new PlaylistEntry(mp3Name, lrcName, picName);
					listData.add(data);
				}
				intent.putExtra("localfilelist", (Serializable)listData);
				intent.setClass(context, PlayerService.class);
				context.startService(intent);
			}
		}
		// 5: hand the current track to the player
		else if (msgId == 5) {
			int index = app.getCurrentIndex();
			// A negative current index means no track is selected, and no intent is sent.
			if (index >= 0) {
				String mp3Name = ((Mp3FileInfo) app.playList.get(index)).getFullPath();
				String lrcName = ((Mp3FileInfo) app.playList.get(index)).getLrcDirectory() + ((Mp3FileInfo) app.playList.get(index)).getLrcName();
				String picName = ((Mp3FileInfo) app.playList.get(index)).getAlbum();
				intent.putExtra("mp3name", mp3Name);
				intent.putExtra("lrcname", lrcName);
				intent.putExtra("picname", picName);
				intent.setClass(context, PlayerService.class);
				context.startService(intent);
			}
		}
		else {
			intent.setClass(context, PlayerService.class);
			context.startService(intent);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The app reference is re-read on every broadcast because receiver instances are not kept
		// between broadcasts.
		app = (WhhyPlayApp)context.getApplicationContext();
		
		final String action = intent.getAction();
		
		if (action.equals("com.zenranor.whwnmp3play.TalkServiceReceiver.last")) {			
			Intent intentLast = new Intent();			
			// With autoPlay set, the stored mp3/lrc/pic paths reopen Mp3PlayActivity; otherwise
			// the main activity opens. FLAG_ACTIVITY_NEW_TASK is required because a receiver's
			// context is not an activity.
			if (app.autoPlay)	{			
				Bundle bundle = new Bundle();
				bundle.putString("mp3name", app.mp3Path);
				bundle.putString("lrcname", app.lrcPath);
				bundle.putString("picname", app.picPath);
				// The shared app.limit is overwritten before being passed as "mp3source", so the
				// new value persists in the app after this call.
				app.limit = 999990;
				bundle.putInt("mp3source", app.limit);
				intentLast.putExtras(bundle);
				intentLast.setClass(context, Mp3PlayActivity.class);
				intentLast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentLast);
			}
			else {
				intentLast.setClass(context, WhwnMainActivity.class);
				intentLast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentLast);
			}
		}
		else if (action.equals("com.zenranor.whwnmp3play.TalkServiceReceiver.play")) {			
			// When playback is idle, the current track is sent (5) and then command 1, but only if
			// an index exists; the notification then shows the pause icon.
			if (!app.isPcmRunning()) {
				sendServiceCommand(context, 5);
				if (app.getCurrentIndex() >= 0) {
					sendServiceCommand(context, 1);
					app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.pause_video_bn);
					app.notificationManager.notify(app.appCode, app.notification);							
					isPaused = false;
				}
			}
			else {
				// When playback is running, command 2 is queued and the icon is chosen from
				// isPlaybackPaused() as read right after queuing. In the paused case the footer
				// text is also set.
				sendServiceCommand(context, 2);					
				if (app.isPlaybackPaused()) {
					isPaused = true;
					app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.play_video_bn);
					app.notification.contentView.setTextViewText(R.id.play_footer_gc, "--暂停播放");											
				}
				else {
					isPaused = false;
					app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.pause_video_bn);						
				}
				app.notificationManager.notify(app.appCode, app.notification);
			}				
		}
		else if (action.equals("com.zenranor.whwnmp3play.TalkServiceReceiver.next")) {
			// nextIndex() is evaluated only for a non-empty list because of the short-circuit; a
			// negative result stops the step. On success the new current track goes out as 5
			// followed by 1.
			if (app.getPlayListSize() > 0 && app.nextIndex() >= 0) {
				sendServiceCommand(context, 5);				
				if (app.getCurrentIndex() >= 0) {
					sendServiceCommand(context, 1);
					app.notification.contentView.setImageViewResource(R.id.play_footer, R.drawable.pause_video_bn);
					app.notificationManager.notify(app.appCode, app.notification);							
					isPaused = false;
				}
			}	        
		}
		else if (action.equals("com.zenranor.whwnmp3play.TalkServiceReceiver.close")) {
			
		}
	}

}
