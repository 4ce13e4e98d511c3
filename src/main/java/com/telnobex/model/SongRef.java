/*
 * Serializable record of one song entry holding a title, id, priority, sequence, address and
 * status, read and changed through plain accessors with no checks.
 */
package com.telnobex.model;

import java.io.Serializable;

// 歌曲索引描述
public final class SongRef implements Serializable{

	String title;
	int id;
	int priority;
	int sequence;
	String url;
	/**
	 * Starts at 0 and is set back to 0 by the full constructor.
	 */
	int status = 0;

	public final int getStatus() {
		return status;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}

	public final void setStatus(final int status) {
		this.status = status;
	}

	public final int getId() {
		return id;
	}

	public SongRef() {
	}

	public final void setPriority(final int priority) {
		this.priority = priority;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final int getPriority() {
		return priority;
	}

	public SongRef(final int id, final int sequence, final String title,
			final int priority, final String url) {
		this.id = id;
		this.sequence = sequence;
		this.title = title;
		this.priority = priority;
		this.url = url;
		status = 0;
	}

	public final void setId(final int id) {
		this.id = id;
	}

	public final String getUrl() {
		return url;
	}

	public final int getSequence() {
		return sequence;
	}

	/**
	 * Marks the entry with sequence -1 while keeping its other fields.
	 */
	public final void invalidateSequence() {
		sequence = -1;
	}

	public final String getTitle() {
		return title;
	}
}
