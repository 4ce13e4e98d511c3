package com.telnobex.model;

import java.io.Serializable;
import java.util.Date;

// 消息：状态 1/3 系统消息，2/4 用户消息，5 已发送
public final class MessageItem implements Serializable {

	String id;
	String title;
	String text;
	String user;
	int count;
	int status;
	int index;
	Date date;

	public MessageItem(final String id, final String title, final String text,
			final String user, final int count, final int status) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.user = user;
		this.count = count;
		this.status = status;
		this.index = -1;
		this.date = new Date();
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final int getStatus() {
		return status;
	}

	public final String getTitle() {
		return title;
	}

	public final String getText() {
		return text;
	}

	public final String getUser() {
		return user;
	}

	public final Date getDate() {
		return date;
	}
}
