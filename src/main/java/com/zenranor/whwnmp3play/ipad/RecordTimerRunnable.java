package com.zenranor.whwnmp3play.ipad;

import android.widget.TextView;

final class RecordTimerRunnable
  implements Runnable
{
  final Mp3RecordActivity activity;

  RecordTimerRunnable(Mp3RecordActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Refreshes the status, time and file labels once a second while recording; once recording stops
   * nothing is reposted and the loop ends.
   */
  public final void run()
  {
    if (this.activity.app.isRecording())
    {
      TextView statusText = this.activity.statusText;
      statusText.setText("正在录音 " + Mp3RecordActivity.formatTime(this.activity.recordSeconds));
      TextView timeText = this.activity.timeText;
      timeText.setText(Mp3RecordActivity.formatTime(this.activity.recordSeconds));
      this.activity.fileText.setText("录音文件: " + this.activity.recordFileName);
      this.activity.handler.postDelayed(this, 1000L);
    }
  }
}
