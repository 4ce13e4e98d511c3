/*
 * Drives the equalizer band sliders. A slider's view id minus one is its band index, which is
 * stored in frameCursor when a drag starts or stops. Progress p maps to a gain of (p-10)*2 dB in
 * mixParams.windowBuffer. All band positions are joined into a comma list of p-10 values for
 * rfftSizeView. When linkedBandsEnabled is set, a user move also shifts the two neighbouring bands
 * by three quarters of the change, limited to ±20 dB. Action 32 is sent only in
 * onStopTrackingTouch.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;
import android.widget.TextView;

final class EqualizerBandSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final Mp3PlayActivity activity;

  EqualizerBandSeekListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    float f = -20.0F;
    int i = seekBar.getId() - 1;
    // the neighbours of the current band are moved by the code below and are skipped here
    if ((i != this.activity.frameCursor - 1) && (i != this.activity.frameCursor + 1))
    {
      // The level string starts at band 0 and leaves out null slider slots. Progress values 13 and
      // 8 give "3,-2".
      String str = Integer.toString(this.activity.bandSeeks[0].getProgress() - 10);
      for (int j = 1; j < this.activity.rfftBandCount; j++)
      {
        if (this.activity.bandSeeks[j] != null)
        {
          int k = this.activity.bandSeeks[j].getProgress() - 10;
          str = str + "," + Integer.toString(k);
        }
      }
      this.activity.rfftSizeView.setLevels(str);
      // Moves made by code (restored gains, presets) keep the gains they set themselves.
      if (!fromUser)
        return;
      // Example: progress 14 gives f1 = 8 dB. If the band held 2 dB, the change f2 is 6 dB.
      float f1 = (progress - 10) * 2.0F;
      float f2 = f1 - this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor];
      // The value goes to the band at frameCursor, which onStartTrackingTouch sets to the slider
      // now moving.
      this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor] = f1;
      TextView label = this.activity.bandDbLabels[this.activity.frameCursor];
      label.setText((progress - 10) * 2 + " db");
      if (this.activity.playApp.mixParams.linkedBandsEnabled)
      {
        if (this.activity.frameCursor - 1 >= 0)
        {
          // A neighbour moves by 0.75 of the change. A 6 dB change on a neighbour at 0 dB gives
          // 4.5 dB, and its slider is set to (int)(4.5/2+10) = 12. The slider therefore shows a
          // rounded value while windowBuffer keeps 4.5.
          float f3 = f2 * 0.75F + this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor - 1];
          if (f3 > 20.0F)
            f3 = 20.0F;
          if (f3 < -20.0F)
            f3 = -20.0F;
          this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor - 1] = f3;
          this.activity.bandSeeks[this.activity.frameCursor - 1].setProgress((int)(f3 / 2.0F + 10.0F));
        }
        if (this.activity.frameCursor + 1 < this.activity.rfftBandCount)
        {
          float f3 = f2 * 0.75F + this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor + 1];
          if (f3 > 20.0F)
            f3 = 20.0F;
          // A value below -20 leaves f at its initial -20, which is how the lower limit is applied
          // on this side.
          if (!(f3 < -20.0F))
            f = f3;
          this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor + 1] = f;
          this.activity.bandSeeks[this.activity.frameCursor + 1].setProgress((int)(f / 2.0F + 10.0F));
        }
      }
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    this.activity.frameCursor = (-1 + seekBar.getId());
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.frameCursor = (-1 + seekBar.getId());
    // The final gain is written again from the slider position, so the stored value matches the
    // slider after any intermediate updates; action 32 then applies it.
    float f = 2.0F * (seekBar.getProgress() - 10);
    this.activity.playApp.mixParams.windowBuffer[this.activity.frameCursor] = f;
    this.activity.dispatchPlayAction(32);
    int i = (seekBar.getProgress() - 10) * 2;
    this.activity.bandDbLabels[this.activity.frameCursor].setText(i + " db");
    String str = Integer.toString(-10 + this.activity.bandSeeks[0].getProgress());
    for (int j = 1; j < this.activity.rfftBandCount; j++)
    {
      if (this.activity.bandSeeks[j] != null)
      {
        int k = -10 + this.activity.bandSeeks[j].getProgress();
        str = str + "," + Integer.toString(k);
      }
    }
    this.activity.rfftSizeView.setLevels(str);
  }
}
