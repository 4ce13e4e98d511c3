/*
 * Decodes one MP3 source, either the selected makeFileList entry for channel index 6 or a channel
 * view's song, reading fixed-size byte blocks from a RandomAccessFile through mp3Decoder into the
 * shared pcmBuffer that AudioPlayLoop reads. Setup seeks to the start offset and, in edit mode,
 * opens the decoder early and narrows the range to the view's selection. The loop reacts to pause,
 * pendingSeek and a nearly full buffer until the data ends or a flag is cleared. It then clears
 * the flags, posts a handler message and closes the decoder and file.
 */
package com.zenranor.whwnmp3play.ipad;

import android.media.AudioTrack;

import com.telnobex.model.Mp3FileInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class Mp3DecodeTask implements Runnable {
    final Mp3MakeActivity activity;

    Mp3DecodeTask(Mp3MakeActivity activity) {
        this.activity = activity;
    }
    
    
	public final void run() {
		int i;
		int samplesRead = 0;
		int decodedSamples;
		int nCh = 1;
		int nDecodeMode = 1;
		activity.pcmBuffer.reset();
		// Default block size in bytes; a positive frame size replaces it when the layer (or the
		// view's sampleRate) is 0.
		int nPtr = 1000;
		 
		// nDecodeMode is handed to mp3_decode_short for every block.
		if (activity.currentChannelIndex == 6) {
			nDecodeMode = ((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getLayer();
			nCh = ((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getChannels();
		} else {
			nDecodeMode = activity.channelViews[activity.currentChannelIndex].sampleRate;
			nCh = activity.channelViews[activity.currentChannelIndex].channelCount;
		}
		
		// Mp3 디코더 초기화
		activity.mp3Decoder.mp3_init(3);

		activity.playbackRunning = true;
		short[] mp3DecOut = new short[activity.audioTrackBufferSize * 4];
		String strMixfileName = "";
		if (activity.currentChannelIndex == 6) 
		{
			if (((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getFrameSize() > 0
					&& ((Mp3FileInfo) activity.makeFileList.get(activity.selectedFileIndex))
							.getLayer() == 0) 
			{
				nPtr = ((Mp3FileInfo) activity.makeFileList
						.get(activity.selectedFileIndex)).getFrameSize();
			}

			strMixfileName = ((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getFullPath();
		} 
		else 
		{
			if (activity.channelViews[activity.currentChannelIndex].frameCount > 0
					&& activity.channelViews[activity.currentChannelIndex]
							.sampleRate == 0) {
				nPtr = activity.channelViews[activity.currentChannelIndex].frameCount;
			}
			strMixfileName = activity.channelViews[activity.currentChannelIndex].folderPath
					+ activity.channelViews[activity.currentChannelIndex].songName;
		}
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(strMixfileName, "r");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			activity.playbackRunning = false;
			// The decoder was initialized above, so it is closed before returning.
			activity.mp3Decoder.mp3_close(3);
			return;
		}
		// For a channel view the start and end come from startTimeMs and endTimeMs and are used
		// directly as file seek positions.
		int nStartPos = 0, nLastPos = 0, nEndPos = 0;
		if (activity.currentChannelIndex == 6) 
		{
			nEndPos = (int) ((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getFileLength();
			nLastPos = (int) ((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getFileLength();
			nStartPos = ((Mp3FileInfo) activity.makeFileList
					.get(activity.selectedFileIndex)).getFrameOffset();
		} 
		else 
		{
			nEndPos = activity.channelViews[activity.currentChannelIndex].endTimeMs;
			nLastPos = activity.channelViews[activity.currentChannelIndex].endTimeMs;
			nStartPos = activity.channelViews[activity.currentChannelIndex].startTimeMs;
		}
		activity.seekByteOffset = 0;
		activity.playPosition = 0;
		byte[] dist_read_buff = new byte[nPtr];
		
		// 코덱이 이미 열렸는지 여부
		boolean codecOpened = false;
		// Edit mode on a channel view reads the first block at the start offset to open the
		// decoder now, then narrows the range to the view's selection.
		if (activity.editMode != 0 && activity.currentChannelIndex != 6) 
		{
			try 
			{
				 file.seek(nStartPos);
				}
			   catch (IOException e) 
			   {
				e.printStackTrace();

			   }
	        try 
	        {
	        	 samplesRead = file.read(dist_read_buff);
	        } 
	        catch (IOException e) 
	        {
				e.printStackTrace();
	
	        }
	        activity.mp3Decoder.mp3_open(3, dist_read_buff);
	        activity.pendingSeek = nStartPos;
			activity.seekByteOffset = 0;
			activity.playPosition = 0;
			int cnt = activity.channelViews[activity.currentChannelIndex]
					.getSampleCount();
			// Only a selection with at least two samples, with both indexes inside the count and
			// the start index below the end index, replaces the seek target and the end position.
			if (cnt >= 2 && activity.channelViews[activity.currentChannelIndex].startIndex < cnt
					&& activity.channelViews[activity.currentChannelIndex].endIndex < cnt &&
					activity.channelViews[activity.currentChannelIndex].endIndex >
					activity.channelViews[activity.currentChannelIndex].startIndex)
			{
				activity.pendingSeek = activity.channelViews[activity.currentChannelIndex]
						.getStartTimeMs(activity.editMode);
				activity.seekByteOffset = activity.channelViews[activity.currentChannelIndex]
						.getStartPosition(activity.editMode);
				nEndPos = activity.channelViews[activity.currentChannelIndex]
						.getEndTimeMs(activity.editMode);

				activity.channelViews[activity.currentChannelIndex]
							  .getEndPosition(activity.editMode);
				activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
			}
			try {
			 file.seek(activity.pendingSeek);
			} catch (IOException e) {
			e.printStackTrace();
			}
			// nStartPos follows the file pointer, so the end test in the loop is measured from the
			// seek target.
			nStartPos = activity.pendingSeek;
			activity.pendingSeek = 0;
			codecOpened = true;
		}
		else
		{
				// Otherwise the decoder opens lazily on the first full block read in the loop.
				try {
					file.seek(nStartPos);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			activity.seekByteOffset = 0;
			activity.playPosition = 0;
			samplesRead = 0;
		}
		// Any seek requested during setup is dropped; only requests made while the loop runs are
		// honored.
		activity.pendingSeek = 0;

		activity.playbackMode = activity.currentChannelIndex;
		activity.selectedOutputIndex = activity.selectedFileIndex;
		activity.playbackRunning = true;

		activity.appContext.setPcmRunning(true);

		// Only indexes below 5 name a channel view, so the file case (6) sets no playing flag.
		if (activity.playbackMode < 5) activity.channelViews[activity.playbackMode].playing = true;
        
		activity.pcmBuffer.reset();
		while (activity.playbackRunning) {
		if (activity.playbackRunning && activity.appContext.isPcmRunning()) {
		if (activity.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			continue;
		}

		// Only a positive pendingSeek counts as a request from elsewhere. After the jump the
		// buffered PCM is discarded so old audio is not heard, and a channel view recomputes
		// playPosition for the new offset.
		if (activity.pendingSeek > 0) {

			nStartPos = activity.pendingSeek;
		
			try {
				file.seek(activity.pendingSeek);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			activity.pendingSeek = 0;
			activity.pcmBuffer.reset();
			if(activity.playbackMode < 5){
				activity.channelViews[activity.playbackMode].resetSearch();
				activity.playPosition = activity.channelViews
						[activity.playbackMode].findPositionAfter(activity.editMode,
								nStartPos);
		}}

		// Back off for 500 ms while the buffer is nearly full instead of reading ahead.
		if (activity.pcmBuffer.isAlmostFull()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			continue;
		}

		try {
			samplesRead = file.read(dist_read_buff);
		} catch (IOException e) {
			e.printStackTrace();
			samplesRead = -1;
		}

		// Advances by the full block size even on a short read; a short read ends the loop just
		// below.
		nStartPos = nStartPos + nPtr;
	
		if (activity.editMode > 0
				&& nStartPos >= nEndPos) {
			break;
		}

		// A short block, end of file or read error (-1) ends playback, so a trailing partial block
		// is never decoded.
		if (samplesRead < dist_read_buff.length) {
			break;
		}
		
		// 코덱이 아직 열리지 않았으면 여기서 Mp3Codec_open 한다.
		if (!codecOpened) {
			activity.mp3Decoder.mp3_open(3,
					dist_read_buff);
			codecOpened = true;
		}
		
		decodedSamples = activity.mp3Decoder
				.mp3_decode_short(3,
						dist_read_buff, mp3DecOut, nDecodeMode);

		if (decodedSamples > 0) 
		{
			if (activity.playbackMode  < 5) 
				{
					activity.playPosition = activity.channelViews[activity.playbackMode ].findPositionAfter(
							activity.editMode, nStartPos);
				}
			// The write is retried up to 200 times, 500 ms apart (about 100 s), stopping early
			// once playback is cleared; if every try fails, this block is dropped.
			for(i = 0; i < 200; i++)
			{
				int pcmLen = activity.pcmBuffer.writeShorts(
					mp3DecOut, decodedSamples);
				if (pcmLen > 0 || !activity.playbackRunning) 
				{
					break;
				}
				try 
				{
					Thread.sleep(500);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		}

		} else {
			break;
			}
		}  // while (activity.playbackRunning)
		
		activity.playbackRunning = false;

		activity.appContext.setPcmRunning(false);
		
		if (activity.playbackMode < 5) activity.channelViews[activity.playbackMode].playing = false;

		// playPosition becomes -999 only on this exit path, after the flags are cleared and before
		// the final handler message.
		activity.playPosition = -999;
		activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());

		// mp3 디코딩 Close
		activity.mp3Decoder.mp3_close(3);
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	}
