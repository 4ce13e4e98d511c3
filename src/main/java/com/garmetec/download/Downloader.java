/*
 * Downloads HTTP resources either into local files or straight into the application's shared
 * playback buffer. Every public method opens its connection through openStream, which returns null
 * instead of throwing. The file methods delete any existing target before writing through
 * FileHelper, and downloadFile and fetchPlaylist then open the saved file with AudioEngine, so a
 * duration under 1 becomes -88. streamToPlayer instead copies bytes into toolHelper for as long as
 * the app's PCM-running flag stays set.
 */
package com.garmetec.download;

import android.content.Intent;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.garmetec.tool.FileHelper;
import com.telnobex.audio.AudioEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class Downloader {

	public Downloader() {
		super();

	}

	/**
	 * Overwritten by every openStream call, so it reflects only the latest request made on this
	 * instance.
	 */
	private URL lastUrl = null;

	/**
	 * On a malformed URL or any IOException while connecting, it prints the error and returns
	 * null, so callers must check for null before reading.
	 */
	private InputStream openStream(String path) { // getInputStreamFromUrl

		InputStream is = null;
		try {
			lastUrl = new URL(path);

			HttpURLConnection conn = (HttpURLConnection) lastUrl
					.openConnection();

			is = conn.getInputStream();
		} catch (MalformedURLException e) {
			System.out.println("getInputStreamFromUrl error1="
					+ e.getMessage() + " addr=" + path);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("getInputStreamFromUrl error2="
					+ e.getMessage());
			e.printStackTrace();
		}

		return is;

	}

	/**
	 * Because the finally block always runs, a null stream makes in.close() throw and the result
	 * becomes -4. Otherwise a saved file whose AudioEngine duration is below 1 turns the result
	 * into -88, whatever writeStream returned.
	 */
	public final int downloadFile(String urlString, String mPath,
			String filename) {

		InputStream in = null;

		int result = 0;
		try {

			new FileHelper();
			if (FileHelper.fileExists(mPath + filename)) {
				FileHelper.deleteFile(mPath + filename);
			}

			in = openStream(urlString);

			if (in != null)
				result = FileHelper.writeStream(mPath, filename, in);

		} catch (Exception ex) {
			System.out.println("downFile error1=" + ex.getMessage());

		} finally {
			try {

				in.close();
				// AudioEngine is given storageRoot plus the path, while FileHelper received only
				// mPath and filename.
				AudioEngine audio = new AudioEngine(AudioTables.storageRoot + mPath + filename);
				if (audio.getDuration() < 1) {
					result = -88;
				}
			} catch (Exception ex) {
				System.out.println("downFile error2=" + ex.getMessage());
				result = -4;
			}
		}

		return result;

	}

	/**
	 * Returns the number of bytes streamed, also when an exception cuts the loop short, but -4 if
	 * closing fails, including when no stream was opened.
	 */
	public final int streamToPlayer(String urlString, String cid, String filename,
			int sampleRate, int channel) {

		InputStream inputStream = null;

		int result = 0;
		boolean sendflag = false;
		int debptr = 0;
		try {

			inputStream = openStream(urlString);

			if (inputStream != null) {
				// The buffer is allocated only when its capacity is not positive, but reset runs
				// for every stream.
				if (WhhyPlayApp.getInstance().toolHelper.capacity <= 0) {
					WhhyPlayApp.getInstance().toolHelper.allocate();
				}

				WhhyPlayApp.getInstance().toolHelper.reset();

				byte[] buffer = new byte[4096];

				WhhyPlayApp.getInstance().setPcmRunning(true);

				WhhyPlayApp.getInstance().setPlaybackPaused(false);

				int n = 0;

				while (WhhyPlayApp.getInstance().isPcmRunning()) {

					// When fewer than 4096 bytes are free, the loop waits 300 ms and checks again
					// without reading. Clearing the running flag from elsewhere ends the loop.
					if (WhhyPlayApp.getInstance().toolHelper.getRemaining() < buffer.length) {
						Thread.sleep(300);
						continue;
					}
					n = inputStream.read(buffer);

					if (n < 0)
						break;
					WhhyPlayApp.getInstance().toolHelper.writeBytes(buffer, n);

					// debptr is still the offset where this chunk starts: the second full
					// 4096-byte chunk passes 4096.
					WhhyPlayApp.getInstance().putPendingEntry(sampleRate, channel, debptr);

					// Fires once, guarded by sendflag, after 61440 bytes have already been
					// written. With full 4096-byte reads this happens on the 16th chunk.
					if(debptr>= 1024 * 60 && !sendflag){
						Intent intent = new Intent();
						intent.putExtra("playtime", -11102);
						intent.putExtra("namekey", cid);
						intent.putExtra("mekey", filename);
						intent.setAction("android.intent.action.test");
						System.out.println(" send broader mp3 =" + cid);
						WhhyPlayApp.getInstance().sendBroadcast(intent);
						sendflag = true;
					}

					debptr += n;
				}

				result = debptr;
			} else {
				System.out.println(" \u4e0b\u8f7d\u9519\u8bef =");
			}

		} catch (Exception ex) {
			// report the number of bytes streamed before the failure
			result = debptr;

		} finally {
			try {

				inputStream.close();
			} catch (Exception ex) {
				System.out.println("downFile error2=" + ex.getMessage());
				result = -4;
			}
		}

		return result;

	}

	/**
	 * Returns 1 without network access if the file already exists, 2 when writeReaderToFile
	 * returns non-null, and -1 otherwise or on an exception, which includes a null stream. The
	 * return inside finally overrides all of these with -88 when the file's duration is below 1,
	 * and exceptions thrown inside finally are swallowed.
	 */
	public final int fetchPlaylist(String urlString, String mPath,
			String filename) {

		InputStream in = null;

		int result = 0;

		BufferedReader br = null;
		try {

			new FileHelper();
			System.out.println(mPath + filename);

			if (FileHelper.fileExists(mPath + filename)) {

				return 1;
			}

			in = openStream(urlString);

			br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

			result = FileHelper.writeReaderToFile(mPath, filename, br) == null ? -1
					: 2;// 返回2
			// 表示一切成功
		} catch (Exception ex) {
			ex.printStackTrace();

			return -1;
		} finally {
			try {

				if (br != null)
					br.close();
				AudioEngine audio = new AudioEngine(AudioTables.storageRoot + mPath + filename);
				if (audio.getDuration() < 1) {
					return -88;
				}

			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}

		return result;

	}

	/**
	 * Same delete-then-write flow, passing opt and timeTotal through to writeStreamWithProgress,
	 * with no audio check. The result is -4 when close fails, including on a null stream.
	 */
	public final int downloadChunk(String urlString, String mPath, String filename,int opt,int timeTotal) {

		InputStream in = null;

		int result = 0;
		try {

			new FileHelper();
			if (FileHelper.fileExists(mPath + filename)) {
				FileHelper.deleteFile(mPath + filename);
			}

			in = openStream(urlString);

			if (in != null)
				result = FileHelper.writeStreamWithProgress(mPath, filename,
						in,opt,timeTotal);
		} catch (Exception ex) {
			System.out.println("downFile error1=" + ex.getMessage());

		} finally {
			try {

				in.close();
			} catch (Exception ex) {
				System.out.println("downFile error2=" + ex.getMessage());
				result = -4;
			}
		}

		return result;

	}

	/**
	 * Like downloadFile without the duration check, so the result is writeStream's value, 0 if an
	 * exception came first, or -4 when close fails.
	 */
	public final int downloadAudio(String urlString, String mPath,
			String filename) {

		InputStream in = null;

		int result = 0;
		try {

			new FileHelper();
			if (FileHelper.fileExists(mPath + filename)) {
				FileHelper.deleteFile(mPath + filename);
			}

			in = openStream(urlString);
			if (in != null)
				result = FileHelper.writeStream(mPath, filename, in);

		} catch (Exception ex) {
			System.out.println("downFile error1=" + ex.getMessage());

		} finally {
			try {

				in.close();
			} catch (Exception ex) {
				System.out.println("downFile error2=" + ex.getMessage());
				result = -4;
			}
		}

		return result;

	}



}
