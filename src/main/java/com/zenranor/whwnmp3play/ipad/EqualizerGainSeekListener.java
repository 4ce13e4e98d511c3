/*
 * While the preamp slider moves, its label shows progress minus 12 in dB, so progress 0 reads -12
 * db and 24 reads 12 db. On release the raw progress, not the offset value, goes into
 * mixParams.preamp and action 32 is dispatched.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class EqualizerGainSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final Mp3PlayActivity activity;

  EqualizerGainSeekListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    int i = -12 + seekBar.getProgress();
    this.activity.preampText.setText(i + " db");
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    seekBar.getProgress();
    int i = -12 + seekBar.getProgress();
    this.activity.preampText.setText(i + " db");
    this.activity.playApp.mixParams.preamp = seekBar.getProgress();
    this.activity.dispatchPlayAction(32);
  }
}
