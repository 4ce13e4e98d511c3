/*
 * Producer thread of playback: it reads MP3 bytes from the file filePath+fileName or, in mode 888,
 * from app.toolHelper, decodes them and writes the samples into the service's pcmBuffer, which
 * PlaybackOutputTask drains. It talks to the service only through shared fields: the loop runs
 * while stopRequested is true, a positive seekPos asks for a reposition, and audioTrack's play
 * state gates decoding. At end of input it drains and stops, rewinds and keeps going, schedules
 * completionTask, or rewinds and pauses, depending on mode and app.getMp3Control(). On exit it
 * closes the file and decoder, clears the flags and releases the buffers.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class PlaybackDecodeTask implements Runnable {
	PlaybackDecodeTask(PlayerService service, int mode) {
		this.service = service;
		this.mode = mode;
	}
	final PlayerService service;
	private final int mode;

	@Override
	public final void run() {
		this.service.playing = true;
		this.service.pcmBuffer.reset();
		this.service.reserved = 1000;
		this.service.decoder.mp3_init(0);

		int bufferLength = this.service.bufferSize * 4;
		// True keeps this loop and PlaybackOutputTask's loop running; setting it false from
		// anywhere ends both.
		this.service.stopRequested = true;
		this.service.app.setPcmRunning(true);
		this.service.app.setPlaybackPaused(false);

		// pcmShorts, shared with the output task, and the local decode target samples both get
		// bufferSize * 4 shorts.
		this.service.pcmShorts = new short[bufferLength];
		short samples[] = new short[bufferLength];
		RandomAccessFile raf = null;
		this.service.app.allocPcmBuffer(bufferLength);
		// A known frame size with mpegType 0 makes each read two frames; e.g. frameSize 417 gives
		// 834 bytes, otherwise reads stay at 1000 bytes.
		if ((this.service.frameSize > 0) && (this.service.mpegType == 0)) {
			this.service.reserved = this.service.frameSize * 2;
		}

		byte[] readBuffer = new byte[this.service.reserved];
		// Stream mode: an offset outside 0..102400 is reset to 0 before that many bytes are
		// skipped.
		if (mode == 888) {
			if ((this.service.beginOffset < 0) || (this.service.beginOffset > 102400)) {
				this.service.beginOffset = 0;
			}

			this.service.app.toolHelper.skipBytes(this.service.beginOffset);
		} else {
			try {
				// If the file cannot be opened, stopRequested is cleared, so the loop exits at
				// once and cleanup runs with raf null.
				raf = new RandomAccessFile(this.service.filePath + this.service.fileName, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				this.service.stopRequested = false;
			}
			// A negative offset, or one past lengthBytes when that length is over 1000, falls back
			// to 0.
			if ((this.service.beginOffset < 0)
					|| ((this.service.lengthBytes > 1000L) && (this.service.beginOffset > this.service.lengthBytes))) {
				this.service.beginOffset = 0;
			}
			if (raf != null) {
				try {
					raf.seek(this.service.beginOffset);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Resetting seekPos here discards any seek requested before decoding starts.
		this.service.positionMs = 0;
		this.service.seekPos = 0;
		boolean decInited = false;
		while (true) {
			if (this.service.stopRequested == false) {
				break;
			}
			try {
				// Play state 2 is AudioTrack.PLAYSTATE_PAUSED; while paused, or before the track
				// exists, decoding idles in 500 ms steps.
				if ((this.service.audioTrack == null) || (this.service.audioTrack.getPlayState() == 2)) {
					Thread.sleep(500L);
				} else {
					boolean fadeIn;
					// A pending seekPos moves the file to that byte offset, drops buffered PCM and
					// marks this chunk for a fade-in; in stream mode only the buffer is reset.
					if (this.service.seekPos > 0) {
						fadeIn = true;
						if (raf != null) {
							try {
								raf.seek(this.service.seekPos);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						this.service.seekPos = 0;
						this.service.pcmBuffer.reset();
					} else {
						fadeIn = false;
					}
					if (this.service.pcmBuffer.isAlmostFull() == false) {
						int actRead = 0;
						if (mode == 888) {
							if (this.service.app.toolHelper != null)
								actRead = this.service.app.toolHelper.readBytes(readBuffer);
							// -99 costs a 200 ms sleep and, being negative, also takes the
							// end-of-input branch below.
							if (actRead == -99) {
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else if (raf != null) {
							try {
								actRead = raf.read(readBuffer);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// A short or negative read marks the end of a file; for the stream, any
						// negative result does.
						if (((actRead > 0) && (actRead < readBuffer.length)) || (actRead < 0)) {
							// Stream end: waits up to 5 s for toolHelper to hold a full read, then
							// loops again while pcmBuffer holds more than one read's worth,
							// otherwise decoding stops.
							if (mode == 888) {
								int j = 0;
								while (true) {
									if ((j >= 50) || (this.service.app.toolHelper.getAvailable() >= readBuffer.length) || (this.service.stopRequested == false))
										break;
									try {
										Thread.sleep(100L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									j++;
								}
								if (this.service.pcmBuffer.getAvailable() > readBuffer.length) {
									continue;
								}
								break;
							} else {
								// With mode not 99 and a nonzero control, mode 1 or control 1
								// rewinds, waits for the buffer to drain and keeps decoding, while
								// any other control drains, posts completionTask after 1 s and
								// stops; mode 99 or control 0 takes the else branch below.
								if ((mode != 99) && (this.service.app.getMp3Control() != 0)) {
									if ((mode == 1) || (this.service.app.getMp3Control() == 1)) {
										if (raf != null) {
											try {
												raf.seek(this.service.beginOffset);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										int i = 0;
										while (true) {
											if ((i >= 100) || (this.service.pcmBuffer.getAvailable() < 10240)
													|| (this.service.stopRequested == false))
												break;
											try {
												Thread.sleep(200L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											i++;
										}
										this.service.positionMs = 0;
										this.service.pcmBuffer.reset();
									} else {
										for (int k = 0; (k < 100) && (this.service.stopRequested)
												&& (this.service.pcmBuffer.getAvailable() >= 10240) && (this.service.stopRequested); k++) {
											try {
												Thread.sleep(200L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										this.service.uiHandler.postDelayed(this.service.completionTask, 1000L);
										break;
									}

								} else {
									// Waits up to 20 s for the buffer to drop below 10240 (the output
									// reads whole chunks only, as in the branches above), rewinds,
									// pauses the track and broadcasts playtime -3. The loop keeps
									// running.
									for (int k = 0; (k < 100) && (this.service.pcmBuffer.getAvailable() >= 10240)
											&& (this.service.stopRequested); k++) {
										try {
											Thread.sleep(200L);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									if (raf != null) {
										try {
											raf.seek(this.service.beginOffset);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									this.service.positionMs = 0;
									this.service.pcmBuffer.reset();
									this.service.audioTrack.pause();
									this.service.app.setPlaybackPaused(true);
									Intent intent = new Intent();
									intent.putExtra("playtime", -3);
									intent.setAction("android.intent.action.test");
									this.service.sendBroadcast(intent);
									continue;
								}
							}
						}
						// The decoder is opened once, on the first chunk read after mp3_init(0).
						if (!decInited) {
							this.service.decoder.mp3_open(0, readBuffer);
							decInited = true;
						}
						// From here actRead holds the decoder's return value, which becomes the
						// count passed to writeShorts.
						if (actRead > 0) {
							actRead = this.service.decoder.mp3_decode_short(0, readBuffer, samples, this.service.mpegType);
						}
						if ((actRead > 0) && (this.service.stopRequested)) {
							if (fadeIn == true) {
								// Fade-in after a seek: gain rises linearly from 0.3 toward 1.0
								// over len frames; e.g. len 1000 gives 0.3 at k=0 and 0.65 at
								// k=500, and samples past len keep full volume.
								int len = actRead / this.service.channels / 2;
								for (int k = 0; k < len; k++) {
									float gain = 0.3F + k * 0.7F / len;
									samples[(k * this.service.channels)] = (short) (int) (gain * samples[(k * this.service.channels)]);
									if (this.service.channels > 1) {
										samples[(k * this.service.channels + 1)] = (short) (int) (gain * samples[(k
												* this.service.channels + 1)]);
									}
								}
							}
							// A full buffer is retried up to 500 times at 200 ms, about 100 s, and
							// the chunk is dropped if it never fits or playback stops.
							for (int k = 0; (k < 500) && (this.service.stopRequested)
									&& (this.service.pcmBuffer.writeShorts(samples, actRead) <= 0); k++) {
								try {
									Thread.sleep(200L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Cleanup runs on every exit from the loop and ends by broadcasting playtime -3 and
		// releasing the PCM buffers and the stream helper.
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.service.decoder.mp3_close(0);
		this.service.playing = false;
		this.service.stopRequested = false;
		this.service.app.setPcmRunning(false);
		this.service.app.setPlaybackPaused(false);
		Intent intent = new Intent();
		intent.putExtra("playtime", -3);
		intent.setAction("android.intent.action.test");
		this.service.sendBroadcast(intent);
		this.service.app.clearPcmBuffer();
		this.service.pcmBuffer.release();
		if (this.service.app.toolHelper != null)
			this.service.app.toolHelper.release();
		return;
	}
}
