package com.zenranor.whwnmp3play.ipad;

import android.media.AudioRecord;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records microphone PCM into numbered chunk files until the owner's recording flag is cleared.
 */
final class RecordingTask implements Runnable {
	final Mp3RecordActivity owner;

	RecordingTask(Mp3RecordActivity act) {
		this.owner = act;
	}

	@Override
	public final void run() {
		int realSampleRate;
		int realChannelCount;
		FileOutputStream fos = null;
		int realTotalBytes;
		int bytesRead;
		String asBytes;
		// Rate and channel count are read once, so later setting changes do not affect a recording
		// already running.
		realSampleRate = this.owner.settings.sampleRate;
		realChannelCount = this.owner.settings.channelCount;
		this.owner.recordTimeMs = 0;
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
		// The name is the start time to the second plus ".mp3".
		this.owner.currentFileName = new StringBuilder(String.valueOf(dateFormat
				.format(now))).append(".mp3").toString();
		this.owner.currentPath = new StringBuilder(String.valueOf(AudioTables.storageRoot))
				.append("whwnmp3play/record/").append(this.owner.currentFileName)
				.toString();
		new FileHelper();
		FileHelper.createDir("whwnmp3play/record//dat");
		try {
			// Old chunk files are removed so they do not mix with this recording's chunks.
			FileHelper.deleteFiles("whwnmp3play/record//dat");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// channel config 3 = stereo, 2 = mono; source 1 = microphone, format 2 = 16-bit PCM
		int channelConfig = realChannelCount > 1 ? 3 : 2;

		AudioRecord audioRecord = new AudioRecord(1,
				realSampleRate, channelConfig, 2,
				this.owner.frameUnit * 5);
		// The buffer holds 5 frame units, but each read asks for only 1, so reads always fit.
		byte[] buffers = new byte[this.owner.frameUnit * 5];
		this.owner.recordActive = true;
		this.owner.recording = true;
		this.owner.playing = false;
		this.owner.settings.setRecording(true);
		this.owner.settings.setBusy(false);
		this.owner.settings.setBufferSize(this.owner.frameUnit * 5);
		this.owner.recordTimeMs = 0;
		this.owner.timerHandler.postDelayed(this.owner.timerTask, 1000);
		// The owner's sampleRate and channels are set to the values actually recorded, because the
		// elapsed-time formula below reads them.
		this.owner.sampleRate = realSampleRate;
		this.owner.channels = realChannelCount;
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e5) {
			audioRecord.stop();
			audioRecord.release();
			this.owner.settings.setRecording(false);
			this.owner.settings.setBusy(false);
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e6) {
				e6.printStackTrace();
			}
			this.owner.recordActive = false;
			this.owner.settings.setRecording(false);
			this.owner.settings.setBusy(false);
			this.owner.settings.resetRecording();
			return;
		}
		realTotalBytes = this.owner.frameUnit;
		this.owner.totalBytes = 0;
		this.owner.chunkIndex = 0;
		for (;;) {
			if (!this.owner.recording) {
				break;
			}
			// While paused, audio is still read but thrown away, so no time or chunks are added.
			if (this.owner.paused) {
				audioRecord.read(buffers, 0, this.owner.frameUnit);
			} else {
				if (!this.owner.recording) {
					break;
				}
				bytesRead = audioRecord.read(buffers, 0, realTotalBytes);
				if (bytesRead > 0) {
					// Recording is checked again after a read, so data that arrives after stop is
					// neither counted nor written.
					if (!this.owner.recording) {
						break;
					}
					this.owner.totalBytes += bytesRead;
					if (this.owner.gainPercent != 0) {
						this.owner.effects.wave_changevol_byte(buffers,
								bytesRead, this.owner.gainPercent);
					}
					// owner.lastBuffer must be at least bytesRead long.
					System.arraycopy(buffers, 0, this.owner.lastBuffer, 0, bytesRead);
					// Each read goes to its own file, dat/<chunkIndex>.dat. The index advances
					// only after a successful write, and append mode adds a retry to the same
					// file.
					asBytes = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/record//dat/").append(this.owner.chunkIndex).append(".dat").toString();
					try {
						fos = new FileOutputStream(asBytes, true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					try {
						fos.write(buffers, 0, bytesRead);
						this.owner.chunkIndex++;
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
					System.out.println(new StringBuilder(" \u5f55\u97f3id=").append(this.owner.chunkIndex).append(" time=").append(this.owner.recordTimeMs).append(" name=").append(asBytes).toString());
					this.owner.lastReadSize = bytesRead;
					this.owner.progressHandler.post(this.owner.progressRunnable);
					// Elapsed ms = bytes * 1000 / (rate * channels * 2). For example, 352800 bytes
					// at 44100 Hz stereo gives 2000 ms.
					this.owner.recordTimeMs = (int) ((this.owner.totalBytes * 1000) / ((long) ((this.owner.sampleRate * this.owner.channels) * 2)));
				}
				if (!this.owner.recording) {
					break;
				}
			}
		}
		// The timer is stopped before the recorder is released, so no timer tick runs after
		// recording ends.
		this.owner.timerHandler.removeCallbacks(this.owner.timerTask);
		audioRecord.stop();
		audioRecord.release();
		this.owner.recording = false;
		this.owner.settings.setRecording(false);
		this.owner.settings.setBusy(false);
	}
}
