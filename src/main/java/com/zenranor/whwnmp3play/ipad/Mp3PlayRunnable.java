/*
 * Decodes the segments of outputWave one after another, applies gain, fades, resampling and
 * mixing, and pushes the resulting PCM into the activity's shared pcmBuffer for Mp3EncodeRunnable
 * to consume. It raises recordingRunning, inputLocked, the paused flag and encodingActive at the
 * start, and clearing any of them elsewhere stops the loops. Each segment is read from its file in
 * fixed byte chunks from its start offset up to its last one, and playPosition is updated per
 * chunk with an offset that accumulates across segments. On exit it clears those flags, sets
 * playPosition to -1999 and posts a handler message.
 */
package com.zenranor.whwnmp3play.ipad;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

final class Mp3PlayRunnable implements Runnable {
	final Mp3MakeActivity activity;

	Mp3PlayRunnable(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// The shared buffer is emptied before recordingRunning is raised, so the consumer starts
		// on this run's samples only.
		this.activity.pcmBuffer.reset();
		this.activity.recordingRunning = true;
		this.activity.outputWave.inputLocked = true;
		this.activity.appContext.setPlaybackPaused(true);
		this.activity.encodingActive = true;
		int cumulativeOffset = 0;
		int itemIdx = 0;
		// The mixer is set up once for the output rate and channel count; every segment reaches
		// mix_change_pin in that format.
		this.activity.mp3Mixer.mix_init(this.activity.sampleRate, this.activity.channelCount);
		while (this.activity.recordingRunning && this.activity.outputWave.inputLocked && this.activity.appContext.isPlaybackPaused() && this.activity.appContext.isPlaybackEnabled() && itemIdx < this.activity.outputWave.segments.size()) {
			int startTime = this.activity.outputWave.segments.get(itemIdx).firstTime;
			int firstOff = this.activity.outputWave.segments.get(itemIdx).firstOffset;
			int lastTime = this.activity.outputWave.segments.get(itemIdx).lastTime;
			int lastOff = this.activity.outputWave.segments.get(itemIdx).lastOffset;
			int startIdx = this.activity.outputWave.segments.get(itemIdx).startIndex;
			int endIdx = this.activity.outputWave.segments.get(itemIdx).endIndex;
			int gbuffer_size = this.activity.outputWave.segments.get(itemIdx).clipCount;
			int itemChannels = this.activity.outputWave.segments.get(itemIdx).channels;
			int itemSampleRate = this.activity.outputWave.segments.get(itemIdx).sampleRate;
			// pcmIn holds one second of samples in the segment's own format, e.g. 2 × 44100 =
			// 88200 shorts.
			int pcmbuffer_size = itemChannels * itemSampleRate;
			this.activity.applyMixParams(itemIdx);
			int bassGain = this.activity.outputWave.segments.get(itemIdx).bassGain;
			int trebleGain = this.activity.outputWave.segments.get(itemIdx).trebleGain;
			int audGain;
			int audCh;
			// With gain on, both values are offset by 20, so bass 0 and treble -5 are passed as 20
			// and 15; with gain off both are 0.
			if (!this.activity.outputWave.segments.get(itemIdx).gainEnabled) {
				audGain = 0;
				audCh = 0;
			} else {
				audGain = bassGain + 20;
				audCh = trebleGain + 20;
			}
			int fadeInSamples = 0;
			if (this.activity.outputWave.segments.get(itemIdx).fadeInEnabled) {
				// Fade-in length is counted in output samples: 44100 Hz and 2000 ms give 88200.
				fadeInSamples = (this.activity.sampleRate * this.activity.outputWave.segments.get(itemIdx).fadeInMs) / 1000;
			}
			int fadeOutSamples = 0;
			int fadeOutSample = 0;
			if (this.activity.outputWave.segments.get(itemIdx).fadeOutEnabled) {
				fadeOutSamples = (this.activity.sampleRate * this.activity.outputWave.segments.get(itemIdx).fadeOutMs) / 1000;
				// The offset span is scaled before dividing by 1000, so a span of 5500 counts as
				// 5.5 s. The result is clamped to 0 when the fade is longer than the item.
				fadeOutSample = (int) (((long) (lastOff - firstOff) * this.activity.sampleRate) / 1000) - fadeOutSamples;
				if (fadeOutSample < 0) {
					fadeOutSample = 0;
				}
			}
			if (this.activity.outputWave.segments.get(itemIdx).fadeInEnabled) {
				this.activity.outputWave.segments.get(itemIdx).timeAtOffset(this.activity.outputWave.segments.get(itemIdx).fadeInMs);
			}
			int fadeOutTimeMs = -1;
			if (this.activity.outputWave.segments.get(itemIdx).fadeOutEnabled) {
				fadeOutTimeMs = this.activity.outputWave.segments.get(itemIdx).timeFromEnd(this.activity.outputWave.segments.get(itemIdx).fadeOutMs);
				// the fade-out length is recalculated from the item's start and the fade-out position
				int fadeOutLenMs = this.activity.outputWave.getSegmentDuration(itemIdx) - this.activity.outputWave.segments.get(itemIdx).offsetAtTime(fadeOutTimeMs);
				fadeOutSamples = (((this.activity.sampleRate * fadeOutLenMs) / 1000) / 3);
			}
			this.activity.mp3Decoder.mp3_init(4);
			// Chunks are 1000 bytes unless the segment has an extra count and no clip count, in
			// which case extraCount sets the size.
			int decBufSize = 1000;
			if (this.activity.outputWave.segments.get(itemIdx).extraCount > 0 && this.activity.outputWave.segments.get(itemIdx).clipCount == 0) {
				decBufSize = this.activity.outputWave.segments.get(itemIdx).extraCount;
			}
			short[] pcmIn = new short[pcmbuffer_size];
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(String.valueOf(this.activity.outputWave.segments.get(itemIdx).title) + this.activity.outputWave.segments.get(itemIdx).fileName, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				break;
			}
			byte[] inputBuf = new byte[decBufSize];
			// The block at maxTimeStep is read first and passed to mp3_open, then the file is
			// repositioned to the segment's starting byte offset.
			try {
				file.seek(this.activity.outputWave.segments.get(itemIdx).maxTimeStep);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				file.read(inputBuf);
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.activity.mp3Decoder.mp3_open(4, inputBuf);
			try {
				file.seek(startTime);
			} catch (IOException e) {
				e.printStackTrace();
			}
			short[] pcmOut = null;
			float samplingN = 1.0f;
			// Matching rate and channels skip the converter; otherwise samplingN is the rate
			// ratio, e.g. 44100 / 22050 = 2.0, and the output buffer is three times the
			// converter's basic size.
			if (itemSampleRate == this.activity.sampleRate && itemChannels == this.activity.channelCount) {
				samplingN = 1.0f;
			} else {
				samplingN = (float) this.activity.sampleRate / itemSampleRate;
				if (this.activity.channelCount == 2) {
					int basicBufSize = this.activity.pcmConverter.pcmInit(samplingN, 0, itemChannels, 16);
					this.activity.pcmConverter.pcmSetch(this.activity.channelCount);
					this.activity.pcmConverter.pcmSetbit(16);
					pcmOut = new short[3 * basicBufSize];
				} else {
					int basicBufSize2 = this.activity.pcmConverter.pcmInit(samplingN, 0, itemChannels, 16);
					this.activity.pcmConverter.pcmSetch(1);
					this.activity.pcmConverter.pcmSetbit(16);
					pcmOut = new short[3 * basicBufSize2];
				}
			}
			// Without login the outer loop ends before any decoding; the flags are still reset
			// after the loop.
			if (!this.activity.appContext.isLoggedIn()) {
				break;
			}
			int ReadSampleCount = 0;
			while (this.activity.recordingRunning && this.activity.outputWave.inputLocked && this.activity.appContext.isPlaybackPaused() && itemIdx < 2) {
				// When the buffer is nearly full the producer sleeps 500 ms instead of reading,
				// which holds it to the consumer's pace.
				if (!this.activity.pcmBuffer.isAlmostFull()) {
					int readLen = -1;
					try {
						readLen = file.read(inputBuf);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// End of file or a read error ends this segment.
					if (readLen <= 0) {
						break;
					}
					// A short final read is zero-padded so the decoder always receives a full
					// chunk.
					if (readLen < decBufSize) {
						Arrays.fill(inputBuf, readLen, decBufSize, (byte) 0);
					}
					// startTime advances by the bytes read and is compared with lastTime and
					// fadeOutTimeMs.
					startTime += readLen;
					int SampleCount = this.activity.mp3Decoder.mp3_decode_short(4, inputBuf, pcmIn, gbuffer_size);
					if (SampleCount > 0) {
						// cumulativeOffset adds the widths of earlier segments, so the position
						// keeps rising from one segment to the next.
						this.activity.playPosition = this.activity.outputWave.segments.get(itemIdx).indexAtTime(startTime) + cumulativeOffset;
						if (samplingN == 1.0f && itemChannels == this.activity.channelCount) {
							ReadSampleCount += SampleCount / this.activity.channelCount;
							// Fade-in stays active while the count of frames decoded so far is
							// under fadeInSamples.
							int fadeIn = 0;
							if (fadeInSamples > 0 && ReadSampleCount < fadeInSamples) {
								fadeIn = fadeInSamples;
							}
							int fadeOut = 0;
							// In this path fade-out starts only once the byte position reaches
							// fadeOutTimeMs.
							if (fadeOutSamples > 0 && fadeOutTimeMs > 0 && startTime >= fadeOutTimeMs) {
								fadeOut = fadeOutSamples;
							}
							this.activity.mp3Decoder.mp3_volchange_short(pcmIn, SampleCount, audGain, audCh, fadeIn, fadeOut, this.activity.channelCount, 1, 4);
							int waveSize = this.activity.mp3Mixer.mix_change_pin(pcmIn, SampleCount, this.activity.mixerIndexBytes, 1.0f);
							// A full buffer is retried up to 200 times, 500 ms apart (about 100
							// s), and the retries stop early when recordingRunning is cleared.
							for (int i = 0; i < 200; i++) {
								int ret = this.activity.pcmBuffer.writeShorts(pcmIn, waveSize);
								if (ret > 0 || !this.activity.recordingRunning) {
									break;
								}
								try {
									Thread.sleep(500L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else {
							int SampleCount2 = this.activity.pcmConverter.pcmChange_short(pcmIn, SampleCount, pcmOut, true);
							if (SampleCount2 > 0) {
								ReadSampleCount += SampleCount2 / this.activity.channelCount;
								int fadeIn = 0;
								if (fadeInSamples > 0 && ReadSampleCount < fadeInSamples) {
									fadeIn = fadeInSamples;
								}
								int fadeOut = 0;
								// With conversion, fade-out also starts once the converted frame
								// count passes fadeOutSample, whichever condition is met first.
								if (fadeOutSamples > 0) {
									if (ReadSampleCount > fadeOutSample) {
										fadeOut = fadeOutSamples;
									}
									if (fadeOutTimeMs > 0 && startTime >= fadeOutTimeMs) {
										fadeOut = fadeOutSamples;
									}
								}
								this.activity.mp3Decoder.mp3_volchange_short(pcmOut, SampleCount2, audGain, audCh, fadeIn, fadeOut, this.activity.channelCount, 1, 4);
								int waveSize2 = this.activity.mp3Mixer.mix_change_pin(pcmOut, SampleCount2, this.activity.mixerIndexBytes, 1.0f);
								for (int i2 = 0; i2 < 200; i2++) {
									int ret2 = this.activity.pcmBuffer.writeShorts(pcmOut, waveSize2);
									if (ret2 > 0 || !this.activity.recordingRunning) {
										break;
									}
									try {
										Thread.sleep(500L);
									} catch (InterruptedException e2) {
										e2.printStackTrace();
									}
								}
							}
						}
					}
				} else {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e3) {
						e3.printStackTrace();
					}
				}
				// The check follows the read, so a segment can run past lastTime by up to one
				// chunk.
				if (startTime >= lastTime) {
					break;
				}
			}
			// Decoder slot 4, the converter when it was set up, and the file are released before
			// the next segment starts.
			this.activity.mp3Decoder.mp3_close(4);
			if (samplingN != 1.0f || itemChannels != this.activity.channelCount) {
				this.activity.pcmConverter.pcmClose();
			}
			try {
				file.close();
			} catch (IOException e4) {
				e4.printStackTrace();
			}
			// If the paused flag was cleared, no further segment is started.
			if (!this.activity.appContext.isPlaybackPaused()) {
				break;
			}
			cumulativeOffset += this.activity.outputWave.getSegmentWidth(itemIdx);
			itemIdx++;
			// only the first two items are played
			if (itemIdx >= 2) {
				break;
			}
		}
		this.activity.recordingRunning = false;
		this.activity.outputWave.inputLocked = false;
		this.activity.appContext.setPlaybackPaused(false);
		this.activity.encodingActive = false;
		this.activity.encodingActive = false;
		// The -1999 position is posted to the handler only after all run flags are cleared.
		this.activity.playPosition = -1999;
		this.activity.activityHandler.sendMessage(this.activity.activityHandler.obtainMessage());
	}
}
