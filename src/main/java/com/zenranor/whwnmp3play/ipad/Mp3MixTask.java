/*
 * Streams the output wave's segments one after another through mp3Decoder, optional rate and
 * channel conversion, tone and fade processing, and mp3Mixer, writing into the shared pcmBuffer
 * that MixPlayLoop reads. A pos of 999 plays every segment from the first, and any other pos plays
 * only that segment, with mixPos preloaded with the widths of the segments before it. Inside a
 * segment the loop honors pause and pendingSeek, which can move playback into another segment by
 * closing and reopening the decoder, converter and file. On exit it resets the flags, sets
 * playPosition to -999 and posts a handler message.
 */
package com.zenranor.whwnmp3play.ipad;

import android.media.AudioTrack;

import com.telnobex.model.IntQuad;
import com.telnobex.model.Mp3VolumeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

final class Mp3MixTask implements Runnable {
	final Mp3MakeActivity activity;
	/**
	 * 999 means all segments from the first; any other value is the single segment to play.
	 */
	private final int pos;

	Mp3MixTask(Mp3MakeActivity a, int pos) {
		this.activity = a;
		this.pos = pos;
	}

	@Override
	public final void run() {
		int i;
		int slotpos = 0;
		int nDecodeMode = 0;
		int nSrate = 0;
		int nCh = 0;
		int pcmLen;
		int nStartPos, nEndPos, nStartTime, nEndTime, nLastPos;

		String strPlayfileName = "";
		int nLenRead = 500;

		// Old PCM is discarded and the stop flag is cleared before any segment starts.
		activity.pcmBuffer.reset();
		activity.encodingActive = true;
		activity.stopRequested = false;

		// inputLocked stays true for the whole run and is also a loop condition, so clearing it
		// elsewhere stops the mix.
		activity.outputWave.inputLocked = true;
		activity.appContext.setPcmRunning(true);
		// 선택한 트랙부터 재생하면 앞 트랙들의 프레임 수를 더해 둔다.
		int mixPos = 0;
		int startTrack;
		// mixPos is the display offset of the start segment: widths 300 and 200 with pos 2 give
		// 500.
		if(this.pos == 999){
			startTrack = 0;
		}else{
			startTrack = this.pos;
			for (i=0; i < startTrack; i++){
				mixPos += activity.outputWave.getSegmentWidth(i);	
			}
		}

		// 트랙을 차례로 디코딩해서 PCM 버퍼에 넣는다.
		activity.mp3Mixer.mix_init(activity.sampleRate,
				activity.channelCount);
		i = startTrack;
		while (activity.encodingActive && activity.outputWave.inputLocked
				&& activity.appContext.isPcmRunning()
				&& i < activity.outputWave.segments.size()) {
			nStartPos = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).firstTime;
			nStartTime = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).firstOffset;
			nEndPos = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).lastTime;
			nEndTime = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).lastOffset;
			nLastPos = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).frameCount;
			slotpos = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).bitrate;
			nDecodeMode = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).clipCount;
			nCh = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).channels;
			nSrate = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).sampleRate;
			// One second of interleaved input, e.g. 2 * 44100 = 88200 shorts, sizes the decode
			// buffer.
			pcmLen = nCh * nSrate;

			activity.applyMixParams(i);
			
			int nBass = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).bassGain;
			int nTreble = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).trebleGain;
			
			// 음질 조정을 사용할 때만 베이스/트레블 적용.
			if (!((Mp3VolumeInfo) activity.outputWave.segments.get(i)).gainEnabled) { 
				// With gain disabled both values are 0; enabled values are shifted by 20, so a
				// bassGain of -5 becomes 15.
				nBass = 0;
				nTreble = 0; 
			}else{
				nBass += 20;
				nTreble += 20;
			}
			
			// Fade In
			int nFI = 0;
			// Fade-in length in output samples: 2000 ms at 44100 Hz gives 88200.
			if (((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeInEnabled) {
				nFI = (activity.sampleRate * ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeInMs) / 1000;
			}
			
			// Fade Out
			int nFO = 0;
			int nFO_ST = 0;
			if (((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeOutEnabled) {
				nFO = (activity.sampleRate * ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeOutMs) / 1000;
				// Fade-out start in samples, with the track length scaled before dividing by 1000:
				// 7500 ms at 44100 Hz gives 330750, minus nFO, clamped at 0.
				nFO_ST = (int) (((long) (nEndTime - nStartTime) * activity.sampleRate) / 1000) - nFO;
				if (nFO_ST < 0) nFO_ST = 0;
			}
		
			int nNextFI = 0;
			int nNextFI_ST = -1;
			
			if (((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeInEnabled) {
				((Mp3VolumeInfo) activity.outputWave.segments.get(i)).timeAtOffset(((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeInMs);
			}
			
			// nNextFI_ST is where the fade-out begins, and nNextFI is the remainder after it
			// converted to samples and divided by 3: a remainder of 2000 gives 2000 * 44100 / 1000
			// / 3 = 29400.
			if (((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeOutEnabled) {
				nNextFI_ST = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).timeFromEnd(((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fadeOutMs);
				nNextFI = (activity.outputWave.getSegmentDuration(i) - ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).offsetAtTime(nNextFI_ST)) * activity.sampleRate/1000/3;
			}
		
			strPlayfileName = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).title
					+ ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).fileName;

			// Mp3 디코더 초기화
			activity.mp3Decoder.mp3_init(4);
			// The block size comes from extraCount when it is positive and the decode mode is 0;
			// otherwise it is 1000 bytes.
			if(((Mp3VolumeInfo) activity.outputWave.segments.get(i)).extraCount > 0 && ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).clipCount == 0){
				nLenRead = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).extraCount;
			}
			else{
				nLenRead = 1000;
			}
			short[] mixupdata = new short[pcmLen];
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(strPlayfileName, "r");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				// A missing file ends the whole mix, not just this segment.
				break;
			}
			byte[] tempmixbuffer = new byte[nLenRead];
			// 해당 트랙의 데이터 위치로 이동
			try {
				// One block read at maxTimeStep opens the decoder, then the file is moved back to
				// the segment start for decoding.
				file.seek(((Mp3VolumeInfo) activity.outputWave.segments.get(i)).maxTimeStep);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			try {
				file.read(tempmixbuffer);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			activity.mp3Decoder.mp3_open(4,
					tempmixbuffer);
			
			try {
				file.seek(nStartPos);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	
			float nSrate_scale;
			short[] sampleBuff = null;
			int nLen = 0;
			boolean reChanged = false;
			// Matching rate and channels skip conversion. Otherwise the scale is output rate over
			// input rate, e.g. 44100 / 22050 = 2.0, and the converter outputs two channels for a
			// stereo mix and one for anything else.
			if(nSrate == activity.sampleRate && nCh == activity.channelCount){
			
				nSrate_scale = 1;
			}
			else {
				nSrate_scale = (float)activity.sampleRate/(float)nSrate;
				reChanged = true;
				if(activity.channelCount == 2){
					nLen = activity.pcmConverter.pcmInit(nSrate_scale,0,nCh,16);
					{
						activity.pcmConverter.pcmSetch(activity.channelCount);
					}
					activity.pcmConverter.pcmSetbit(16);
					sampleBuff = new short[nLen * 3];
				}else{
					nLen = activity.pcmConverter.pcmInit(nSrate_scale,0,nCh,16);
					{
						activity.pcmConverter.pcmSetch(1);
					}
					activity.pcmConverter.pcmSetbit(16);
					sampleBuff = new short[nLen * 3];
				}
	
			}
			// Counts the output frames processed in this segment (samples divided by channel
			// count), measured against the fade-in and fade-out windows.
			int nPCMapply = 0;
			
			// Each pass handles a pause, a pending seek, or one decoded block.
			while (activity.encodingActive && activity.outputWave.inputLocked
					&& activity.appContext.isPcmRunning()) {
				int sectionStartTime;
				// Pause 상태가 되면 일시 대기 시킨다.
				if (activity.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
				// Walk the segments, summing widths from 0, to find the one holding the requested
				// display position. Widths 300 and 200 with a request of 350 land in segment 1 at
				// offset 50, which displayData maps to a byte position.
				if (activity.pendingSeek > 0) {
					int _outloop = 0;
					int segPos = 0;
					sectionStartTime = 0;
						while(true)
						{
							// When no segment holds the position, the current offset is kept.
							if(_outloop >= activity.outputWave.segments.size()){
								sectionStartTime = mixPos;
								break;
							}
							
							if(	activity.pendingSeek >= sectionStartTime && 
									activity.pendingSeek < sectionStartTime +  activity.outputWave.getSegmentWidth(_outloop))
							{
								segPos = 	activity.pendingSeek - sectionStartTime;
								
								if(segPos >= 0 && 
										segPos < ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).displayData.size()){
								nStartPos = ((IntQuad) ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).displayData.get(segPos)).getHigh();
								activity.pendingSeek = nStartPos;
								
								// The target lies in another segment, so this one's decoder,
								// converter (if active) and file are closed and every per-segment
								// value is reloaded as at segment start.
								if(	_outloop != i) 
								{
									// MP3Codec_Close
							        activity.mp3Decoder.mp3_close(4);
							        if(nSrate_scale != 1 || nCh != activity.channelCount){
							        	activity.pcmConverter.pcmClose();
							        }
							        try {
										file.close();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
	 
							        i = _outloop;
									
									nStartTime = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).firstOffset;
									nEndPos = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).lastTime;
									nEndTime = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).lastOffset;
									nLastPos = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).frameCount;
									slotpos = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).bitrate;
									nDecodeMode = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).clipCount;
									nCh = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).channels;
									nSrate = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).sampleRate;
									pcmLen = nCh * nSrate;
									
									activity.applyMixParams(i);
									Mp3VolumeInfo seg = (Mp3VolumeInfo) activity.outputWave.segments.get(_outloop);
									// The same tone and fade rules as at segment start.
									nBass = seg.gainEnabled ? seg.bassGain + 20 : 0;
									nTreble = seg.gainEnabled ? seg.trebleGain + 20 : 0;
									nFI = seg.fadeInEnabled ? (activity.sampleRate * seg.fadeInMs) / 1000 : 0;
									nFO = 0;
									nFO_ST = 0;
									nNextFI = 0;
									nNextFI_ST = -1;
									if (seg.fadeOutEnabled) {
										nFO = (activity.sampleRate * seg.fadeOutMs) / 1000;
										nFO_ST = (int) (((long) (nEndTime - nStartTime) * activity.sampleRate) / 1000) - nFO;
										if (nFO_ST < 0) nFO_ST = 0;
										nNextFI_ST = seg.timeFromEnd(seg.fadeOutMs);
										nNextFI = (activity.outputWave.getSegmentDuration(i) - seg.offsetAtTime(nNextFI_ST)) * activity.sampleRate/1000/3;
									}
									nPCMapply = 0;
									
									// Mp3 디코더 초기화
									activity.mp3Decoder.mp3_init(4);
									if(((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).extraCount > 0 
											&& ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).clipCount == 0){
										nLenRead = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).extraCount;
									}
									else{
										nLenRead = 1000;
									}
									mixupdata = new short[pcmLen];
									
									strPlayfileName = ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).title
											+ ((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).fileName;
									try {
										file = new RandomAccessFile(strPlayfileName, "r");
									} catch (FileNotFoundException e1) {
										e1.printStackTrace();
									}
									tempmixbuffer = new byte[nLenRead];
									// 해당 트랙의 데이터 위치로 이동
									try {
										file.seek(((Mp3VolumeInfo) activity.outputWave.segments.get(_outloop)).maxTimeStep);
									} catch (IOException e2) {
										e2.printStackTrace();
									}
									try {
										file.read(tempmixbuffer);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
									activity.mp3Decoder.mp3_open(4,
											tempmixbuffer);
									
								
									if(nSrate == activity.sampleRate && nCh == activity.channelCount){
									
										nSrate_scale = 1;
										reChanged = false;
									}
									else {
										nSrate_scale = (float)activity.sampleRate/(float)nSrate;
										reChanged = true;
										if(activity.channelCount == 2){
											nLen = activity.pcmConverter.pcmInit(nSrate_scale,0,nCh,16);
											{
												activity.pcmConverter.pcmSetch(activity.channelCount);
											}
											activity.pcmConverter.pcmSetbit(16);
											sampleBuff = new short[nLen * 3];
										}else{
											nLen = activity.pcmConverter.pcmInit(nSrate_scale,0,nCh,16);
											{
												activity.pcmConverter.pcmSetch(1);
											}
											activity.pcmConverter.pcmSetbit(16);
											sampleBuff = new short[nLen * 3];
										}
							
									}
								}
								try {
									file.seek(activity.pendingSeek);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								 // Clearing the request and emptying the buffer drops the audio
								 // decoded for the old position.
								 activity.pendingSeek = 0;
					       	  	 activity.pcmBuffer.reset();
								break;
								}
							}
							else
							{
								sectionStartTime +=  activity.outputWave.getSegmentWidth(_outloop);
							}
							_outloop++;
							
						}//while(true)

						 // An unresolved request, outside all segments or beyond displayData, is
						 // dropped so the search is not repeated on every pass.
						 if(activity.pendingSeek > 0) 
						 {
							 activity.pendingSeek = 0;
						 }
					}
					else
					{
						sectionStartTime = mixPos;
					}
					
					// Decode only when the buffer has room; otherwise sleep 500 ms.
					if (!activity.pcmBuffer.isAlmostFull()) {

					// mp3 디코딩 실행

					int readLen = -1;
					try {
						readLen = file.read(tempmixbuffer);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Nothing left to read ends this segment.
					if (readLen <= 0) {
						mixPos = sectionStartTime;
						break;
					}
					// A short final block is zero-padded so the decoder always gets a full-length
					// buffer.
					if (readLen < nLenRead) {
						Arrays.fill(tempmixbuffer, readLen, nLenRead, (byte) 0);
					}
				
					nStartPos = nStartPos + readLen;
					int samplesRead = activity.mp3Decoder.mp3_decode_short(
							4, tempmixbuffer,
							mixupdata, nDecodeMode);
					if (samplesRead > 0) {
					
						   // playPosition is the segment's index for the current byte plus the
						   // segment's display offset.
						   activity.playPosition = ((Mp3VolumeInfo) activity.outputWave.segments.get(i)).indexAtTime(nStartPos)
								   + sectionStartTime;
						
						
					int newlen = samplesRead;
					if(!reChanged)
					{
						nPCMapply += newlen/activity.channelCount;
						// Fade-in applies while fewer than nFI frames have passed; fade-out
						// applies once the byte position reaches nNextFI_ST.
						int nFIapply = (nFI > 0 && nPCMapply < nFI) ? nFI : 0;
						int nFOapply = (nNextFI > 0 && nNextFI_ST > 0 && (nStartPos>= nNextFI_ST)) ? nNextFI : 0;
						
						activity.mp3Decoder.mp3_volchange_short(mixupdata,
								newlen, nBass, nTreble, nFIapply, nFOapply, activity.channelCount, 
								1, 4);
					
						// The length the mixer returns is the one written.
						newlen = activity.mp3Mixer.mix_change_pin(
								mixupdata, newlen, activity.mixerIndexBytes, 1f);
						// Up to 200 write attempts 500 ms apart, ending early if encoding stops;
						// if all fail, the block is dropped.
						for (int retry = 0; retry < 200; retry++) {
							int pcmLen2 = activity.pcmBuffer.writeShorts(mixupdata,
									newlen);
							if (pcmLen2 <= 0 && activity.encodingActive) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							} else {
								break;
							}
						}
						} //end if(!reChanged)
						else{
							// On the converted path the fade-out test compares processed frames
							// with nFO_ST instead of the byte position.
							newlen = activity.pcmConverter.pcmChange_short(mixupdata, newlen, sampleBuff,true);
							if(newlen > 0){
								nPCMapply += newlen/activity.channelCount;
								int nFIapply = (nFI > 0 && nPCMapply < nFI) ? nFI : 0;
							    int nFOapply = (nNextFI > 0 && nPCMapply > nFO_ST) ? nNextFI : 0;
								activity.mp3Decoder.mp3_volchange_short(sampleBuff,
										newlen, nBass, nTreble,  nFIapply, nFOapply,  activity.channelCount,
										1, 4);
								
								int pcmLen3 = activity.mp3Mixer.mix_change_pin(
										sampleBuff, newlen, activity.mixerIndexBytes, 1f);
								for (int full = 0; full < 200; full++) {
									int written = activity.pcmBuffer.writeShorts(sampleBuff,
												pcmLen3);
									if (written > 0 || !activity.encodingActive) {
										break;
									} else {
										try {
											Thread.sleep(500);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
									}
								}
							}
						}
					}// end if (samplesRead > 0)
					} else {
						// With the buffer nearly full, wait 500 ms before trying again.
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				} else {
					// While paused, wait a second; the offset is left unchanged.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					sectionStartTime = mixPos;
				}
					// Reaching the end byte finishes the segment; mixPos takes sectionStartTime,
					// which after a seek is the start of the segment found.
					if (nStartPos >= nEndPos) {
						mixPos = sectionStartTime;
						break;
					}
					mixPos = sectionStartTime;

				}

				// MP3Codec_Close
			activity. mp3Decoder.mp3_close(4);
			// This mirrors the test that opened the converter, so it is closed only when it was
			// initialized.
			if(nSrate_scale != 1 || nCh != activity.channelCount){
				activity.pcmConverter.pcmClose();
			}
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Single-segment mode stops after its segment.
			if (this.pos < 999) {
				break;
			}
			// Advance the display offset by this segment's width before moving to the next.
			mixPos += activity.outputWave.getSegmentWidth(i);
			i++;
		} // end while mix

		activity. encodingActive = false;
		activity.outputWave.inputLocked = false;
		activity.appContext.setPcmRunning(false);
		activity.playPosition = -999;
		activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
	}
}
