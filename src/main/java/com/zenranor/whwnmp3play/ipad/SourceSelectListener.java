/*
 * Loads the chosen source file into the current channel view. The clicked position indexes
 * makeTitles, and that ListItem's index then indexes rankFileList (SongInfo entries, when
 * selectedListItem is 1) or otherwise localFileList (Mp3FileInfo entries). The entry's fields are
 * copied into channelViews[currentChannelIndex]. Both branches also set the MP3, lyric and picture
 * paths on appContext, refresh the receiver's name and duration, and finish with loadSegments.
 * mp3filecd is cancelled on every click, even when an index is out of range and nothing loads.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.SongInfo;
import com.garmetec.systemset.AudioTables;

final class SourceSelectListener implements AdapterView.OnItemClickListener {

	final Mp3MakeActivity activity;

	SourceSelectListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.activity.selectedListItem == 1) {
			// Both lookups are bounds checked: a null list or an out-of-range position or ListItem
			// index skips loading entirely.
			if ((this.activity.makeTitles != null) && (position >= 0) && (position < this.activity.makeTitles.size())) {
				int i = ((ListItem) this.activity.makeTitles.get(position)).index;
				if ((this.activity.rankFileList != null) && (i >= 0) && (i < this.activity.rankFileList.size())) {
					this.activity.channelViews[this.activity.currentChannelIndex].startTimeMs = ((SongInfo) this.activity.rankFileList.get(i)).getBeginOffset();
					this.activity.channelViews[this.activity.currentChannelIndex].sampleCount = ((SongInfo) this.activity.rankFileList.get(i)).getSampleRate();
					this.activity.channelViews[this.activity.currentChannelIndex].channelCount = ((SongInfo) this.activity.rankFileList.get(i)).getChannels();
					// For rank entries the folder is fixed to whwnmp3play/rank/ under storageRoot,
					// and the lyric and picture paths below are built in that same folder from
					// getLrcName and getTagLine.
					this.activity.channelViews[this.activity.currentChannelIndex].folderPath = (AudioTables.storageRoot + "whwnmp3play/rank/");
					this.activity.channelViews[this.activity.currentChannelIndex].songName = ((SongInfo) this.activity.rankFileList.get(i)).getFileName();
					this.activity.channelViews[this.activity.currentChannelIndex].frameCount = ((SongInfo) this.activity.rankFileList.get(i)).getFrameSize();
					this.activity.channelViews[this.activity.currentChannelIndex].sampleRate = ((SongInfo) this.activity.rankFileList.get(i)).getType();
					this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds = ((SongInfo) this.activity.rankFileList.get(i)).getDuration();
					this.activity.channelViews[this.activity.currentChannelIndex].endTimeMs = ((SongInfo) this.activity.rankFileList.get(i)).getLength();
					// No separator is inserted between folder and name, so the folder string has
					// to supply the trailing slash, as the rank folder does.
					this.activity.appContext.mp3Path = (this.activity.channelViews[this.activity.currentChannelIndex].folderPath + this.activity.channelViews[this.activity.currentChannelIndex].songName);
					this.activity.appContext.lrcPath = AudioTables.storageRoot + "whwnmp3play/rank/" + ((SongInfo) this.activity.rankFileList.get(i)).getLrcName();
					this.activity.appContext.picPath = AudioTables.storageRoot + "whwnmp3play/rank/" + ((SongInfo) this.activity.rankFileList.get(i)).getTagLine();
					this.activity.receiver.duration = this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds;
					this.activity.receiver.playName = this.activity.channelViews[this.activity.currentChannelIndex].songName;
					this.activity.receiver.playDesc = "";
					// When the playback target is this channel, playbackRunning is cleared and the
					// footer shows the new name and its duration, e.g. 215 becomes 215 followed by
					// the seconds suffix.
					if (this.activity.playbackMode == this.activity.currentChannelIndex) {
						this.activity.playbackRunning = false;
						this.activity.playFooterName.setText(this.activity.channelViews[this.activity.currentChannelIndex].songName);
						this.activity.playFooterTime.setText(this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds + "秒");
					}
					// loadSegments runs last, after every channel field above has been assigned.
					this.activity.channelViews[this.activity.currentChannelIndex].loadSegments();
				}
			}
		} else if ((this.activity.makeTitles != null) && (position >= 0) && (position < this.activity.makeTitles.size())) {
			int j = ((ListItem) this.activity.makeTitles.get(position)).index;
			if ((this.activity.localFileList != null) && (j >= 0) && (j < this.activity.localFileList.size())) {
				// Local files take their folder, lyric directory and album from the Mp3FileInfo
				// entry itself, so the paths follow each file's own location.
				this.activity.channelViews[this.activity.currentChannelIndex].startTimeMs = ((Mp3FileInfo) this.activity.localFileList.get(j)).getFrameOffset();
				this.activity.channelViews[this.activity.currentChannelIndex].sampleCount = ((Mp3FileInfo) this.activity.localFileList.get(j)).getSampleRate();
				this.activity.channelViews[this.activity.currentChannelIndex].channelCount = ((Mp3FileInfo) this.activity.localFileList.get(j)).getChannels();

                this.activity.channelViews[this.activity.currentChannelIndex].folderPath = ((Mp3FileInfo) this.activity.localFileList.get(j)).getDirectory();
                this.activity.channelViews[this.activity.currentChannelIndex].songName = ((Mp3FileInfo) this.activity.localFileList.get(j)).getFileName();
                this.activity.channelViews[this.activity.currentChannelIndex].frameCount = ((Mp3FileInfo) this.activity.localFileList.get(j)).getFrameSize();
                this.activity.channelViews[this.activity.currentChannelIndex].sampleRate = ((Mp3FileInfo) this.activity.localFileList.get(j)).getLayer();
                this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds = ((Mp3FileInfo) this.activity.localFileList.get(j)).getDurationSeconds();
				// The long file length is narrowed to int, which keeps only its low 32 bits.
				this.activity.channelViews[this.activity.currentChannelIndex].endTimeMs = (int)((Mp3FileInfo) this.activity.localFileList.get(j)).getFileLength();
				this.activity.appContext.mp3Path = (this.activity.channelViews[this.activity.currentChannelIndex].folderPath + this.activity.channelViews[this.activity.currentChannelIndex].songName);
				this.activity.appContext.lrcPath = (((Mp3FileInfo) this.activity.localFileList.get(j)).getLrcDirectory() + ((Mp3FileInfo) this.activity.localFileList.get(j)).getLrcName());
				// picPath comes straight from getAlbum, with no folder prefix.
				this.activity.appContext.picPath = ((Mp3FileInfo) this.activity.localFileList.get(j)).getAlbum();
				this.activity.receiver.duration = this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds;
				this.activity.receiver.playName = this.activity.channelViews[this.activity.currentChannelIndex].songName;
				this.activity.receiver.playDesc = "";
				// This is the same footer update as in the rank branch, and it applies only when
				// this channel is the playback target.
				if (this.activity.playbackMode == this.activity.currentChannelIndex) {
					this.activity.playbackRunning = false;
					this.activity.playFooterName.setText(this.activity.channelViews[this.activity.currentChannelIndex].songName);
					this.activity.playFooterTime.setText(this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds + "秒");
				}
				this.activity.channelViews[this.activity.currentChannelIndex].loadSegments();
			}
		}
		// Cancelled on every click, whether or not a file was loaded.
		this.activity.mp3filecd.cancel();
	}
}
