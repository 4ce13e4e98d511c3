/*
 * Handles the segment action dialog for the current channel. While the channel is modifying an
 * output segment, position 0 writes the channel's selection back into that segment and position 1
 * abandons it; both return the display to channel 5 with the output footer. Otherwise, position 0
 * copies the selected byte range of the source MP3 into a new timestamped file, registers it in
 * makeFileList and switches to channel 6. Positions 1 and 2 append the selection to the output
 * wave through addEffectEntry. Every path ends by cancelling choiceDialog, the early returns
 * included.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.IntQuad;
import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.Mp3VolumeInfo;
import com.garmetec.systemset.AudioTables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

final class SegmentExportListener implements AdapterView.OnItemClickListener {

	final Mp3MakeActivity activity;

	SegmentExportListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.activity.channelViews[this.activity.currentChannelIndex].isModifying) {
			// pendingId picks the output segment being edited. The write-back needs a channel from
			// 0 to 4, an index inside the segment list and non-negative start and end indexes, but
			// the view switch below runs either way.
			if (position == 0) {
				int k = this.activity.currentChannelIndex;
				int i = this.activity.channelViews[this.activity.currentChannelIndex].pendingId;
				if ((k >= 0) && (k < 5) && (i >= 0) && (i < this.activity.outputWave.segments.size())) {
					int m = this.activity.channelViews[k].getStartIndex();
					int n = this.activity.channelViews[k].getEndIndex();
					if ((m >= 0) && (n >= 0)) {
						((Mp3VolumeInfo) this.activity.outputWave.segments.get(i)).loadVolumeData(m, n);
					}
				}
				// Channel 5 shows only volDisplays[5] and the output footer. The wave is relaid
				// out and redrawn, and the output is marked modified so that later save or revert
				// choices see the change.
				this.activity.currentChannelIndex = 5;
				this.activity.volDisplays[5].setVisibility(View.VISIBLE);
				this.activity.volDisplays[1].setVisibility(View.GONE);
				this.activity.volDisplays[2].setVisibility(View.GONE);
				this.activity.volDisplays[3].setVisibility(View.GONE);
				this.activity.volDisplays[0].setVisibility(View.GONE);
				this.activity.volDisplays[4].setVisibility(View.GONE);
				this.activity.volDisplays[6].setVisibility(View.GONE);
				this.activity.srcFooter.setVisibility(View.GONE);
				this.activity.fileFooter.setVisibility(View.GONE);
				this.activity.outFooter.setVisibility(View.VISIBLE);
				this.activity.outputWave.updateLayoutSize();
				this.activity.outputWave.redraw();
				this.activity.outputModified = true;
			} else if (position == 1) {
				int k = this.activity.currentChannelIndex;
				int i = this.activity.channelViews[this.activity.currentChannelIndex].pendingId;
				this.activity.currentChannelIndex = 5;
				this.activity.volDisplays[5].setVisibility(View.VISIBLE);
				this.activity.volDisplays[1].setVisibility(View.GONE);
				this.activity.volDisplays[2].setVisibility(View.GONE);
				this.activity.volDisplays[3].setVisibility(View.GONE);
				this.activity.volDisplays[0].setVisibility(View.GONE);
				this.activity.volDisplays[4].setVisibility(View.GONE);
				this.activity.volDisplays[6].setVisibility(View.GONE);
				this.activity.srcFooter.setVisibility(View.GONE);
				this.activity.fileFooter.setVisibility(View.GONE);
				this.activity.outFooter.setVisibility(View.VISIBLE);
				// This branch leaves the segment untouched and does not set outputModified; it
				// only checks makeOutRadio and redraws.
				this.activity.makeOutRadio.setChecked(true);
				this.activity.outputWave.redraw();
			}
		} else {
			if (position == 0) {
				int startIndex = this.activity.channelViews[this.activity.currentChannelIndex].startIndex;
				int endIndex = this.activity.channelViews[this.activity.currentChannelIndex].endIndex;

				// The selection must span more than five sample entries and both indexes must lie
				// inside samples; otherwise nothing is written and only the dialog is cancelled.
				if ((endIndex - startIndex > 5) && (endIndex >= 0) && (endIndex < this.activity.channelViews[this.activity.currentChannelIndex].samples.size()) && (startIndex >= 0)) {
					// getHigh() of each sample entry serves as a byte position in the source file:
					// the start entry gives the seek point and the end entry the exclusive stop
					// point.
					int endOffset = ((IntQuad) this.activity.channelViews[this.activity.currentChannelIndex].samples.get(endIndex)).getHigh();
					int offset = ((IntQuad) this.activity.channelViews[this.activity.currentChannelIndex].samples.get(startIndex)).getHigh();
					RandomAccessFile sourceFile = null;

					try {
						sourceFile = new RandomAccessFile(
								new StringBuilder(String.valueOf(this.activity.channelViews[this.activity.currentChannelIndex].folderPath)).append(this.activity.channelViews[this.activity.currentChannelIndex].songName).toString(), "r");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						this.activity.choiceDialog.cancel();
						return;
					}
					// If the seek throws, the error is only printed and copying goes on from the
					// current file position.
					long seekPosition = offset;

					try {
						sourceFile.seek(seekPosition);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Date now = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
					this.activity.lastTitle = (format.format(now) + ".mp3");
					// The name is the current time as yyyyMMdd-HHmmss plus .mp3, placed under
					// whwnmp3play/make/ in storageRoot, and is kept in lastTitle and lastPath.
					this.activity.lastPath = (AudioTables.storageRoot + "whwnmp3play/make/" + this.activity.lastTitle);
					File outputFile = new File(this.activity.lastPath);

					// The stream below opens in append mode, so an existing file with the same
					// name is deleted first; otherwise the new bytes would follow its old content.
					if (outputFile.exists()) {
						outputFile.delete();
					}
					FileOutputStream outputStream = null;

					try {
						outputStream = new FileOutputStream(this.activity.lastPath, true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						try {
							sourceFile.close();
						} catch (IOException closeError) {
							closeError.printStackTrace();
						}
						// If the output cannot be opened, the source already opened is closed
						// before returning.
						this.activity.choiceDialog.cancel();
						return;
					}
					byte[] buffer = new byte[4096];
					boolean writeFailed = false;

					int count = 0;
					// Copy the bytes from the start frame offset up to the end frame offset
					while (true) {
						try {
							// Each pass reads up to 4096 bytes and advances offset until endOffset
							// is reached. For example, with offset 1000 and endOffset 10000, the
							// first two full reads are written whole (offset becomes 5096, then
							// 9192). The third writes only 10000-9192=808 bytes, for 9000 in all,
							// which is endOffset minus the start offset.
							count = sourceFile.read(buffer);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A short read means the source ended, so at most the bytes still owed up
						// to endOffset are written and the copy stops.
						if (count < buffer.length) {
							try {
								outputStream.write(buffer, 0, Math.min(count, endOffset - offset));
							} catch (IOException e) {
								e.printStackTrace();
								writeFailed = true;
							}
							break;
						}
						if (endOffset > offset + count) {
							try {
								outputStream.write(buffer, 0, count);
							} catch (IOException e) {
								e.printStackTrace();
								writeFailed = true;
								break;
							}
							offset += count;
							continue;
						}
						int remaining = endOffset - offset;
						try {
							outputStream.write(buffer, 0, remaining);
						} catch (IOException e) {
							e.printStackTrace();
							writeFailed = true;
						}
						break;
					}

					try {
						// Both files are closed whatever happened during the copy, and this
						// happens before the failure check.
						sourceFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A write failure deletes the partial output so that no truncated clip is
					// registered.
					if (writeFailed) {
						outputFile.delete();
						this.activity.choiceDialog.cancel();
						return;
					}
					Mp3FileInfo makeFileInfo = new Mp3FileInfo();
					// The new file is added only for a non-negative result. A negative one leaves
					// the list unchanged, but saving and the view switch still happen.
					int result = makeFileInfo.addFileWithLyrics(this.activity.lastPath, "");
					if (result >= 0) {
						makeFileInfo.setPosition(this.activity.makeFileList.size());
						this.activity.makeFileList.add(makeFileInfo);
					}

					// Positions are renumbered so that each entry's position equals its index in
					// makeFileList before the list is saved.
					for (int index = 0; index < this.activity.makeFileList.size(); index++) {
						((Mp3FileInfo) this.activity.makeFileList.get(index)).setPosition(index);
					}
					this.activity.saveMakeFileList();
					this.activity.refreshFileListView();
					this.activity.stopPlayback();
					// The title button text changes only when coming from another channel. Channel
					// 6 then shows volDisplays[6], the file footer and the make file list, with no
					// file selected.
					if (this.activity.currentChannelIndex != 6) {
						this.activity.chooseTitleButton.setText("制作文件排序");
					}
					this.activity.currentChannelIndex = 6;
					this.activity.volDisplays[5].setVisibility(View.GONE);
					this.activity.volDisplays[1].setVisibility(View.GONE);
					this.activity.volDisplays[2].setVisibility(View.GONE);
					this.activity.volDisplays[3].setVisibility(View.GONE);
					this.activity.volDisplays[0].setVisibility(View.GONE);
					this.activity.volDisplays[4].setVisibility(View.GONE);
					this.activity.volDisplays[6].setVisibility(View.VISIBLE);
					this.activity.srcFooter.setVisibility(View.GONE);
					this.activity.fileFooter.setVisibility(View.GONE);
					this.activity.outFooter.setVisibility(View.GONE);
					this.activity.selectedFileIndex = -1;
					this.activity.fileFooter.setVisibility(View.VISIBLE);
					this.activity.makeFileListView.setVisibility(View.VISIBLE);
					this.activity.modeRadioGroup.check(R.id.whhy_mp3makefile_bn);
				}
			} else if (position == 1) {
				int i8 = this.activity.currentChannelIndex;
				if ((i8 >= 0) && (i8 < 5)) {
					// Positions 1 and 2 differ only in the first argument to addEffectEntry, 0 or
					// -1, and act only for channels 0 to 4.
					this.activity.addEffectEntry(0, i8, this.activity.channelViews[i8].songName, this.activity.channelViews[i8].startIndex, this.activity.channelViews[i8].endIndex);
					// When this entry created the first segment, that segment becomes selected and
					// the fade, gain and mix check boxes are synced from its flags.
					if (this.activity.outputWave.segments.size() == 1) {
						this.activity.outputWave.selectedSegment = 0;
						this.activity.outputWave.selectedSegment = 0;
						this.activity.volOutCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).fadeOutEnabled);
						this.activity.volInCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).fadeInEnabled);
						this.activity.volCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).gainEnabled);
						this.activity.updateMixCheckbox(0);
					}
					this.activity.outputWave.redraw();
				}
			} else if (position == 2) {
				int i9 = this.activity.currentChannelIndex;
				if ((i9 >= 0) && (i9 < 5)) {
					this.activity.addEffectEntry(-1, i9, this.activity.channelViews[i9].songName, this.activity.channelViews[i9].startIndex, this.activity.channelViews[i9].endIndex);
					if (this.activity.outputWave.segments.size() == 1) {
						this.activity.outputWave.selectedSegment = 0;
						this.activity.outputWave.selectedSegment = 0;
						this.activity.volOutCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).fadeOutEnabled);
						this.activity.volInCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).fadeInEnabled);
						this.activity.volCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(0)).gainEnabled);
						this.activity.updateMixCheckbox(0);
					}
					this.activity.outputWave.redraw();
				}
			}
		}
		// Every path that did not return early reaches this line; the early returns cancel the
		// dialog themselves.
		this.activity.choiceDialog.cancel();
	}
}
