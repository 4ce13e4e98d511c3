/*
 * A serializable song record holding title, artist, duration, path, album and a status, ordered by
 * title and then by duration.
 */
package com.garmetec.model;

import java.io.Serializable;

public final class SongInfo  implements Serializable,
Comparable<Object> {

	String title;
	String artist;
	long duration;

	String path;
	String album;
	int status;

	/**
	 * Leaves title null, so calling compareTo with such an instance throws NullPointerException.
	 */
	public SongInfo() {

	}

	public SongInfo(String title, String artist,
			String mPath,String album, long duration) {
		this.title = title;
		this.artist = artist;

		this.duration = duration;

		this.path = mPath;
		status = 0;

		this.album = album;

		// The constructor ends with status -1, which replaces the 0 assigned above.
		status = -1;

	}

	public final String getTitle() {
		return title;
	}

	public final String getArtist() {
		return artist;
	}

	public final long getDuration() {
		return duration;
	}

	/**
	 * Orders by title, then duration; returns 0 when title and duration match. A non-SongInfo
	 * argument throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object o) {
		SongInfo songInfo = (SongInfo) o;
		// A null title on either side throws NullPointerException here.
		int c = this.title.compareTo(songInfo.title);
		if (c != 0)
			return c;
		return Long.compare(this.duration, songInfo.duration);
	}
}
