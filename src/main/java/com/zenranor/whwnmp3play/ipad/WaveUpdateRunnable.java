package com.zenranor.whwnmp3play.ipad;

/**
 * Posted to waveHandler after each capture read. It pushes the current samples to waveView, or
 * clears it when nothing is capturing or playing.
 */
final  class WaveUpdateRunnable implements Runnable{
final Mp3RecordActivity activity;
WaveUpdateRunnable(Mp3RecordActivity  activity){
	this.activity=activity;
}
public final void run() {


    activity.isPlaying =activity.audioEngine.isPlaying();

    if (activity.isCapturing || activity.isPlaying) {
        if (activity.waveView != null && (activity.isPlaying  || activity.isCapturing )) {

            if (activity.isRecording) {
                // 正在录音
                if (activity.audioEngine.playProgress > 950 || activity.audioEngine.playProgress < 10) {
                    activity.waveView.setSamples(activity.playSamples, activity.sampleCount, activity.channelCount);
                } else {
                    activity.waveView.setSamples(activity.recordSamples, activity.sampleCount, activity.channelCount);
                }

            } else {
                activity.waveView.setSamples(activity.recordSamples, activity.sampleCount, activity.channelCount);
            }
            activity.waveView.redraw();
        }
    } else {
      
        activity.waveView.clear();
    }
}

}
