/*
 * Drives the record button. Nothing happens while playing without recording; in every other case
 * the press state of the three buttons is reset first. While recording, a click toggles the paused
 * flag and sets the matching icon and colour. When idle, a click starts a new recording.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.TextView;

final class RecordPauseClickListener
  implements View.OnClickListener
{
  final Mp3RecordActivity activity;

  RecordPauseClickListener(Mp3RecordActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if ((this.activity.recording) || (!this.activity.playing))
    {
      this.activity.recordButton.updatePressState(false);
      this.activity.stopButton.updatePressState(false);
      this.activity.deleteButton.updatePressState(false);
      if (this.activity.recording)
      {
        if (this.activity.paused)
        {
          // Resuming only clears paused and restores the record icon and base colour.
          this.activity.paused = false;
          this.activity.recordButton.setIconRes(R.drawable.record_ok);
          this.activity.recordButton.setBaseColor(-15305963);
        }
        else
        {
          this.activity.paused = true;
          this.activity.recordButton.setIconRes(R.drawable.record_pause);
          this.activity.recordButton.setBaseColor(-4824555);
          // The click thread waits 500 ms before writing the paused status with the elapsed
          // durationMs. An interrupt only prints its stack trace, and the text is still set.
          try
          {
            Thread.sleep(500L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
          TextView statusText = this.activity.footerName;
          statusText.setText("暂停录音 " + Mp3RecordActivity.formatDuration(this.activity.durationMs));
        }
      }
      else
      {
        this.activity.recordButton.setIconRes(R.drawable.record_ok);
        this.activity.recordButton.setBaseColor(-15305963);
        // Otherwise a new recording starts and app.counter grows by one; an encode benchmark time
        // (testEnTime) from 10 to 950 uses startRecordThreadsFast, any other startRecordThreads.
        this.activity.app.counter = (1 + this.activity.app.counter);
        if ((this.activity.app.testEnTime > 950) || (this.activity.app.testEnTime < 10))
          this.activity.startRecordThreads();
        else
          this.activity.startRecordThreadsFast();
      }
    }
  }
}
