/*
 * Refreshes the recording status, time label and file name from durationMs once per second. It
 * reposts itself on mainHandler while app.isPcmRunning is true, and the first check that finds it
 * stopped ends the loop without reposting.
 */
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

  public final void run()
  {
    if (this.activity.app.isPcmRunning())
    {
      TextView statusText = this.activity.footerName;
      statusText.setText("正在录音 " + Mp3RecordActivity.formatDuration(this.activity.durationMs));
      TextView timeText = this.activity.recordTimeText;
      timeText.setText(Mp3RecordActivity.formatDuration(this.activity.durationMs));
      this.activity.footerInfo.setText("录音文件: " + this.activity.recordTitle);
      this.activity.mainHandler.postDelayed(this, 1000L);
    }
  }
}
