package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.SongInfo;
import com.garmetec.systemset.AudioTables;

/**
 * Loads the picked file into the current channel view. When sourceType is 1 the file comes from
 * rankFileList, otherwise from localFileList.
 */
final class SourceSelectListener implements AdapterView.OnItemClickListener {

	final Mp3MakeActivity activity;

	SourceSelectListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.activity.sourceType == 1) {
			if ((this.activity.sourceItems != null) && (position >= 0) && (position < this.activity.sourceItems.size())) {
				// ListItem.index, not the row position, indexes the file list. Both are
				// range-checked, so a bad pick only closes the dialog.
				int i = ((ListItem) this.activity.sourceItems.get(position)).index;
				if ((this.activity.rankFileList != null) && (i >= 0) && (i < this.activity.rankFileList.size())) {
					this.activity.channelViews[this.activity.currentChannelIndex].frameOffset = ((SongInfo) this.activity.rankFileList.get(i)).getFrameOffset();
					this.activity.channelViews[this.activity.currentChannelIndex].sampleRate = ((SongInfo) this.activity.rankFileList.get(i)).getSampleRate();
					this.activity.channelViews[this.activity.currentChannelIndex].channels = ((SongInfo) this.activity.rankFileList.get(i)).getChannels();
					// Rank files always come from this fixed folder under storageRoot, while local
					// files keep their own directory.
					this.activity.channelViews[this.activity.currentChannelIndex].directory = (AudioTables.storageRoot + "whwnmp3play/rank/");
					this.activity.channelViews[this.activity.currentChannelIndex].fileName = ((SongInfo) this.activity.rankFileList.get(i)).getFileName();
					this.activity.channelViews[this.activity.currentChannelIndex].frameSize = ((SongInfo) this.activity.rankFileList.get(i)).getFrameSize();
					this.activity.channelViews[this.activity.currentChannelIndex].layer = ((SongInfo) this.activity.rankFileList.get(i)).getLayer();
					this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds = ((SongInfo) this.activity.rankFileList.get(i)).getDurationSeconds();
					this.activity.channelViews[this.activity.currentChannelIndex].fileLength = ((SongInfo) this.activity.rankFileList.get(i)).getFileLength();
					this.activity.appContext.presetNames6 = (this.activity.channelViews[this.activity.currentChannelIndex].directory + this.activity.channelViews[this.activity.currentChannelIndex].fileName);
					// Rank entries carry one lyric path, while local entries build it from a
					// directory and a name.
					this.activity.appContext.presetNames10 = ((SongInfo) this.activity.rankFileList.get(i)).getLrcPath();
					this.activity.appContext.presetNames15 = ((SongInfo) this.activity.rankFileList.get(i)).getAlbum();
					this.activity.playInfo.duration = this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds;
					this.activity.playInfo.fileName = this.activity.channelViews[this.activity.currentChannelIndex].fileName;
					this.activity.playInfo.description = "";
					// The file name and duration labels change only when the channel being edited
					// is the one in playback mode.
					if (this.activity.playbackMode == this.activity.currentChannelIndex) {
						this.activity.playerReady = false;
						this.activity.fileNameText.setText(this.activity.channelViews[this.activity.currentChannelIndex].fileName);
						this.activity.durationText.setText(this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds + "秒");
					}
					// Called last, after every field of the view has been set.
					this.activity.channelViews[this.activity.currentChannelIndex].loadFile();
				}
			}
		} else if ((this.activity.sourceItems != null) && (position >= 0) && (position < this.activity.sourceItems.size())) {
			int j = ((ListItem) this.activity.sourceItems.get(position)).index;
			if ((this.activity.localFileList != null) && (j >= 0) && (j < this.activity.localFileList.size())) {
				this.activity.channelViews[this.activity.currentChannelIndex].frameOffset = ((Mp3FileInfo) this.activity.localFileList.get(j)).getFrameOffset();
				this.activity.channelViews[this.activity.currentChannelIndex].sampleRate = ((Mp3FileInfo) this.activity.localFileList.get(j)).getSampleRate();
				this.activity.channelViews[this.activity.currentChannelIndex].channels = ((Mp3FileInfo) this.activity.localFileList.get(j)).getChannels();

                this.activity.channelViews[this.activity.currentChannelIndex].directory = ((Mp3FileInfo) this.activity.localFileList.get(j)).getDirectory();
                this.activity.channelViews[this.activity.currentChannelIndex].fileName = ((Mp3FileInfo) this.activity.localFileList.get(j)).getFileName();
                this.activity.channelViews[this.activity.currentChannelIndex].frameSize = ((Mp3FileInfo) this.activity.localFileList.get(j)).getFrameSize();
                this.activity.channelViews[this.activity.currentChannelIndex].layer = ((Mp3FileInfo) this.activity.localFileList.get(j)).getLayer();
                this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds = ((Mp3FileInfo) this.activity.localFileList.get(j)).getDurationSeconds();
				this.activity.channelViews[this.activity.currentChannelIndex].fileLength = (int)((Mp3FileInfo) this.activity.localFileList.get(j)).getFileLength();
				// presetNames6 holds the full path, which is the directory followed by the file
				// name.
				this.activity.appContext.presetNames6 = (this.activity.channelViews[this.activity.currentChannelIndex].directory + this.activity.channelViews[this.activity.currentChannelIndex].fileName);
				this.activity.appContext.presetNames10 = (((Mp3FileInfo) this.activity.localFileList.get(j)).getLrcDirectory() + ((Mp3FileInfo) this.activity.localFileList.get(j)).getLrcName());
				this.activity.appContext.presetNames15 = ((Mp3FileInfo) this.activity.localFileList.get(j)).getAlbum();
				this.activity.playInfo.duration = this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds;
				this.activity.playInfo.fileName = this.activity.channelViews[this.activity.currentChannelIndex].fileName;
				this.activity.playInfo.description = "";
				if (this.activity.playbackMode == this.activity.currentChannelIndex) {
					this.activity.playerReady = false;
					this.activity.fileNameText.setText(this.activity.channelViews[this.activity.currentChannelIndex].fileName);
					this.activity.durationText.setText(this.activity.channelViews[this.activity.currentChannelIndex].durationSeconds + "秒");
				}
				this.activity.channelViews[this.activity.currentChannelIndex].loadFile();
			}
		}
		this.activity.listDialog.cancel();
	}
}
