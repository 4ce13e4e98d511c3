/*
 * Writes the slider's raw progress into mixParams.bassGain and dispatches action 32 only when a
 * drag ends, so intermediate moves change nothing. ReverbPresetClickListener sets the same field
 * to 12.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class ReverbDecaySeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final Mp3PlayActivity activity;

  ReverbDecaySeekListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.playApp.mixParams.bassGain = seekBar.getProgress();
    this.activity.dispatchPlayAction(32);
  }
}
