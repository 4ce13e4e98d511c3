/*
 * Copies PCM from the activity's shared pcmBuffer into its AudioTrack while playbackRunning stays
 * true. It takes the rate and channel count from the selected Mp3FileInfo when the channel index
 * is 6, and from the current channel view otherwise.
 */
package com.zenranor.whwnmp3play.ipad;

import android.media.AudioTrack;

import com.telnobex.model.Mp3FileInfo;

final class AudioPlayLoop implements Runnable {
    final Mp3MakeActivity activity;

    AudioPlayLoop(Mp3MakeActivity a) {
        this.activity = a;
    }
    
	public final void run() {
		int nSrate, nCh;
	
		if(activity.currentChannelIndex == 6){
			nSrate = ((Mp3FileInfo) activity.makeFileList.get(activity.selectedFileIndex)).getSampleRate();
			nCh = ((Mp3FileInfo) activity.makeFileList.get(activity.selectedFileIndex)).getChannels();
		}else{
			nSrate = activity.channelViews[activity.currentChannelIndex].sampleCount;
			nCh = activity.channelViews[activity.currentChannelIndex].channelCount;
		}
		
		// A chunk of about an eighth of a second; the division runs first, so 44100 Hz stereo
		// gives 5512 * 2 = 11024 shorts.
		int pcmLen = nSrate /8* nCh;
		short[] pcmBuff = new short[pcmLen];
		
		int total = 0;
		// Shorts read between progress messages: 44100 * 2 / 2 = 44100.
		int limit = nSrate* nCh/ 2; // 0.5sec
		activity.audioTrack.play();
		while (activity.playbackRunning) {
			// While paused, sleep a second and recheck instead of reading, so buffered audio is
			// kept.
			if (activity.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}else{
			int bytes_pulled = activity.pcmBuffer.readShorts(pcmBuff,pcmLen,pcmLen);
			if (bytes_pulled > 0) {
                if(activity.playbackMode == 6)
                {
                	// Milliseconds played, truncated: 11024 * 1000 / 88200 adds 124.
                	activity.playPosition = activity.playPosition + (bytes_pulled * 1000)/(nSrate* nCh);
                }
                total += bytes_pulled;
				if( total >= limit )
				{
					activity.activityHandler.sendMessage(activity.activityHandler.obtainMessage());
					total = 0;
				}
				activity.audioTrack.write(pcmBuff, 0, bytes_pulled);
			}
		  }
	}
		activity.audioTrack.stop();
		activity.playbackRunning = false;
	}
	
}
