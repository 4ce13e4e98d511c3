package com.telnobex.model;

import java.io.Serializable;

// 播放列表项：mp3、歌词和图片的完整路径
public final class PlaylistEntry implements Serializable {

	String mp3Path;
	String lrcPath;
	String picPath;

	public PlaylistEntry(final String mp3Path, final String lrcPath,
			final String picPath) {
		this.mp3Path = mp3Path;
		this.lrcPath = lrcPath;
		this.picPath = picPath;
	}

	public final String getMp3Path() {
		return mp3Path;
	}

	public final String getLrcPath() {
		return lrcPath;
	}

	public final String getPicPath() {
		return picPath;
	}
}
