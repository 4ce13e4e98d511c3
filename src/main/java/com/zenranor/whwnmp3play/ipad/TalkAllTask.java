/*
 * Posts the current user name to a remote script and copies the reply's fields into the shared
 * application object. The reply is read as GB2312 text and split on '|'; it is used only when the
 * first field is "ok", the third is parsed as a count, and fields four to six become subtitle,
 * summary and detail after trimming. Network and number errors are printed and dropped, leaving
 * earlier values in place.
 */
package com.zenranor.whwnmp3play.ipad;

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

final class TalkAllTask implements Runnable {

	final DownService service;

	TalkAllTask(DownService downService) {
		service = downService;
	}

	public final void run() {
		StringBuffer sb;
		URLConnection conn;
		try {
			URL url = new URL(
					"http://www.musicbox.example/User/remode_talkall.asp");
			conn = url.openConnection();
			// The POST body is "user=" plus nameKey, URL-encoded and written in GB2312.
			conn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(conn
					.getOutputStream(), "gb2312");
			try {
				// String.valueOf sends a null nameKey as the text "null" instead of failing.
				out.write("user=" + URLEncoder.encode(String.valueOf(service.nameKey), "gb2312"));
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
				// StringTokenizer skips empty fields, so an empty field between two bars shifts
				// every later field down one position.
				StringTokenizer tokenizer = new StringTokenizer(tokens_temp,
						"|");
				List<String> listDS_temp = new ArrayList<String>();
				while (tokenizer.hasMoreTokens()) {
					listDS_temp.add(tokenizer.nextToken());
				}
				if (listDS_temp.size() >= 2) {
					// Example: "ok|x|45|Sub|Sum|Det" stores 45, then Sub, Sum and Det; the second
					// field is never read.
					String title = ((String) listDS_temp.get(0));
					if (title.equals("ok")) {
						if (listDS_temp.size() >= 3) {
							// A non-numeric count throws here, before subtitle, summary or detail
							// are touched.
							int count = Integer.parseInt(((String) listDS_temp
									.get(2)).trim());
							// Counts of 30 or less leave talkInfoGet unchanged.
							if (count > 30) {
								service.app.talkInfoGet = count;
							}
							if (listDS_temp.size() >= 4) {
								service.app.subtitle = ((String) listDS_temp.get(3));
								service.app.subtitle = service.app.subtitle.trim();
							}
							if (listDS_temp.size() >= 5) {
								service.app.summary = ((String) listDS_temp.get(4));
								service.app.summary = service.app.summary.trim();
							}
							if (listDS_temp.size() >= 6) {
								service.app.detail = ((String) listDS_temp.get(5));
								service.app.detail = service.app.detail.trim();
							}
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
