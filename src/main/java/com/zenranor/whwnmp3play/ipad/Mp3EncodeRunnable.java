/*
 * Drains PCM from the activity's shared pcmBuffer, encodes it to a constant-bit-rate MP3 named
 * after the current time, and registers the finished file in the made-file list. It runs alongside
 * Mp3PlayRunnable, which fills pcmBuffer and clears recordingRunning when done; this loop keeps
 * reading until that flag is off and less than one encoder block remains. Start and progress are
 * signalled through activityHandler, and the list is renumbered, saved and redrawn at the end.
 */
package com.zenranor.whwnmp3play.ipad;

import com.garmetec.systemset.AudioTables;
import com.telnobex.model.Mp3FileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Mp3EncodeRunnable implements Runnable {
	final Mp3MakeActivity activity;

	Mp3EncodeRunnable(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Date doat = new Date();
		this.activity.lastTitle = String.valueOf(new SimpleDateFormat("yyyyMMdd-HHmmss").format(doat)) + ".mp3";
		this.activity.lastPath = String.valueOf(AudioTables.storageRoot) + "whwnmp3play/make/" + this.activity.lastTitle;
		File mp3file = new File(this.activity.lastPath);
		// An older file with the same name is removed first, because the stream below is opened in
		// append mode.
		if (mp3file.exists()) {
			mp3file.delete();
		}
		this.activity.playPosition = -1998;
		this.activity.activityHandler.sendMessage(this.activity.activityHandler.obtainMessage());
		// steps sets how often progress is posted: at 44100 Hz and 2 channels it is 88200 / 2 =
		// 44100 counted units.
		int ProcBufferSize = this.activity.sampleRate * this.activity.channelCount;
		int steps = ProcBufferSize / 2;
		int BitRate = this.activity.appContext.makeSpeed;
		int ModeChannel = this.activity.channelCount;
		int ModeQuality = 0;
		// If init returns a negative value no stream is opened, yet the loop below still drains
		// the buffer and nothing is written.
		int ret = this.activity.mp3Encoder.wave_enmp3init_cbr(this.activity.sampleRate, ModeChannel, BitRate, ModeQuality);
		int pcmBSize = this.activity.mp3Encoder.wave_enmp3_get_inlen();
		short[] pcmIn = new short[2 * pcmBSize];
		byte[] mp3Out = new byte[pcmBSize];
		FileOutputStream mp3outStream = null;
		if (ret >= 0) {
			try {
				mp3outStream = new FileOutputStream(this.activity.lastPath, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		int progmsStep = 0;
		boolean writeFailed = false;
		while (true) {
			// The loop ends once converting is cleared and the buffer is drained, or the encoder
			// returns -91 or -92; empty reads loop again at once.
			if (!this.activity.recordingRunning && this.activity.pcmBuffer.getAvailable() < pcmBSize) {
				break;
			}
			int WriteSize = this.activity.pcmBuffer.readShorts(pcmIn, pcmBSize, pcmBSize);
			if (WriteSize > 0) {
				progmsStep += WriteSize;
				if (progmsStep >= steps) {
					this.activity.activityHandler.sendMessage(this.activity.activityHandler.obtainMessage());
					progmsStep = 0;
				}
				int mp3size = this.activity.mp3Encoder.wave_enmp3code(pcmIn, WriteSize, mp3Out);
				if (mp3size <= 0) {
					if (mp3size == -91 || mp3size == -92) {
						break;
					}
				} else if (mp3outStream != null && !writeFailed) {
					try {
						mp3outStream.write(mp3Out, 0, mp3size);
					} catch (IOException e2) {
						e2.printStackTrace();
						writeFailed = true;
					}
				}
			}
		}
		this.activity.appContext.setPlaybackPaused(false);
		this.activity.appContext.setPcmRunning(false);
		// The encoder is flushed even when no stream exists; its tail is written only if every
		// earlier write succeeded.
		int endSize = this.activity.mp3Encoder.wave_enmp3end(mp3Out);
		if (mp3outStream != null) {
			if (endSize > 0 && !writeFailed) {
				try {
					mp3outStream.write(mp3Out, 0, endSize);
				} catch (IOException e4) {
					e4.printStackTrace();
					writeFailed = true;
				}
			}
			try {
				mp3outStream.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}
		Mp3FileInfo xinfo = new Mp3FileInfo();
		// A file is listed only if its stream opened, every write succeeded and addFileWithLyrics
		// returned a non-negative value.
		if (mp3outStream != null && !writeFailed && xinfo.addFileWithLyrics(this.activity.lastPath, "") >= 0) {
			int i = this.activity.makeFileList.size();
			xinfo.setPosition(i);
			this.activity.makeFileList.add(xinfo);
		}
		int i2 = 0;
		while (i2 < this.activity.makeFileList.size()) {
			this.activity.makeFileList.get(i2).setPosition(i2);
			i2++;
		}
		this.activity.saveMakeFileList();
		this.activity.refreshFileListView();
	}
}
