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

/**
 * Handles the segment list for a channel view. When the view is editing the output, it saves the
 * selection back or returns to the output panel. Otherwise it exports the selected frames to a new
 * MP3 file, or adds them to the output list.
 */
final class SegmentExportListener implements AdapterView.OnItemClickListener {

	final Mp3MakeActivity activity;

	SegmentExportListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every branch below ends at the listDialog.cancel() call, including when a guard fails.
		if (this.activity.channelViews[this.activity.currentChannelIndex].editingOutput) {
			if (position == 0) {
				int k = this.activity.currentChannelIndex;
				int i = this.activity.channelViews[this.activity.currentChannelIndex].dirty;
				// Only channel indices 0 to 4 are channel views, and `dirty` must index an
				// existing output item. Otherwise nothing is written back.
				if ((k >= 0) && (k < 5) && (i >= 0) && (i < this.activity.outputWave.items.size())) {
					int m = this.activity.channelViews[k].getSelectionStart();
					int n = this.activity.channelViews[k].getSelectionEnd();
					if ((m >= 0) && (n >= 0)) {
						((Mp3VolumeInfo) this.activity.outputWave.items.get(i)).setRange(m, n);
					}
				}
				// Index 5 is the output panel. Only panels[5] and outputControls remain visible.
				this.activity.currentChannelIndex = 5;
				this.activity.panels[5].setVisibility(View.VISIBLE);
				this.activity.panels[1].setVisibility(View.GONE);
				this.activity.panels[2].setVisibility(View.GONE);
				this.activity.panels[3].setVisibility(View.GONE);
				this.activity.panels[0].setVisibility(View.GONE);
				this.activity.panels[4].setVisibility(View.GONE);
				this.activity.panels[6].setVisibility(View.GONE);
				this.activity.channelControls.setVisibility(View.GONE);
				this.activity.makeFileControls.setVisibility(View.GONE);
				this.activity.outputControls.setVisibility(View.VISIBLE);
				this.activity.outputWave.recalculate();
				this.activity.outputWave.refresh();
				this.activity.outputChanged = true;
			} else if (position == 1) {
				int k = this.activity.currentChannelIndex;
				int i = this.activity.channelViews[this.activity.currentChannelIndex].dirty;
				this.activity.currentChannelIndex = 5;
				this.activity.panels[5].setVisibility(View.VISIBLE);
				this.activity.panels[1].setVisibility(View.GONE);
				this.activity.panels[2].setVisibility(View.GONE);
				this.activity.panels[3].setVisibility(View.GONE);
				this.activity.panels[0].setVisibility(View.GONE);
				this.activity.panels[4].setVisibility(View.GONE);
				this.activity.panels[6].setVisibility(View.GONE);
				this.activity.channelControls.setVisibility(View.GONE);
				this.activity.makeFileControls.setVisibility(View.GONE);
				this.activity.outputControls.setVisibility(View.VISIBLE);
				this.activity.outputTabButton.setChecked(true);
				this.activity.outputWave.refresh();
			}
		} else {
			if (position == 0) {
				int startIndex = this.activity.channelViews[this.activity.currentChannelIndex].startFrame;
				int endIndex = this.activity.channelViews[this.activity.currentChannelIndex].endFrame;

				// The span must be more than 5 frames: start 10 and end 16 pass, end 15 does not.
				// The end frame must also exist in `frames`.
				if ((endIndex - startIndex > 5) && (endIndex >= 0) && (endIndex < this.activity.channelViews[this.activity.currentChannelIndex].frames.size()) && (startIndex >= 0)) {
					// The getHigh() values serve as byte offsets into the source file. The copy
					// runs from the start frame's offset up to, but not including, the end frame's
					// offset.
					int endOffset = ((IntQuad) this.activity.channelViews[this.activity.currentChannelIndex].frames.get(endIndex)).getHigh();
					int offset = ((IntQuad) this.activity.channelViews[this.activity.currentChannelIndex].frames.get(startIndex)).getHigh();
					RandomAccessFile sourceFile = null;

					try {
						sourceFile = new RandomAccessFile(
								new StringBuilder(String.valueOf(this.activity.channelViews[this.activity.currentChannelIndex].directory)).append(this.activity.channelViews[this.activity.currentChannelIndex].fileName).toString(), "r");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					long seekPosition = offset;

					try {
						sourceFile.seek(seekPosition);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Names have one-second resolution, so two exports in the same second get the
					// same name.
					Date now = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
					this.activity.makeFileName = (format.format(now) + ".mp3");
					this.activity.makeFilePath = (AudioTables.storageRoot + "whwnmp3play/make/" + this.activity.makeFileName);
					File outputFile = new File(this.activity.makeFilePath);

					// The stream below opens in append mode, so any older file with this name is
					// deleted first. Otherwise the new export would be appended to it.
					if (outputFile.exists()) {
						outputFile.delete();
					}
					FileOutputStream outputStream = null;

					try {
						outputStream = new FileOutputStream(this.activity.makeFilePath, true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					byte[] buffer = new byte[4096];

					int count = 0;
					// Copy the bytes from the start frame offset up to the end frame offset
					while (true) {
						try {
							count = sourceFile.read(buffer);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A short read means the end of the file. Only what is left of the range
						// is written, and no more than was read.
						if (count < buffer.length) {
							try {
								outputStream.write(buffer, 0, Math.min(count, endOffset - offset));
							} catch (IOException e) {
								e.printStackTrace();
							}
							break;
						}
						if (endOffset > offset + count) {
							try {
								outputStream.write(buffer, 0, count);
							} catch (IOException e) {
								e.printStackTrace();
							}
							offset += count;
							continue;
						}
						int remaining = endOffset - offset;
						try {
							outputStream.write(buffer, 0, remaining);
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}

					try {
						sourceFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Mp3FileInfo makeFileInfo = new Mp3FileInfo();
					// The exported file joins the list only if open() returns a non-negative
					// result.
					int result = makeFileInfo.open(this.activity.makeFilePath, "");
					if (result >= 0) {
						makeFileInfo.setIndex(this.activity.makeFileList.size());
						this.activity.makeFileList.add(makeFileInfo);
					}

					// Renumbers every entry so that each index matches its list position after the
					// add.
					for (int index = 0; index < this.activity.makeFileList.size(); index++) {
						((Mp3FileInfo) this.activity.makeFileList.get(index)).setIndex(index);
					}
					this.activity.saveMakeFileList();
					this.activity.refreshFileListView();
					this.activity.stopPlayback();
					// Compared before the assignment below, so the title is set only on entry to
					// panel 6.
					if (this.activity.currentChannelIndex != 6) {
						this.activity.titleText.setText("制作文件排序");
					}
					this.activity.currentChannelIndex = 6;
					this.activity.panels[5].setVisibility(View.GONE);
					this.activity.panels[1].setVisibility(View.GONE);
					this.activity.panels[2].setVisibility(View.GONE);
					this.activity.panels[3].setVisibility(View.GONE);
					this.activity.panels[0].setVisibility(View.GONE);
					this.activity.panels[4].setVisibility(View.GONE);
					this.activity.panels[6].setVisibility(View.VISIBLE);
					this.activity.channelControls.setVisibility(View.GONE);
					this.activity.makeFileControls.setVisibility(View.GONE);
					this.activity.outputControls.setVisibility(View.GONE);
					// -1 clears the selection, because the list has just changed.
					this.activity.selectedFileIndex = -1;
					this.activity.makeFileControls.setVisibility(View.VISIBLE);
					this.activity.makeFileListView.setVisibility(View.VISIBLE);
					this.activity.tabGroup.check(R.id.whhy_mp3makefile_bn);
				}
			} else if (position == 1) {
				int i8 = this.activity.currentChannelIndex;
				if ((i8 >= 0) && (i8 < 5)) {
					// Positions 1 and 2 differ only in the first argument passed, 0 or -1.
					this.activity.addEffectEntry(0, i8, this.activity.channelViews[i8].fileName, this.activity.channelViews[i8].startFrame, this.activity.channelViews[i8].endFrame);
					// The first item added becomes selected, and the fade and repeat checkboxes
					// take its flags.
					if (this.activity.outputWave.items.size() == 1) {
						this.activity.outputWave.selectedIndex = 0;
						this.activity.outputWave.selectedIndex = 0;
						this.activity.fadeOutCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.items.get(0)).fadeOut);
						this.activity.fadeInCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.items.get(0)).fadeIn);
						this.activity.repeatCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.items.get(0)).repeat);
						this.activity.setSystemVolumeVal(0);
					}
					this.activity.outputWave.refresh();
				}
			} else if (position == 2) {
				int i9 = this.activity.currentChannelIndex;
				if ((i9 >= 0) && (i9 < 5)) {
					this.activity.addEffectEntry(-1, i9, this.activity.channelViews[i9].fileName, this.activity.channelViews[i9].startFrame, this.activity.channelViews[i9].endFrame);
					if (this.activity.outputWave.items.size() == 1) {
						this.activity.outputWave.selectedIndex = 0;
						this.activity.outputWave.selectedIndex = 0;
						this.activity.fadeOutCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.items.get(0)).fadeOut);
						this.activity.fadeInCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.items.get(0)).fadeIn);
						this.activity.repeatCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.items.get(0)).repeat);
						this.activity.setSystemVolumeVal(0);
					}
					this.activity.outputWave.refresh();
				}
			}
		}
		this.activity.listDialog.cancel();
	}
}
