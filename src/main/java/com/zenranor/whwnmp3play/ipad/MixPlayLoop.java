/*
 * Drains the shared pcmBuffer into the AudioTrack at the activity's mix sample rate and channel
 * count while encodingActive stays true. It posts a handler message about every half second of
 * samples and stops the track on exit.
 */
package com.zenranor.whwnmp3play.ipad;

import android.media.AudioTrack;

final class MixPlayLoop implements Runnable {
    final Mp3MakeActivity activity;

    MixPlayLoop(Mp3MakeActivity a) {
        this.activity = a;
   }
    
	public final void run() {
		int nSrate = activity.sampleRate;
		int nCh = activity.channelCount;
	
		int pcmLen = nSrate /8* nCh;
		short[] pcmBuff = new short[pcmLen];
		
		int total = 0;
		int limit = nSrate* nCh/ 2; // 0.5sec
		activity.audioTrack.play();
		while (activity.encodingActive) {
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
		activity.encodingActive = false;
	}
}
