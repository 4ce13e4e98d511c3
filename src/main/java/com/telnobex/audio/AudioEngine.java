package com.telnobex.audio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词（LRC）时间轴：读取 [mm:ss.xx] 时间标签与 ti/ar/al/offset 标签。
 * Without lines the duration stays 0; setDuration gives the song's length in milliseconds.
 */
public class AudioEngine {

	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	private final TreeMap<Long, String> lines = new TreeMap<Long, String>();
	private Long[] lineTimes = new Long[0];
	private String title = "";
	private String artist = "";
	private String album = "";
	private long duration = 0;
	public long timeOffset = 0;
	public int lineCount = 0;

	public AudioEngine(String lrcPath) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcPath), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				parseLine(line.trim());
			}
			reader.close();
		} catch (Exception e) {
			// no lyric file: an empty time line
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		lineTimes = lines.keySet().toArray(new Long[0]);
		lineCount = lineTimes.length;
		if (lineCount > 0) {
			duration = lineTimes[lineCount - 1];
		}
	}

	private void parseLine(String line) {
		String lower = line.toLowerCase();
		if (lower.startsWith("[ti:")) {
			title = tagValue(line);
		} else if (lower.startsWith("[ar:")) {
			artist = tagValue(line);
		} else if (lower.startsWith("[al:")) {
			album = tagValue(line);
		} else if (lower.startsWith("[offset:")) {
			try {
				timeOffset = Long.parseLong(tagValue(line));
			} catch (NumberFormatException e) {
			}
		} else {
			Matcher matcher = TIME_TAG.matcher(line);
			List<Long> times = new ArrayList<Long>();
			int textStart = 0;
			while (matcher.find() && matcher.start() == textStart) {
				long ms = (Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000;
				String fraction = matcher.group(3);
				if (fraction != null) {
					ms += Long.parseLong((fraction + "00").substring(0, 3));
				}
				times.add(ms);
				textStart = matcher.end();
			}
			for (Long time : times) {
				lines.put(time, line.substring(textStart).trim());
			}
		}
	}

	private static String tagValue(String line) {
		int end = line.lastIndexOf(']');
		return line.substring(line.indexOf(':') + 1, end > 0 ? end : line.length()).trim();
	}

	public final String getTitle() {
		return title;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getAlbum() {
		return album;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long ms) {
		duration = ms;
	}

	public final Long[] getLineTimes() {
		return lineTimes;
	}

	public final String getLineText(long time) {
		String text = lines.get(time);
		return text == null ? "" : text;
	}

	/** Index of the line shown at the given time: the last line that has begun, or 0. */
	public final int getLineIndex(long time) {
		int index = 0;
		for (int i = 0; i < lineTimes.length && lineTimes[i] <= time; i++) {
			index = i;
		}
		return index;
	}

	public final long getLineElapsed(long time) {
		if (lineCount == 0 || time < lineTimes[0]) {
			return 0;
		}
		return time - lineTimes[getLineIndex(time)];
	}

	public final long getLineDuration(long time) {
		if (lineCount == 0) {
			return 1;
		}
		int index = getLineIndex(time);
		long end = index + 1 < lineCount ? lineTimes[index + 1] : Math.max(duration, lineTimes[index]);
		return Math.max(1, end - lineTimes[index]);
	}

	public static String formatTime(int ms) {
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
