/*
 * Consumer thread of playback: it pulls PCM chunks from the service's pcmBuffer, passes them
 * through audioMixer with the app's speed in some modes, hands them to the app and writes them to
 * audioTrack, broadcasting progress on the android.intent.action.test and picdata actions. It runs
 * alongside PlaybackDecodeTask while stopRequested is true and needs audioTrack and pcmBuffer to
 * exist before it starts. A long run of empty reads makes it clear stopRequested itself, which
 * ends both loops.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

final class PlaybackOutputTask implements Runnable {
	PlaybackOutputTask(PlayerService service, int mode) {
		this.service = service;
		this.mode = mode;
	}
	final PlayerService service;
	private final int mode;

	@Override
	public final void run() {
		// A chunk is 1/12 s of samples across all channels; e.g. 44100 Hz stereo gives 3675 * 2 =
		// 7350 shorts.
		int i = this.service.sampleRate / 12 * this.service.channels;
		if (mode < 90) {
			// writeOffset and readOffset cache the rate and channel count used by mix_init; it
			// reruns when either differs.
			if ((this.service.writeOffset != this.service.sampleRate) || (this.service.readOffset != this.service.channels)) {
				this.service.audioMixer.mix_init(this.service.sampleRate, this.service.channels);
				this.service.writeOffset = this.service.sampleRate;
				this.service.readOffset = this.service.channels;
			}
		}
		this.service.applyEffects();
		this.service.audioTrack.play();
		this.service.playCount = 0;
		// j is one second of shorts; each time playCount reaches it, positionMs is broadcast as
		// playtime.
		int j = this.service.sampleRate * this.service.channels;
		//歌词
		this.service.app.lrcPath = (this.service.lrcDir + this.service.lrcFileName);
		//歌曲
		this.service.app.trackTitle = this.service.title;
		//文件位置，用路径+文件名得到
		this.service.app.mp3Path = (this.service.filePath + this.service.fileName);
		//文件名
		if (this.service.title == null || this.service.title.length() == 0)
			this.service.app.trackTitle = this.service.fileName;
		//歌曲时长
		this.service.app.trackTime = this.service.totalTime;
		// Playtime -33333 is broadcast once, after the track's lyric path, title, file path and
		// duration are stored on app.
		Intent intent = new Intent();
		intent.putExtra("playtime", -33333);
		intent.setAction("android.intent.action.test");
		this.service.sendBroadcast(intent);
		int idleCount = 0;
		int posRemainder = 0;
		while (true) {
			if (this.service.stopRequested == false)
				break;
			// Play state 2 is PLAYSTATE_PAUSED; when paused or absent the thread sleeps 500 ms
			// and, unless the app marks playback paused, broadcasts playtime -1.
			if ((this.service.audioTrack != null) && (this.service.audioTrack.getPlayState() != 2)) {
				int k = this.service.pcmBuffer.readShorts(this.service.pcmShorts, i, i);
				if (k > 0) {
					// Modes below 90 and 888 go through the mixer and send picdata; other modes
					// skip the mixer and send playtime -999 with the chunk length.
					if (mode < 90 || mode==888) {
						float gain = this.service.app.getSpeed();
						k = this.service.audioMixer.mix_change_pin(this.service.pcmShorts, k, this.service.sequenceBytes, gain);
					}

					this.service.app.writePcm(this.service.pcmShorts, k);
					if (mode < 90 || mode==888) {
						Intent playIntent = new Intent();
						playIntent.putExtra("playlen", k);
						playIntent.setAction("android.intent.action.picdata");
						this.service.sendBroadcast(playIntent);
					} else {
						Intent playIntent = new Intent();
						playIntent.putExtra("playtime", -999);
						playIntent.putExtra("playlen", k);
						playIntent.setAction("android.intent.action.test");
						this.service.sendBroadcast(playIntent);
					}
					if (k > 0) {
						// Integer milliseconds per chunk; e.g. 7350 shorts at 44100 Hz stereo adds
						// 83 ms, and the truncated part carries over to the next chunk.
						posRemainder += 1000 * k;
						this.service.positionMs += posRemainder / (this.service.sampleRate * this.service.channels);
						posRemainder %= (this.service.sampleRate * this.service.channels);
						this.service.playCount += k;
						if (this.service.playCount >= j) {
							Intent playIntent = new Intent();
							playIntent.putExtra("playtime", this.service.positionMs);
							playIntent.setAction("android.intent.action.test");
							this.service.sendBroadcast(playIntent);
							this.service.playCount = 0;
						}
						this.service.audioTrack.write(this.service.pcmShorts, 0, k);
					}
					// Any non-empty read resets the count, so only consecutive empty reads end
					// playback.
					idleCount = 0;
				} else {
					//读取失败表示缓冲区没有声音
					try {
						Thread.sleep(250L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					idleCount++;
					// Eleven empty reads in a row, about 2.75 s, clear the shared flags; the loop
					// exits on its next check.
					if (idleCount > 10) {
						//播放完毕
						this.service.playing = false;
						this.service.stopRequested = false;
						this.service.app.setPcmRunning(false);
						this.service.app.setPlaybackPaused(false);
					}
				}
			} else {
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!this.service.app.isPlaybackPaused()) {
					Intent playIntent = new Intent();
					playIntent.putExtra("playtime", -1);
					playIntent.setAction("android.intent.action.test");
					this.service.sendBroadcast(playIntent);
				}
			}
		}
		// On exit the shared pcmShorts array is dropped, so another run needs it reallocated
		// first, as PlaybackDecodeTask does.
		this.service.app.setPcmRunning(false);
		this.service.app.setPlaybackPaused(false);
		//清理pcmShorts
		if (this.service.pcmShorts != null) {
			this.service.pcmShorts.clone();
		}
		this.service.pcmShorts = null;
		return;
	}
}
