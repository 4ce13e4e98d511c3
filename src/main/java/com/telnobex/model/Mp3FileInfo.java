/*
 * Describes one audio file on disk: its location, an optional lyrics file beside it, tag text and
 * stream parameters. addFile and addFileWithLyrics split a path into directory and fileName and
 * locate the lyrics file. Only addFileWithLyrics and refreshMetadata then query the native
 * decoder, through readMetadata. The static block loads the native library when the class is first
 * initialized, before any decoder call. Two instances are equal when their directory and fileName
 * match, whatever their metadata.
 */
package com.telnobex.model;

import com.telnobex.audio.mp3decode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class Mp3FileInfo implements Serializable {
    private static final long serialVersionUID = 6838991839339250619L;

    /**
     * Sets directory and fileName to empty strings, so equals, hashCode and getFullPath work
     * before any add call. lrcDirectory and lrcName stay null until an add method runs.
     */
    public Mp3FileInfo() {
        note = "";
        hasTags = false;
        hasLyrics = false;
        frameOffset = 0;
        selected = false;
        playing = false;
        title = "";
        genre = "";
        year = "";
        title = "";
        comment = "";
        artist = "";
        fileLength = 0L;
        directory = "";
        fileName = "";
        directory = "";
        frameOffset = 0;
        sampleRate = 0;
        channels = 0;
        bitrate = 0;
        frameSize = 0;
        layer = 0;
        mode = 0;
        bitsPerSample = 0;
        note = "";
        quality = 0;
        version = 0;
        hasTags = false;
        hasLyrics = false;
        album = "";
        trackNumber = "";
        durationSeconds = 0;
        fileLength = 0L;
        mode = 0;
    }

    // Directory part of a path; a trailing separator is skipped.
    private static String parentPath(String path) {
        // '/' is used whenever the path contains one; backslash is tried only if there is no '/'.
        // Examples: "a/b/c.mp3" gives "a/b", "a/b/" gives "a", and both "c.mp3" and "/c.mp3" give
        // "".
        int index = path.lastIndexOf('/');
        if (index == -1) {
            index = path.lastIndexOf('\\');
        }
        String parent;
        if (index == -1) {
            parent = "";
        } else {
            int length = path.length();
            if (index == length - 1) {
                // For a trailing separator the search restarts just before it, again preferring
                // '/' over backslash.
                int prevIndex = path.lastIndexOf('/', index - 1);
                if (prevIndex == -1) {
                    prevIndex = path.lastIndexOf('\\', index - 1);
                }
                if (prevIndex == -1) {
                    parent = "";
                } else {
                    parent = path.substring(0, prevIndex);
                }
            } else {
                parent = path.substring(0, index);
            }
        }
        return parent;
    }

    /**
     * Returns the decoder's begin result. When it is non-negative it is stored as frameOffset and
     * the stream fields are refreshed; otherwise those fields keep their earlier values. The tag
     * fields are likewise replaced only when mp3tag_init returns a non-negative value.
     */
    private int readMetadata() {
        String path = directory + fileName;
        mp3decode rk = new mp3decode();
        int len = rk.mp3tag_init(path);
        System.out.println("*******mp3 name=" + path + "=tag====ret=" + len);
        if (len >= 0) {
            title = rk.mp3tag_getname();
            genre = rk.mp3tag_getgroup();
            year = rk.mp3tag_getyear();
            title = rk.mp3tag_getname();
            comment = rk.mp3tag_getcomm();
            artist = rk.mp3tag_getme();
        }
        
        // The same value is passed to mp3_get_begin and to every getter after it, so any change
        // must be made in all of them.
        byte ch = 11;
        len = rk.mp3_get_begin(path, ch);
        
        System.out.println("--------getinfo-------mp3=" + path + "ret=" + len);
        if (len >= 0) {
	        frameOffset = len;
	        sampleRate = rk.mp3_get_sample(ch);
	        channels = rk.mp3_get_ch(ch);
	        bitrate = rk.mp3_get_bitrate(ch);
	        frameSize = rk.mp3_get_framesize(ch);
	        layer = rk.mp3_get_type(ch);
	        mode = rk.mp3_get_mode(ch);
	        mode = rk.mp3_get_mode(ch);
	        durationSeconds = rk.mp3_get_mp3time(ch);
	        
	        fileLength = rk.mp3_get_mp3length(ch);
	        // fall back to the file size when the decoder reports no length
	        if (fileLength<10) {
	        	File f = new File(directory + fileName);
	        	fileLength = f.length();
	        	if (( layer < 1) && (bitrate > 0) ) {
		        	durationSeconds = (int) (fileLength * 8 / bitrate);
		        }
	        }
        }
        return len;
    }


    public final int getPosition() {
        return position;
    }

    /**
     * Returns -1 when the path is missing or is a directory, leaving directory and fileName empty,
     * and 0 otherwise. It clears the tag text and takes fileLength from the file. It does not call
     * readMetadata, so the stream fields keep their earlier values until refreshMetadata runs.
     * lastResult is set to -1 on both paths.
     */
    public final int addFile(String path) {
        int result = -1;
        title = "";
        genre = "";
        year = "";
        title = "";
        comment = "";
        artist = "";
        bitsPerSample = 0;
        note = "";
        quality = 0;
        version = 0;
        hasTags = false;
        hasLyrics = false;
        album = "";
        trackNumber = "";
        selected = false;
        playing = false;
        lastResult = -1;
        System.out.println("-----------  add filename" + path);
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            directory = "";
            fileName = "";
            lastResult = -1;
            return result;
        }
        fileLength = file.length();
        directory = file.getPath();
        fileName = file.getName();
        // Replaces the getPath value assigned above: directory becomes the parent plus
        // File.separator, which getFullPath depends on.
        directory = parentPath(path) + File.separator;
        List parts = new ArrayList();
        // StringTokenizer drops empty tokens, so "song.mp3" gives two parts, "my.song.mp3" three
        // and ".mp3" one. Only the two-part case gets a lyrics lookup, at "song.lrc" in the same
        // directory.
        for (StringTokenizer tokenizer = new StringTokenizer(fileName, "."); tokenizer.hasMoreTokens(); parts.add(tokenizer.nextToken())) {
        }

        // look for a lyrics file with the same base name next to the audio file
        String lrcPath = "";
        if (parts.size() == 2) {
            lrcPath = directory + (String) parts.get(0) + ".lrc";
        }
        if (lrcPath.length() > 0) {
            file = new File(lrcPath);
            if (file.exists() && !file.isDirectory()) {
                lrcDirectory = file.getPath();
                lrcName = file.getName();
                lrcDirectory = parentPath(lrcPath) + File.separator;
            } else {
                lrcDirectory = "";
                lrcName = "";
            }
        } else {
            lrcDirectory = "";
            lrcName = "";
        }
        result += 1;
        return result;
    }

    /**
     * Works like addFile, except the lyrics path is supplied. It is used only if it is longer than
     * 3 characters and names an existing non-directory file. On success this returns
     * readMetadata's result, so a negative value can mean either a missing audio file (-1) or a
     * decoder failure.
     */
    public final int addFileWithLyrics(String path, String lrcPath) {
        int result = -1;
        selected = false;
        playing = false;
        title = "";
        genre = "";
        year = "";
        title = "";
        comment = "";
        artist = "";
        bitsPerSample = 0;
        note = "";
        quality = 0;
        version = 0;
        hasTags = false;
        hasLyrics = false;
        album = "";
        trackNumber = "";
        lastResult = -1;
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            directory = "";
            fileName = "";
            lastResult = -1;
            return result;
        }
        fileLength = file.length();
        directory = file.getPath();
        fileName = file.getName();
        directory = parentPath(path) + File.separator;
        if (lrcPath != null && lrcPath.length() > 3) {
            file = new File(lrcPath);
            if (file.exists() && !file.isDirectory()) {
                lrcDirectory = file.getPath();
                lrcName = file.getName();
                lrcDirectory = parentPath(lrcPath) + File.separator;
            } else {
                lrcDirectory = "";
                lrcName = "";
            }
        } else {
            lrcDirectory = "";
            lrcName = "";
        }
        result = readMetadata();
        return result;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setLastResult(int lastResult) {
        this.lastResult = lastResult;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Re-runs the decoder against the stored directory and fileName, so it gives meaningful
     * results only after a successful add call.
     */
    public final int refreshMetadata() {
        return readMetadata();
    }

    public final int getLastResult() {
        return lastResult;
    }

    /**
     * Equality and hashCode use only directory and fileName, so sets and maps key entries by file
     * location. Both fields are public, and a null in either makes these methods throw
     * NullPointerException.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Mp3FileInfo other = (Mp3FileInfo) o;
        return directory.equals(other.directory) && fileName.equals(other.fileName);
    }

    @Override
    public final int hashCode() {
        return 31 * directory.hashCode() + fileName.hashCode();
    }

    public final String getDirectory() {
        return directory;
    }

    public final String getFileName() {
        return fileName;
    }

    public final long getFileLength() {
        return fileLength;
    }

    public final int getDurationSeconds() {
        return durationSeconds;
    }

    public final int getFrameOffset() {
        return frameOffset;
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final int getChannels() {
        return channels;
    }

    public final int getFrameSize() {
        return frameSize;
    }

    public final int getLayer() {
        return layer;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getGenre() {
        return genre;
    }

    public final String getTitle() {
        return title;
    }

    public final String getLrcDirectory() {
        return lrcDirectory;
    }

    public final String getLrcName() {
        return lrcName;
    }

    public final String getAlbum() {
        return album;
    }

    /**
     * Relies on directory ending with a separator, which is how the add methods leave it.
     */
    public final String getFullPath() {
        return directory + fileName;
    }

    public int position;
    public String note;
    public String album;
    public String trackNumber;
    public boolean hasTags;
    public boolean hasLyrics;
    /**
     * Set by readMetadata from the decoder's begin result.
     */
    public int frameOffset;
    private boolean selected;
    private boolean playing;
    /**
     * Written only by the add methods, which always set -1, and by setLastResult.
     */
    private int lastResult;
    
    private String title;
    private String artist;
    private String genre;
    private String comment;
    private String year;
    public String directory;
    public String fileName;
    public String lrcDirectory;
    public String lrcName;
    public int durationSeconds;
    public long fileLength;
    public int sampleRate;
    public int channels;
    public int bitsPerSample;
    public int quality;
    public int layer;
    public int bitrate;
    public int frameSize;
    public int version;
    public int mode;
    
    static {
        // Runs once at class initialization. If the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("mp3DecodeJni");
    }
}
