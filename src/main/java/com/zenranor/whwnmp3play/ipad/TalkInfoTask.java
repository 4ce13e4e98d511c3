/*
 * Asks a remote script for a message addressed to the current user and, when one comes back, hands
 * it to the application as a MessageItem and records nameKey as having received one. The reply is
 * GB2312 text split on '|': field one must be "ok", field three is a count, and fields four to six
 * are sender id, name and body. Missing trailing fields stay empty strings; network and number
 * errors are printed and the message is dropped.
 */
package com.zenranor.whwnmp3play.ipad;

import com.telnobex.model.MessageItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class TalkInfoTask implements Runnable {

	final DownService service;

	TalkInfoTask(DownService downService) {
		service = downService;
	}

	public final void run() {
		StringBuffer sb;
		URLConnection conn;
		try {
			URL url = new URL(
					"http://www.musicbox.example/User/remode_talkinfo.asp");
			conn = url.openConnection();
			conn.setDoOutput(true );
			OutputStreamWriter out = new OutputStreamWriter(conn
					.getOutputStream(), "gb2312");
			try {
				// Unlike the talk-all request, nameKey is sent here without URL encoding.
				out.write("id=" + service.nameKey);
				out.flush();
			} finally {
				out.close();
			}
			sb = new StringBuffer();
			InputStream is = conn.getInputStream();
			try {
			while (is.read() != -1) {
				byte[] b = new byte[is.available()];
				is.read(b);
				String _temp = new String(b, "gb2312");
				sb.append(_temp);
			}
			} finally {
				is.close();
			}
			String tokens_temp = sb.toString();
			if (tokens_temp != null && tokens_temp.length() > 1) {
				StringTokenizer tokenizer = new StringTokenizer(tokens_temp,
						"|");
				List<String> listDS_temp = new ArrayList<String>();
				while (tokenizer.hasMoreTokens()) {
					listDS_temp.add(tokenizer.nextToken());
				}
				if (listDS_temp.size() >= 2) {
					String title = ((String) listDS_temp.get(0));
					if (title.equals("ok")) {
						if (listDS_temp.size() >= 3) {
							String id = "";
							String ids = "";
							String name = "";
							String names = "";
							String body = "";
							String bodys = "";
							int count = Integer.parseInt(((String) listDS_temp
									.get(2)).trim());
							// hm is a type code from count and sender: 2 or 4 for ordinary
							// senders, 1 or 3 for the system sender, the lower value when count is
							// 1.
							int hm = count == 1 ? 2 : 4;
							if (listDS_temp.size() >= 4) {
								id = ((String) listDS_temp.get(3));
								ids = id.trim();
								// sender id "0" is the system administrator
								if (ids.equals("0")) {
									ids = "系统管理员";
									hm = count == 1 ? 1 : 3;
								}
							}
							if (listDS_temp.size() >= 5) {
								name = ((String) listDS_temp.get(4));
								names = name.trim();
							}
							if (listDS_temp.size() >= 6) {
								body = ((String) listDS_temp.get(5));
								bodys = body.trim();
							}
							// Example: "ok|x|1|0|Hello|Hi there" gives the system label as sender,
							// name Hello, body "Hi there", count 1 and hm 1.
							MessageItem talkKeyStrings = new MessageItem(
									service.nameKey, names, bodys, ids, count,
									hm);
							// Both calls run only after an "ok" reply with at least three fields
							// and a numeric count.
							service.app
									.addSysTalk(talkKeyStrings);
							service.app
							        .addTalkRecvNo(service.nameKey);
						}
					} else
						return;
				} else
					return;
			} else
				return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
