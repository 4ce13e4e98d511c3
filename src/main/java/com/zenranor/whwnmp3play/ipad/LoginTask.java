/*
 * Posts the stored name and key, the device id and six usage counters to a login endpoint, then
 * splits the reply on '|'. A reply of at least two fields that starts with "ok" does three things:
 * it records the login date, marks the app logged in and zeroes the six counters. Longer replies
 * can also update the price, the info interval and the bound name, phone and email, and may
 * restart DownService with MSG 160. Network errors are printed and leave app state unchanged.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class LoginTask implements Runnable { // Logs the user in with the stored credentials
	final DownService service;

	LoginTask(DownService downservice) {
		super();
		service = downservice;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL("http://www.vendor.example/User/remode_login.asp");
			URLConnection urlconnection = url.openConnection();
			urlconnection.setDoOutput(true);
			TelephonyManager telephonymanager = (TelephonyManager) service
					.getSystemService("phone");
			// A null or one-character device id is sent as "0".
			String s = telephonymanager.getDeviceId();
			if (s == null || s.length() < 2) {
				s = "0";
			}
			OutputStreamWriter outputstreamwriter = new OutputStreamWriter(
					urlconnection.getOutputStream(), "gb2312");
			try {
			// For example, counters 3,0,0,0,0,1 give
			// "&para1=3&para2=0&para3=0&para4=0&para5=0&para6=1", which is appended after softno.
			String params = (new StringBuilder("&para1=")).append(
					Integer.toString(service.app.userPara1)).append("&para2=")
					.append(Integer.toString(service.app.userPara2)).append("&para3=").append(
							Integer.toString(service.app.userPara3)).append("&para4=").append(
							Integer.toString(service.app.userPara4)).append("&para5=").append(
							Integer.toString(service.app.userPara5)).append("&para6=").append(
							Integer.toString(service.app.userPara6)).toString();
			// String.valueOf turns a null nameKey or meKey into the text "null" before gb2312 URL
			// encoding, so the body is built even without credentials.
			String body = (new StringBuilder("user=")).append(
					URLEncoder.encode(String.valueOf(service.nameKey), "gb2312")).append(
					"&pass=").append(URLEncoder.encode(String.valueOf(service.meKey), "gb2312"))
					.append("&hardno=").append(s)
					.append("&mode=1&sver=").append("2.1.1.2015012018_PAD").append(
							"&softno=1001").append(params).toString();
			outputstreamwriter.write(body);
			outputstreamwriter.flush();
			} finally {
				// Closing in finally releases the writer even when encoding or writing throws.
				outputstreamwriter.close();
			}
			StringBuffer stringbuffer = new StringBuffer();
			InputStream inputstream = urlconnection.getInputStream();
			try {
			while (inputstream.read() != -1) {
				byte[] chunk = new byte[inputstream.available()];
				inputstream.read(chunk);
				stringbuffer.append(new String(chunk, "gb2312"));
			}
			} finally {
				inputstream.close();
			}
			String response = stringbuffer.toString();
			// An empty or one-character reply returns early and changes no login state.
			if (response == null || response.length() <= 1) {
				return;
			}
			// StringTokenizer drops empty fields, so "ok||5" yields only two tokens, and every
			// later field shifts down one place.
			StringTokenizer stringtokenizer = new StringTokenizer(response, "|");
			List<String> arraylist = new ArrayList<>();
			while (stringtokenizer.hasMoreTokens()) {
				arraylist.add(stringtokenizer.nextToken());
			}
			if (arraylist.size() >= 2 && arraylist.get(0).equals("ok")) {
				service.app.saveLoginDate();
				service.app.loggedIn = true;
				service.app.userPara1 = 0;
				service.app.userPara2 = 0;
				service.app.userPara3 = 0;
				service.app.userPara4 = 0;
				service.app.userPara5 = 0;
				service.app.userPara6 = 0;
				if (arraylist.size() >= 5) {
					// Fields 2 to 4 are trimmed and parsed as ints. A non-numeric value throws
					// NumberFormatException, which neither catch handles, so it leaves run after
					// loggedIn is already true.
					int accountState = Integer.parseInt(arraylist.get(2).trim());
					int level = Integer.parseInt(arraylist.get(3).trim());
					// A negative level leaves softPrice unchanged.
					if (level >= 0 && level != service.app.softPrice)
						service.app.softPrice = level;
					int period = Integer.parseInt(arraylist.get(4).trim());
					if (arraylist.size() >= 6) {
						int interval = Integer.parseInt(arraylist.get(5).trim());
						// Only intervals above 30 replace talkInfoGet: 20 is ignored and 60 is
						// stored.
						if (interval > 30)
							service.app.talkInfoGet = interval;
						// The bound name, phone and email are each set only when the reply has
						// their field.
						if (arraylist.size() >= 7)
							service.app.bindName = arraylist.get(6).trim();
						if (arraylist.size() >= 8)
							service.app.bindPhone = arraylist.get(7).trim();
						if (arraylist.size() >= 9)
							service.app.bindEmail = arraylist.get(8).trim();
					}
					if (accountState > 2 && accountState > 22 && !service.app.registered) {
						// period replaces checkDateDays only when above 5. The MSG 160 start below
						// happens whatever the period is.
						if (period > 5)
							service.app.checkDateDays = period;
						Intent intent = new Intent();
						intent.putExtra("MSG", 160);
						intent.setClass(service, DownService.class);
						service.startService(intent);
					}
				}
			}
		} catch (MalformedURLException malformedurlexception) {
			malformedurlexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}
}
