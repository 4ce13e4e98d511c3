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
    // Acts while recording or when idle; a click during playback alone is ignored.
    if ((this.activity.recording) || (!this.activity.playing))
    {
      this.activity.recordButton.resetState();
      this.activity.playButton.resetState();
      this.activity.deleteButton.resetState();
      if (this.activity.recording)
      {
        // While recording, each click flips recordPaused and swaps the button image and colour.
        if (this.activity.recordPaused)
        {
          this.activity.recordPaused = false;
          this.activity.recordButton.setImage(R.drawable.record_ok);
          this.activity.recordButton.setColor(-15305963);
        }
        else
        {
          this.activity.recordPaused = true;
          this.activity.recordButton.setImage(R.drawable.record_pause);
          this.activity.recordButton.setColor(-4824555);
          // Blocks the calling thread for 500 ms before the paused status text is set.
          try
          {
            Thread.sleep(500L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
          TextView statusText = this.activity.statusText;
          statusText.setText("暂停录音 " + Mp3RecordActivity.formatTime(this.activity.recordSeconds));
        }
      }
      else
      {
        this.activity.recordButton.setImage(R.drawable.record_ok);
        this.activity.recordButton.setColor(-15305963);
        // Otherwise a new recording starts and recordCount grows by one; a recordLevel from 10 to
        // 950 uses startRecordWithLevel, any other uses startRecord.
        this.activity.app.recordCount = (1 + this.activity.app.recordCount);
        if ((this.activity.app.recordLevel > 950) || (this.activity.app.recordLevel < 10))
          this.activity.startRecord();
        else
          this.activity.startRecordWithLevel();
      }
    }
  }
}
