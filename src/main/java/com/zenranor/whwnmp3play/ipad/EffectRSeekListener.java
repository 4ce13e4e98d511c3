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
   * Echo time is written only when the drag ends, in tenths of the progress, so intermediate moves
   * dispatch nothing.
   */
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.playApp.mixParams.attackThreshold = seekBar.getProgress() / 10.0F;
    this.activity.dispatchPlayAction(32);
  }
}
