package com.zenranor.whwnmp3play.ipad;

/**
 * Posted to uiHandler after each capture read. It pushes the current samples to audioView, or
 * clears it when nothing is capturing or playing.
 */
final  class WaveUpdateRunnable implements Runnable{
final Mp3RecordActivity activity;
WaveUpdateRunnable(Mp3RecordActivity  activity){
	this.activity=activity;
}
public final void run() {


    activity.visible =activity.app.isPcmRunning();

    if (activity.pendingStop || activity.visible) {
        if (activity.audioView != null && (activity.visible  || activity.pendingStop )) {

            if (activity.recording) {
                // 正在录音
                if (activity.app.testEnTime > 950 || activity.app.testEnTime < 10) {
                    activity.audioView.processShortSamples(activity.sampleBuffer, activity.pcmCount, activity.channels);
                } else {
                    activity.audioView.processShortSamples(activity.sampleBuffer, activity.pcmCount, activity.channels);
                }

            } else {
                activity.audioView.processShortSamples(activity.sampleBuffer, activity.pcmCount, activity.channels);
            }
            activity.audioView.redraw();
        }
    } else {
      
        activity.audioView.skipNextFrame();
    }
}

}
