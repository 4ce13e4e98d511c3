/*
 * Holds one song's names, decoded MP3 properties and download addresses, and makes sure its MP3
 * and lyric files sit under the storage root. prepareFile picks the col or rank folder by
 * listType. It calls readMp3Info at once if the MP3 is already there. Otherwise it runs a chain of
 * search queries that fill mp3Url and altUrl through parseResult, then fetches lyrics and audio
 * with Downloader. readMp3Info fills sample rate, channels, duration and the other audio fields
 * from the native decoder. The URL fields are shared state, cleared at the start of each download
 * pass.
 */
package com.telnobex.model;

import com.garmetec.download.Downloader;
import com.garmetec.systemset.AudioTables;
import com.telnobex.audio.mp3decode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

// 歌曲文件描述信息
public final class SongInfo implements Serializable {
	private static final long serialVersionUID = -7238083842575471257L;

	/**
	 * Set from the decoder in readMp3Info, or estimated from file size and bitrate when the
	 * decoder length is below 10.
	 */
	public int duration;// 播放时间
	public String quality;
	public String tagLine;

	public int sampleRate;
	public int frameSize;
	public int bitrate;
	public int channels;
	/**
	 * The non-negative value returned by mp3_get_begin.
	 */
	public int beginOffset;

	/**
	 * Decoder type; readMp3Info only estimates duration from bitrate when this is zero or below.
	 */
	public int type;
	public int length;
	public int errorCode;
	public int mode;
	public boolean vbrDetected;
	public boolean vbr;
	public String artist;
	/**
	 * Overwritten from the MP3 tag when mp3tag_init succeeds.
	 */
	public String group;
	boolean locked;
	/**
	 * 0 selects the whwnmp3play/col/ folder and any other value the rank folder, so the -1 set by
	 * the no-arg constructor means rank.
	 */
	public int listType;
	public int position;
	public String fileName;
	public String songName;
	/**
	 * Not copied by copyTo.
	 */
	int index;
	public int level = 0;
	public int score = 0;
	public int count = 0;
	int order;

	/**
	 * Every String field starts as an empty string, so the length checks in prepareFile and
	 * equals/hashCode do not hit null on a fresh object.
	 */
	public SongInfo() {
		locked = false;
		paused = false;
		listType = -1;
		position = 0;
		songName = "";
		artist = "";
		group = "";
		order = 0;
		altUrl = "";
		mp3Url = "";
		titleKey = "";
		authorKey = "";
		genre = "";
		lyricId = "";
		fileName = "";
		lrcName = "";

		group = "";
		duration = 0;
		quality = "";
		tagLine = "";

		sampleRate = 0;
		channels = 0;
		beginOffset = 0;
		mode = 0;

		type = 0;
		length = 0;
		errorCode = 0;
		vbrDetected = false;
		vbr = false;

		level = 0;
		score = 0;
		count = 0;
		hasLyric = false;
		hasMp3 = false;
		note = "";
		lyricSource = "";
	}

	/**
	 * The first argument becomes listType, not the decoder type field, which is reset to 0. File
	 * names come from the trimmed title while songName keeps it untrimmed, e.g. " Hey Jude " gives
	 * "Hey Jude.mp3" and "Hey Jude.lrc".
	 */
	public SongInfo(final int type, final int pos, final String aName,
			final String bName) {

		listType = type;
		position = pos;
		artist = bName;// 歌手名
		songName = aName;// 歌曲名称

		fileName = aName.trim() + ".mp3";
		lrcName = aName.trim() + ".lrc";
		genre = "";
		lyricId = "";
		titleKey = "";
		authorKey = "";
		altUrl = "";
		mp3Url = "";
		locked = false;
		paused = false;
		group = "";
		duration = 0;
		quality = "";
		tagLine = "";

		sampleRate = 0;
		channels = 0;
		beginOffset = 0;
		mode = 0;

		this.type = 0;
		length = 0;
		errorCode = 0;
		vbrDetected = false;
		vbr = false;

		level = 0;
		score = 0;
		count = 0;
		hasLyric = false;
		hasMp3 = false;
		note = "";
		lyricSource = "";
	}

	/**
	 * parseResult declares a local with this name, so the search does not fill this field.
	 */
	public String lyricId;
	public String lrcName;// 歌词文件名称
	/**
	 * Normal-quality address from the last url result; downloaded only when mp3Url is empty.
	 */
	public String altUrl;
	/**
	 * High-quality address from the last durl result, or the reply of requestMp3Url; preferred
	 * over altUrl.
	 */
	public String mp3Url;
	public String titleKey;
	public String authorKey;
	public String genre;
	/**
	 * Builds the path from listType and fileName, reads tags, then opens decoder session 11 to
	 * fill the audio fields, returning the mp3_get_begin result.
	 */
	public final int readMp3Info() {

		String mp3name = "";
		if (listType == 0)
			mp3name = AudioTables.storageRoot + "whwnmp3play/col/" + fileName;
		else
			mp3name = AudioTables.storageRoot + "whwnmp3play/rank/" + fileName;

		mp3decode mp3Decode = new mp3decode();

		String urlStr = mp3name;// sd卡中的文件名
		int ret = 0;

		// A non-negative result means tags were read; group and artist are then replaced, which
		// also changes equals and hashCode for this object.
		ret = mp3Decode.mp3tag_init(urlStr);
		System.out.println("*******mp3 name=" + urlStr + "=tag====ret=" + ret);
		if (ret >= 0) {// 已经初始化

			group = mp3Decode.mp3tag_getgroup();
			artist = mp3Decode.mp3tag_getme();

		}

		// 解码会话号固定为 11
		ret = mp3Decode.mp3_get_begin(urlStr, 11);
		System.out.println("--------getinfo-------mp3=" + urlStr + "ret=" + ret);
		if (ret >= 0) {// 已经初始化
			// The same non-negative value is the audio start offset and this method's return
			// value.
			beginOffset = ret;
			sampleRate = mp3Decode.mp3_get_sample(11);
			channels = mp3Decode.mp3_get_ch(11);

			bitrate = mp3Decode.mp3_get_bitrate(11);
			frameSize = mp3Decode.mp3_get_framesize(11);

			type = mp3Decode.mp3_get_type(11);
			mode = mp3Decode.mp3_get_mode(11);

			duration = mp3Decode.mp3_get_mp3time(11);
			length = mp3Decode.mp3_get_mp3length(11);
			errorCode = 0;
			mode = mp3Decode.mp3_get_mode(11);
			// A decoder length under 10 is treated as unknown and the file size is used instead;
			// for type <= 0 the duration becomes size*8/bitrate, e.g. 4,000,000 bytes at bitrate
			// 128000 gives 250.
			if (length < 10) {
				File file = new File(urlStr);
				long base = file.length();
				length = (int) (base);
				if (type <= 0 && bitrate > 0) {
					duration = (int) (length * 8 / bitrate) / 1;
				}
			}
			System.out.println("--------getinfo-------mp3=" + urlStr + "time="
					+ duration + " sample=" + sampleRate + " mode=" + mode);
		}
		// Negative when mp3_get_begin fails, in which case the audio fields keep their earlier
		// values.
		return ret;
	}

	// 检查文件是否存在及下载处理
	// 从服务器获得mp3文件地址
	public final int prepareFile() {

		if (songName.length() < 2)
			return -99;
		// Empty names are rebuilt from the untrimmed songName.
		if (this.fileName.length() <= 0)
			fileName = songName + ".mp3";
		if (this.lrcName.length() <= 0)
			lrcName = songName + ".lrc";
		String baseDir = AudioTables.storageRoot
				+ (listType == 0 ? "whwnmp3play/col/" : "whwnmp3play/rank/");
		// Rejects names such as "../x.mp3" that would resolve outside the list folder, before any
		// file is opened or written.
		if (!isInsideDir(baseDir, fileName) || !isInsideDir(baseDir, lrcName))
			return -99;
		String mp3name = "";
		if (listType == 0)
			mp3name = AudioTables.storageRoot + "whwnmp3play/col/" + fileName;
		else
			mp3name = AudioTables.storageRoot + "whwnmp3play/rank/" + fileName;

		File tempFile = new File(mp3name);

		if (tempFile.exists())
			return readMp3Info();

		// upath is relative, unlike mp3name; Downloader receives the folder and the file name
		// separately.
		String upath = "whwnmp3play/col/";
		if (listType != 0)
			upath = "whwnmp3play/rank/";
		// Cleared so addresses from an earlier call cannot satisfy the checks below.
		mp3Url = "";
		altUrl = "";

		String ret = "";

		System.out.println(" downmp3() name=" + songName + " me=" + artist);
		// ret carries the lyric id from the search, empty when none.
		ret = searchSong(songName, artist);

		// 第二次查找音乐
		if (mp3Url.length() < 3 && altUrl.length() < 3) {
			// An address shorter than 3 characters counts as not found, and each fallback runs
			// only while both addresses are still missing.
			ret = searchSong(songName, "");
		}

		if (mp3Url.length() < 3 && altUrl.length() < 3) {
			// The third try searches only the first space-separated word, e.g. "Yesterday Once
			// More" searches "Yesterday".
			StringTokenizer st = new StringTokenizer(songName, " ");
			List<String> strList = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				strList.add(st.nextToken());
			}
			if (strList.size() > 0)
				ret = searchSong((strList.get(0)).trim(), "");// 歌名分割后第一段
		}

		// requestMp3Url always returns an empty string, so after this fallback the lyric step goes
		// straight to requestLyricUrl.
		if (mp3Url.length() < 3 && altUrl.length() < 3) {
			// 从服务器下载MP3地址
			ret = requestMp3Url(songName);

		}

		if (mp3Url.length() < 3 && altUrl.length() < 3)
			return -199;

		// The lyric id picks a subfolder of id/100, e.g. 12345 gives .../123/12345.lrc.
		if (ret.length() > 1) {

			int loadId = Integer.parseInt(ret);// lrc服务器是百度

			String lrcUrl = "http://box.zhangmen.baidu.com/bdlrc/"
					+ (int) (loadId / 100) + "/" + loadId + ".lrc";
			Downloader dLoader = new Downloader();
			int ilen = dLoader.fetchPlaylist(lrcUrl, upath, lrcName);
			// Clearing ret on failure lets the next block try the other lyric source.
			if (ilen < 0) // 下载失败
				ret = "";
			System.out.println(" 下载 lrc完成  ret=" + ilen + " 保存="
					+ lrcName);
		}
		if (ret.length() < 2) {// 百度歌词下载没有
			ret = requestLyricUrl(songName);// 从其他服务器下载
			if (ret.length() > 0) {
				Downloader dLoader = new Downloader();
				int ilen = dLoader.downloadFile(ret, upath, lrcName);
				System.out.println("whwn 下载 lrc完成  ret=" + ilen + " 保存=" + lrcName);
			}
		}

		// mp3Url is tried first; altUrl is reached only when mp3Url is empty, because this branch
		// always returns.
		if (mp3Url.length() > 0) {
			Downloader dLoader = new Downloader();
			int ilen = dLoader.downloadAudio(mp3Url, upath, fileName);
			System.out.println(" 下载mp3完成  ret=" + ilen + " 保存=" + upath + fileName);

			// The path is rebuilt and checked on disk so readMp3Info only runs on a file that
			// exists.
			if (ilen > 1) {
				// 判断文件是否在目录中存在

				if (listType == 0)
					mp3name = AudioTables.storageRoot + "whwnmp3play/col/"
							+ fileName;
				else
					mp3name = AudioTables.storageRoot + "whwnmp3play/rank/"
							+ fileName;
				tempFile = new File(mp3name);
				System.out.println("---------------MP3文件下载完成" + mp3name);
				if (tempFile.exists()) {
					// 下载成功，读入MP3各种信息
					return readMp3Info();
				} else {
					return -3;
				}
			}
			return -4;
		}

		// Same handling as the mp3Url branch, using the normal-quality address.
		if (altUrl.length() > 0) {

			Downloader dLoader = new Downloader();
			int ilen = dLoader.downloadAudio(altUrl, upath, fileName);
			System.out.println(" 下载mp3完成  ret=" + ilen + " 保存=" + upath + fileName);
			if (ilen > 1) {
				// 判断文件是否在目录中存在

				if (listType == 0)
					mp3name = AudioTables.storageRoot + "whwnmp3play/col/"
							+ fileName;
				else
					mp3name = AudioTables.storageRoot + "whwnmp3play/rank/"
							+ fileName;
				tempFile = new File(mp3name);
				System.out.println("---------------MP3文件下载完成" + mp3name);
				if (tempFile.exists()) {
					// 下载成功，读入MP3各种信息
					return readMp3Info();
				} else {
					return -3;
				}
			}
			return -4;
		}
		return -5;

	}
	/**
	 * Resolves both paths canonically, so ".." segments and symbolic links are followed, and
	 * requires the target to start with the folder plus a separator; an empty name resolves to the
	 * folder itself and fails, as does any IOException.
	 */
	private static boolean isInsideDir(final String dir, final String name) {
		try {
			final File base = new File(dir).getCanonicalFile();
			final File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * 获得歌曲id
	 * 
	 * @param xmlInp
	 * @return 歌词id，没有时为空串
	 */
	private String parseResult(final InputStream xmlInp) {
		// This local shadows the field and ends as the last non-empty lrcid seen, with durl
		// entries read after url entries.
		String lyricId = "";

		try {

			final Element root = new SAXReader().read(xmlInp).getRootElement();

			// A count of "0" means no result and leaves both URL fields untouched.
			String str = root.element("count").getText();
			if ("0".equals(str))
				return "";

			final List<?> itemNodeList = root.elements("url");// 普通品质
			List<?> durlItemNodeList = root.elements("durl");
			// Each address is the encode text up to its last slash plus the decode text cut at its
			// last '&', e.g. encode "a/b/k" and decode "s.mp3?x&y" give "a/b/s.mp3?x"; the last
			// entry wins.
			for (int i = 0; i < itemNodeList.size(); i++) {
				String encode;
				encode = ((Element) itemNodeList.get(i)).element("encode").getText();
				String decode = ((Element) itemNodeList.get(i)).element("decode").getText();
				String lrcid = ((Element) itemNodeList.get(i)).element("lrcid").getText();
				String type = ((Element) itemNodeList.get(i)).element("type").getText();
				String flag = ((Element) itemNodeList.get(i)).element("flag").getText();
				if (lrcid.length() > 0) {
					lyricId = lrcid;
				}
				String url = encode.substring(0, encode.lastIndexOf("/") + 1)
						+ decode;
				if (-1 != decode.lastIndexOf("&")) {
					url = encode.substring(0, encode.lastIndexOf("/") + 1)
							+ decode.substring(0, decode.lastIndexOf("&"));
				}
				System.out.println("普通品质type=" + type + " lrc=" + lrcid
						+ " flag=" + flag + "url=" +url);
				altUrl = url;
			}

			for (int i = 0; i < durlItemNodeList.size(); i++) {
				String encode;
				// durl entries without encode are skipped, while a missing child in a url entry
				// throws and ends parsing through the catch below.
				if (((Element) durlItemNodeList.get(i)).element("encode") == null)
					continue;
				encode = ((Element) durlItemNodeList.get(i)).element("encode").getText();

				String decode = ((Element) durlItemNodeList.get(i)).element("decode").getText();
				String lrcid = ((Element) durlItemNodeList.get(i)).element("lrcid").getText();
				String type = ((Element) durlItemNodeList.get(i)).element("type").getText();
				String flag = ((Element) durlItemNodeList.get(i)).element("flag").getText();
				String url = encode.substring(0, encode.lastIndexOf("/") + 1)
						+ decode;

				if (-1 != decode.lastIndexOf("&")) {

					url = encode.substring(0, encode.lastIndexOf("/") + 1)
							+ decode.substring(0, decode.lastIndexOf("&"));
				}
				System.out.println("高品质type=" + type + " lrc=" + lrcid
						+ " flag=" + flag + "url=" + url);
				if (lrcid.length() > 0) {
					lyricId = lrcid;
				}

				mp3Url = url;

			}

		} catch (final Exception ex) {
			// Any parse or lookup error is printed and the id gathered so far is returned; URL
			// fields already set stay set.
			ex.printStackTrace();
		}
		return lyricId;
	}
	/**
	 * 搜索指定歌曲的id信息
	 * 
	 * @param title
	 *            歌曲名
	 * @param author
	 *            歌手名
	 * @return 歌词id，没有时为空串
	 */
	private String searchSong(final String title, final String author) {
		// http://box.zhangmen.baidu.com/x?op=12&count=1&title={TITLE}$$$$
		String url =	"";
		// An author of one character or less selects the title-only query.
		if(author.length()>1) //标题+作者   url地址
			url =	"http://box.zhangmen.baidu.com/x?op=12&count=1&title={TITLE}$${AUTHOR}$$$$";
		else //仅标题	url地址
			url = "http://box.zhangmen.baidu.com/x?op=12&count=1&title={TITLE}$$";
		url = url.replace("{TITLE}", urlEncode(title));
		url = url.replace("{AUTHOR}", urlEncode(author));
		// URLEncoder writes spaces as '+' and a real '+' as %2B, so this only turns spaces into
		// %20, e.g. "my song" becomes my%20song.
		url = url.replaceAll("\\+", "%20");// 空格编码为%20

		System.out.println(" get url=" +url);

		// Null on any connection error, which leaves songId empty.
		final InputStream downloadedRespStream = openUrl(url);
		String songId = "";
		if (downloadedRespStream != null) {
			songId = parseResult(downloadedRespStream);
			try {
				downloadedRespStream.close();
			} catch (final IOException e) {
				// 关闭失败时忽略
			}
			System.out.println("---get=" +songId);
		}
		return songId;
	}

	/**
	 * 用UTF-8进行URL编码
	 * 
	 * @param content
	 * @return 编码后的字符串，编码失败时为原串
	 */
	private static String urlEncode(final String content) {
		// Falls back to the raw text if UTF-8 is unsupported.
		String encodedStr = content;
		try {
			encodedStr = URLEncoder.encode(content, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedStr;
	}
	/**
	 * 访问指定URL
	 * 
	 * @param url
	 * @return 响应流，失败时为null
	 */
	private static InputStream openUrl(final String url) {
		// Returns the body of a plain GET for the caller to close; any exception, including an
		// error status reported by getInputStream, yields null.
		InputStream is = null;
		try {
			final URL connectUrl = new URL(url);
			final HttpURLConnection conn = (HttpURLConnection) connectUrl
					.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * 向服务器发送歌曲名字，取得服务器上的文件下载地址
	 * 
	 * @param name
	 */
	private String requestMp3Url(final String name) {
		// Posts the URL-encoded title as a form body and stores the reply in mp3Url when it is
		// longer than 5 characters; every path returns an empty string, so the caller gets no
		// lyric id from it.
		URL url;
		try {
			url = new URL("http://www.songhost.example/apk/getmp3.asp");
			final URLConnection connection = url.openConnection();
			connection.setDoOutput(true);

			final OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");
			out.write("id=1&" + "mp3name=" + urlEncode(name));
			out.flush();
			out.close();

			final StringBuffer filename = new StringBuffer();
			final InputStream in = connection.getInputStream();

			while (in.read() != -1) {
				final byte[] content = new byte[in.available()];
				in.read(content);
				filename.append(new String(content, "utf-8"));

			}
			in.close();
			final String getStr = filename.toString();
			if (getStr != null && getStr.length() > 5) {
				mp3Url = getStr;

			}
			return "";
		} catch (final MalformedURLException e) {
			// 请求失败时返回空串
		} catch (final IOException e) {
			// 请求失败时返回空串
		}
		return "";
	}

	/**
	 * Same request as requestMp3Url to the lyric endpoint, but returns a reply longer than 5
	 * characters instead of storing it; shorter replies and errors give an empty string.
	 */
	private static String requestLyricUrl(final String name) {
		URL url;
		try {
			url = new URL("http://www.songhost.example/apk/getlrc.asp");
			final URLConnection connection = url.openConnection();
			connection.setDoOutput(true);

			final OutputStreamWriter out = new OutputStreamWriter(connection
					.getOutputStream(), "utf-8");
			out.write("id=1&" + "mp3name=" + urlEncode(name));
			out.flush();
			out.close();

			final StringBuffer filename = new StringBuffer();
			final InputStream in = connection.getInputStream();

			while (in.read() != -1) {
				final byte[] content = new byte[in.available()];
				in.read(content);
				filename.append(new String(content, "utf-8"));

			}
			in.close();
			final String getStr = filename.toString();
			System.out.println("wn lrc  get addr-----------" + getStr);
			if (getStr != null && getStr.length() > 5) {
				return getStr;

			}
			return "";
		} catch (final MalformedURLException e) {
			// 请求失败时返回空串
		} catch (final IOException e) {
			// 请求失败时返回空串
		}
		return "";
	}

	public final void setIndex(final int x) {
		index = x;
	}

	/**
	 * Copies every field except index into desSong, sharing String references; the target keeps
	 * its own index.
	 */
	public final void copyTo(final SongInfo desSong) {
		desSong.locked = locked;
		desSong.paused = paused;
		desSong.listType = listType;
		desSong.position = position;
		desSong.songName = songName;
		desSong.artist = artist;
		desSong.group = group;
		desSong.order = order;
		desSong.altUrl = altUrl;
		desSong.mp3Url = mp3Url;
		desSong.titleKey = titleKey;
		desSong.authorKey = authorKey;
		desSong.genre = genre;
		desSong.lyricId = lyricId;
		desSong.fileName = fileName;
		desSong.lrcName = lrcName;
		desSong.tagLine = tagLine;
		desSong.lyricSource = lyricSource;

		desSong.group = group;
		desSong.duration = duration;
		desSong.quality = quality;
		desSong.tagLine = tagLine;

		desSong.sampleRate = sampleRate;
		desSong.channels = channels;
		desSong.beginOffset = beginOffset;
		desSong.mode = mode;

		desSong.type = type;
		desSong.length = length;
		desSong.errorCode = errorCode;
		desSong.vbr = vbr;
		desSong.vbrDetected = vbrDetected;
		desSong.bitrate = bitrate;
		desSong.frameSize = frameSize;

		desSong.level = level;
		desSong.score = score;
		desSong.count = count;

		desSong.note=note;
		desSong.hasLyric=hasLyric;
		desSong.hasMp3=hasMp3;
	}

	public final void setQuality(final String aQuality) {
		quality = aQuality;
	}

	public final void setLocked(final boolean ifLocked) {
		locked = ifLocked;
	}

	public final void setOrder(final int iOrder) {
		order = iOrder;
	}

	public final void setGroup(final String str) {
		group = str;
	}

	public final int getIndex() {
		return index;
	}

	public final int getSampleRate() {
		return sampleRate;
	}

	public final int getChannels() {
		return channels;
	}

	public final int getBeginOffset() {
		return beginOffset;
	}

	public final int getType() {
		return type;
	}

	public final int getLength() {
		return length;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final boolean getVbr() {
		return vbr;
	}

	public final String getTagLine() {
		return tagLine;
	}

	public final String getGroup() {
		return group;
	}

	public final int getDuration() {
		return duration;
	}

	public final int getListType() {
		return listType;
	}

	/**
	 * Setting 0 moves later file lookups to the col folder.
	 */
	public final void resetListType() {
		listType = 0;
	}

	public final int getPosition() {
		return position;
	}

	public final String getSongName() {

		return songName;
	}

	public final String getArtist() {
		return artist;
	}

	boolean paused;
	public String lyricSource;

	public boolean hasLyric = false;
	public boolean hasMp3 = false;
	public String note = "";

	/**
	 * Songs are equal when artist and songName match exactly; listType, file names and audio
	 * fields do not count.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final SongInfo other = (SongInfo) obj;
		if (!this.artist.equals(other.artist))
			return false;
		if (!this.songName.equals(other.songName))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// Combines the same two fields as equals, so equal songs get equal hashes.
		return 31 * artist.hashCode() + songName.hashCode();
	}

	public final String getLrcName() {
		return lrcName;

	}
	public final void setMode(int x1) {
		mode = x1;

	}

	public final void setType(int x1) {
		type = x1;

	}

	public final String getFileName() {
		return fileName;

	}

	public final void setSampleRate(int x1) {
		sampleRate = x1;
	}

	public final void setArtist(String s) {
		artist = s;
	}

	public final int getOrder() {
		return order;

	}

	public final void setLength(int x1) {
		length = x1;

	}

	public final void setChannels(int x1) {
		channels = x1;

	}

	public final int getFrameSize() {
		return frameSize;

	}

	public final void setBeginOffset(int x1) {
		beginOffset = x1;

	}

	public final void setErrorCode(int x1) {
		errorCode = x1;

	}

	public final void setDuration(int x1) {
		duration = x1;
	}

	public final void setPosition(int x1) {
		position = x1;
	}

	public final boolean getLocked() {

		return locked;
	}

	public final boolean getPaused() {
		return paused;
	}

	public final void setPaused(final boolean paused) {
		this.paused = paused;
	}

	static {

		// Runs when the class is first initialized, before any SongInfo is built; if the library
		// cannot be loaded, initialization fails with an UnsatisfiedLinkError.
		System.loadLibrary("mp3DecodeJni");
	}

}
