/*
 * Asks a remote endpoint which skins are available, sending the device id, the version, a system
 * string and the installed skin ids from netSkinIds. It then downloads the first offered id that
 * is not yet installed, as <id>.jpg, into the skin folder under the storage root. The result is
 * broadcast with action android.intent.action.test: -111111 with the file name and id on success,
 * -111112 when the download fails, and -111113 when nothing new is offered. An empty or
 * one-character reply sends no broadcast, and network errors are only printed.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garmetec.download.Downloader;
import com.garmetec.systemset.AudioTables;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class SkinDownloadTask implements Runnable {
	final DownService service;

	SkinDownloadTask(DownService downservice) {
		super();
		service = downservice;
	}

	@Override
	public final void run() {
		try {
			URLConnection connection = new URL("http://www.vendor.example/User/remode_skinchange.asp").openConnection();
			connection.setDoOutput(true);
			// try-with-resources closes the writer, ending the request body, before the reply is
			// read.
			try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "gb2312")) {
				String deviceId = ((TelephonyManager) service.getSystemService("phone")).getDeviceId();
				// A null or one-character device id is sent as "0".
				if (deviceId == null || deviceId.length() < 2) {
					deviceId = "0";
				}
				String version = "2.1.1.2015012018_PAD";
				if (version.length() < 2) {
					version = "0";
				}
				String systemInfo = (new StringBuilder(String.valueOf(Build.MODEL)))
						.append("-").append(Build.VERSION.SDK).append("-")
						.append(Build.VERSION.RELEASE).toString();
				if (systemInfo == null || systemInfo.length() < 2) {
					systemInfo = "0";
				}
				// netSkinIds goes out unencoded, in the same '|'-separated form that is parsed
				// below.
				writer.write("No=" + deviceId + "&Ver=" + version + "&sVer=" + systemInfo
						+ "&skin=" + service.app.netSkinIds + "&softno=1001");
				writer.flush();
			}
			StringBuffer buffer = new StringBuffer();
			try (InputStream inputStream = connection.getInputStream()) {
				while (inputStream.read() != -1) {
					byte[] chunk = new byte[inputStream.available()];
					inputStream.read(chunk);
					buffer.append(new String(chunk, "gb2312"));
				}
			}
			// A non-numeric token in netSkinIds or in the reply throws NumberFormatException.
			// Neither catch handles it, so run ends with no broadcast.
			StringTokenizer stringtokenizer = new StringTokenizer(service.app.netSkinIds, "|");
			List<Integer> list = new ArrayList<>();
			while (stringtokenizer.hasMoreTokens()) {
				list.add(Integer.valueOf(Integer.parseInt(stringtokenizer.nextToken())));
			}
			String response = buffer.toString();
			if (response != null && response.length() > 1) {
				StringTokenizer responseTokenizer = new StringTokenizer(response, "|");
				List<Integer> serverSkins = new ArrayList<>();
				while (responseTokenizer.hasMoreTokens()) {
					serverSkins.add(Integer.valueOf(Integer.parseInt(responseTokenizer.nextToken())));
				}
				// First skin offered by the server that is not installed yet
				int skinId = -1;
				// Offered ids are checked in server order. For example, installed 1|2 and offered
				// 2|3|4 give skinId 3.
				for (int i = 0; i < serverSkins.size(); i++) {
					if (!list.contains(serverSkins.get(i))) {
						skinId = serverSkins.get(i);
						break;
					}
				}
				// Any id of 0 or below, including the -1 left when every offered id is installed,
				// leads to the -111113 broadcast.
				if (skinId > 0) {
					// For id 7 the file name is "7.jpg" and the id string is "7".
					String fileName = String.format("%d.jpg", Integer.valueOf(skinId));
					String idStr = String.format("%d", Integer.valueOf(skinId));
					String url = "http://www.vendor.example/apk/skinpic/" + fileName;
					Downloader downloader = new Downloader();
					// A result of 0 or more counts as a successful download.
					if (downloader.downloadAudio(url,
							(new StringBuilder(String.valueOf(AudioTables.storageRoot)))
									.append("whwnmp3play/skin/").toString(), fileName) >= 0) {
						Intent intent = new Intent();
						intent.putExtra("playtime", -111111);
						intent.putExtra("skinname", fileName);
						intent.putExtra("idstr", idStr);
						intent.setAction("android.intent.action.test");
						service.sendBroadcast(intent);
						// Each outcome sends exactly one broadcast and then returns.
						return;
					}
					Intent intent1 = new Intent();
					intent1.putExtra("playtime", -111112);
					intent1.setAction("android.intent.action.test");
					service.sendBroadcast(intent1);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("playtime", -111113);
				intent.setAction("android.intent.action.test");
				service.sendBroadcast(intent);
			}
		} catch (MalformedURLException malformedurlexception) {
			malformedurlexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}
}
