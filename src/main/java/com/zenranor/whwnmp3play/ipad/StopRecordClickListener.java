/*
 * Handles the stop button: while recording, it releases the three buttons' pressed state, clears
 * the flags the capture and encoder loops check, greys the record button, then pauses for half a
 * second.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class StopRecordClickListener implements View.OnClickListener{
	final Mp3RecordActivity activity;
	StopRecordClickListener(Mp3RecordActivity  activity){
		this.activity=activity;
	}
	/**
	 * Acts only while recording. Clearing pendingStop and recording makes both the capture and
	 * encoder loops exit.
	 */
	public final void onClick(View v) {

        if (activity.recording == true) {
            //停止头
        	activity.recordButton.updatePressState(false);
        	activity.deleteButton.updatePressState(false);
        	activity.stopButton.updatePressState(false);

            if (activity.recording == true) {
                //停止编码
                activity.pendingStop = false;
                activity.recording = false;
                activity.recordButton.setIconRes(R.drawable.record_no);
                activity.recordButton.setBaseColor(0xFF808080);
                //至少等待0.5秒
                try {
                    // The sleep runs on the thread that delivered the click, so the UI does not
                    // respond for those 500 ms.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //停止录音
            activity.recording = false;
           
        }
    }
}
