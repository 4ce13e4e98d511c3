/*
 * Posts one form with the device id, a fixed version string, a model-SDK-release string and a
 * fixed software number to a remote endpoint, encoded as gb2312, then reads the reply until the
 * end of the stream. Malformed URL and I/O errors are printed and not rethrown.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class DeviceStatsUploader implements Runnable {
	final DownService service;

	DeviceStatsUploader(DownService downservice) {
		super();
		service = downservice;
	}

	@Override
	public final void run() {
		try {
			URLConnection connection = new URL("http://www.vendor.example/User/remode_addinstall.asp").openConnection();
			connection.setDoOutput(true);
			OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(),
					"gb2312");
			// getDeviceId can return null on devices without telephony; null or one-character ids
			// are sent as "0".
			String deviceId = ((TelephonyManager) service.getSystemService("phone")).getDeviceId();
			if (deviceId == null || deviceId.length() < 2) {
				deviceId = "0";
			}
			String version = "2.1.1.2015012018_PAD";
			if (version.length() < 2) {
				version = "0";
			}
			// For example, model X on SDK 19 with release 4.4 gives "X-19-4.4".
			String systemInfo = (new StringBuilder(String.valueOf(Build.MODEL)))
					.append("-").append(Build.VERSION.SDK).append("-")
					.append(Build.VERSION.RELEASE).toString();
			if (systemInfo == null || systemInfo.length() < 2) {
				systemInfo = "0";
			}
			// The values are joined without URL encoding, so they reach the server exactly as
			// built here.
			writer.write("No=" + deviceId + "&Ver=" + version + "&sVer=" + systemInfo + "&softno=1001");
			writer.flush();
			writer.close();
			StringBuffer stringbuffer = new StringBuffer();
			InputStream inputStream = connection.getInputStream();
			try {
			// Each pass blocks for one byte, then reads as many bytes as available() reports.
			while (inputStream.read() != -1) {
				byte[] chunk = new byte[inputStream.available()];
				inputStream.read(chunk);
				stringbuffer.append(new String(chunk, "gb2312"));
			}
			} finally {
				inputStream.close();
			}
		} catch (MalformedURLException malformedurlexception) {
			malformedurlexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}
}
