/*
 * A Runnable that finds a playable URL for the service's current nameKey and meKey and streams it.
 * The search methods report by writing into the service's downloadUrl and fileUrl fields, so the
 * task reads that shared state after each call. It tries looser searches in turn and then
 * broadcasts the outcome on action "android.intent.action.test", carrying nid, list index and
 * network type. Nothing is done unless nameKey and meKey are non-null, nameKey is non-empty and
 * isWifiActive returns true; the four fields are still cleared first.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.download.Downloader;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class DownloadTask
	implements Runnable
{

	DownloadTask(DownService downservice, String nid, int listIndex, int netType)
	{
		this.service = downservice;
		this.nid = nid;
		this.listIndex = listIndex;
		this.netType = netType;
	}

	public final void run()
	{
		Downloader downloader;
		Intent intent1;
		// Clearing these first means the length checks below see only what this run's searches
		// wrote, not values left from an earlier track.
		service.lrcDirPath = "";
		service.lrcFileName = "";
		service.downloadUrl = "";
		service.fileUrl = "";
		if(service.nameKey != null && service.meKey != null && service.isWifiActive() && service.nameKey.length() > 0)
		{
			service.searchLyricUrl(service.nameKey, service.meKey);
			// A length under 3 counts as not found, so the chain goes on: first without meKey,
			// then with only the first space-separated word of nameKey, then fetchMp3Url. For
			// example, nameKey "Song Title Live" is retried as "Song".
			if(service.downloadUrl.length() < 3 && service.fileUrl.length() < 3)
				service.searchLyricUrl(service.nameKey, "");
			if(service.downloadUrl.length() < 3 && service.fileUrl.length() < 3)
			{
				StringTokenizer stringtokenizer = new StringTokenizer(service.nameKey, " ");
				List list = new ArrayList();
				for(; stringtokenizer.hasMoreTokens(); list.add(stringtokenizer.nextToken()));
				if(list.size() > 0)
					service.searchLyricUrl(((String)list.get(0)).trim(), "");
			}
			if(service.downloadUrl.length() < 3 && service.fileUrl.length() < 3)
				service.fetchMp3Url(service.nameKey);
			// This branch runs when every search failed. loaded is set to false, the -103
			// broadcast is sent, and no streaming is tried.
			if(service.downloadUrl.length() < 3 && service.fileUrl.length() < 3)
			{
				service.app.loaded = false;
				Intent intent = new Intent();
				intent.putExtra("playtime", -103);
				intent.putExtra("nid", nid);
				intent.putExtra("list_index", listIndex);
				intent.putExtra("net_type", netType);
				intent.setAction("android.intent.action.test");
				service.sendBroadcast(intent);
			} else
			{
				// This branch runs when a URL was found. The -105 broadcast goes out before
				// streaming starts. If streamToPlayer returns zero or less, the same intent is
				// sent again with playtime -106 and an empty mp3filename.
				service.app.loaded = true;
				intent1 = new Intent();
				intent1.putExtra("playtime", -105);
				intent1.putExtra("nid", nid);
				intent1.putExtra("list_index", listIndex);
				intent1.putExtra("net_type", netType);
				intent1.setAction("android.intent.action.test");
				service.sendBroadcast(intent1);
				// A non-empty downloadUrl takes precedence over fileUrl.
				if(service.downloadUrl.length() > 0)
				{
					downloader = new Downloader();
					if(downloader.streamToPlayer(service.downloadUrl, service.nameKey, service.meKey, netType, listIndex) <= 0)
					{
						intent1.putExtra("playtime", -106);
						intent1.putExtra("nid", nid);
						intent1.putExtra("list_index", listIndex);
						intent1.putExtra("net_type", netType);
						intent1.putExtra("mp3filename", "");
						intent1.setAction("android.intent.action.test");
						service.sendBroadcast(intent1);
					}
					// The pending entry is removed whether streaming succeeded or not.
					service.app.removePendingEntry(netType, listIndex);
				} else
				if(service.fileUrl.length() > 0)
				{
					downloader = new Downloader();
					if(downloader.streamToPlayer(service.fileUrl, service.nameKey, service.meKey, netType, listIndex) <= 0)
					{
						intent1.putExtra("playtime", -106);
						intent1.putExtra("nid", nid);
						intent1.putExtra("list_index", listIndex);
						intent1.putExtra("net_type", netType);
						intent1.putExtra("mp3filename", "");
						intent1.setAction("android.intent.action.test");
						service.sendBroadcast(intent1);
					}
					service.app.removePendingEntry(netType, listIndex);
				}
			}
		}
	}

	private final String nid;
	private final int listIndex;
	private final int netType;
	final DownService service;
}
