/*
 * Runs one microphone recording session as a Runnable. It names the output from the current time,
 * empties the dat work directory, opens an AudioRecord with the chosen sample rate and channels,
 * and marks the activity and app as recording. Its loop reads PCM blocks, applies the volume
 * setting, copies each block into the activity's byteBuffer and writes it to a numbered dat file,
 * posting progress and updating the elapsed time. When the activity's recording flag goes false
 * the loop ends, the recorder is stopped and released, and the flags are reset.
 */
package com.zenranor.whwnmp3play.ipad;

import android.media.AudioRecord;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
		// Sample rate and channels are read once here, so changes made in the pickers during a
		// session do not affect it.
		realSampleRate = this.owner.app.recordSample;
		realChannelCount = this.owner.app.recordChannels;
		this.owner.durationMs = 0;
		Date now = new Date();
		// The title is the start time as yyyyMMdd-HHmmss plus .mp3, so two sessions started in the
		// same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
		this.owner.recordTitle = new StringBuilder(String.valueOf(dateFormat
				.format(now))).append(".mp3").toString();
		this.owner.recordFilePath = new StringBuilder(String.valueOf(AudioTables.storageRoot))
				.append("whwnmp3play/record/").append(this.owner.recordTitle)
				.toString();
		new FileHelper();
		// The dat directory is created and emptied before recording, so the numbered block files
		// start fresh from 0.
		FileHelper.createDir("whwnmp3play/record//dat");
		try {
			FileHelper.deleteFiles("whwnmp3play/record//dat");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// channel config 3 = stereo, 2 = mono; source 1 = microphone, format 2 = 16-bit PCM
		int channelConfig = realChannelCount > 1 ? 3 : 2;

		AudioRecord audioRecord = new AudioRecord(1,
				realSampleRate, channelConfig, 2,
				this.owner.minBufferSize * 5);
		// The recorder buffer, this read buffer and the app's PCM buffer all use five times
		// minBufferSize.
		byte[] buffers = new byte[this.owner.minBufferSize * 5];
		// State flags are set before startRecording so other code sees an active session; the
		// failure branch below resets them.
		this.owner.pendingStop = true;
		this.owner.recording = true;
		this.owner.playing = false;
		this.owner.app.setPcmRunning(true);
		this.owner.app.setPlaybackPaused(false);
		this.owner.app.allocPcmBuffer(this.owner.minBufferSize * 5);
		this.owner.durationMs = 0;
		// The first timeRunnable tick is scheduled one second out; it is removed on both the
		// failure path and the normal exit.
		this.owner.mainHandler.postDelayed(this.owner.timeRunnable, 1000);
		this.owner.sampleRate = realSampleRate;
		this.owner.channels = realChannelCount;
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e5) {
			this.owner.mainHandler.removeCallbacks(this.owner.timeRunnable);
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				audioRecord.stop();
			}
			audioRecord.release();
			this.owner.counter = 0;
			this.owner.recording = false;
			this.owner.app.setPcmRunning(false);
			this.owner.app.setPlaybackPaused(false);
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e6) {
				e6.printStackTrace();
			}
			this.owner.pendingStop = false;
			this.owner.app.setPcmRunning(false);
			this.owner.app.setPlaybackPaused(false);
			this.owner.app.clearPcmBuffer();
			return;
		}
		// Each normal read asks for minBufferSize bytes, a fifth of the buffer.
		realTotalBytes = this.owner.minBufferSize;
		this.owner.lastTimeMs = 0;
		this.owner.counter = 0;
		for (;;) {
			if (!this.owner.recording) {
				break;
			}
			// While paused the recorder is still read, but the data is dropped: nothing is
			// written, counted or timed.
			if (this.owner.paused) {
				audioRecord.read(buffers, 0, this.owner.minBufferSize);
			} else {
				if (!this.owner.recording) {
					break;
				}
				bytesRead = audioRecord.read(buffers, 0, realTotalBytes);
				if (bytesRead > 0) {
					// recording is checked again after the blocking read, so a stop set meanwhile
					// ends the loop without writing the block.
					if (!this.owner.recording) {
						break;
					}
					// lastTimeMs accumulates total bytes captured, not milliseconds; durationMs is
					// derived from it below.
					this.owner.lastTimeMs += bytesRead;
					// A volumeProgress of 0 skips the volume change, leaving the samples as read.
					if (this.owner.volumeProgress != 0) {
						this.owner.encoder.wave_changevol_byte(buffers,
								bytesRead, this.owner.volumeProgress);
					}
					// owner.byteBuffer must be at least bytesRead long.
					System.arraycopy(buffers, 0, this.owner.byteBuffer, 0, bytesRead);
					// Each read goes to its own file, dat/<counter>.dat. The index advances
					// only after a successful write, and append mode adds a retry to the same
					// file.
					asBytes = new StringBuilder(String.valueOf(AudioTables.storageRoot)).append("whwnmp3play/record//dat/").append(this.owner.counter).append(".dat").toString();
					try {
						fos = new FileOutputStream(asBytes, true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					try {
						fos.write(buffers, 0, bytesRead);
						this.owner.counter++;
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
					System.out.println(new StringBuilder(" \u5f55\u97f3id=").append(this.owner.counter).append(" time=").append(this.owner.durationMs).append(" name=").append(asBytes).toString());
					// pcmCount holds the size of the block just copied to byteBuffer before the
					// progress update is posted.
					this.owner.pcmCount = bytesRead;
					this.owner.progressHandler.post(this.owner.progressRunnable);
					// Duration = bytes x 1000 / (rate x channels x 2 bytes per 16-bit sample); for
					// example, 176,400 bytes at 44,100 Hz stereo give 176,400,000 / 176,400 = 1000
					// ms.
					this.owner.durationMs = (int) ((this.owner.lastTimeMs * 1000) / ((long) ((this.owner.sampleRate * this.owner.channels) * 2)));
				}
				if (!this.owner.recording) {
					break;
				}
			}
		}
		// Normal exit: the timer is removed and the recorder stopped and released before the flags
		// drop, once the loop has seen recording go false.
		this.owner.mainHandler.removeCallbacks(this.owner.timeRunnable);
		audioRecord.stop();
		audioRecord.release();
		this.owner.recording = false;
		this.owner.app.setPcmRunning(false);
		this.owner.app.setPlaybackPaused(false);
	}
}
