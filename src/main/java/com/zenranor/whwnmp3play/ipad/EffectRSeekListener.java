package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class EffectRSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final Mp3PlayActivity activity;

  EffectRSeekListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  /**
   * Echo time is written only when the drag ends, as the raw progress value, so intermediate moves
   * dispatch nothing.
   */
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.playApp.settings.echoTime = seekBar.getProgress();
    this.activity.dispatchPlayAction(32);
  }
}
