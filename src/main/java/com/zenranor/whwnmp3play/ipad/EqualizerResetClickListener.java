/*
 * Puts the two effect sliders back at progress 6 and 5 and sets attackThreshold 0.6 and
 * releaseThreshold 0.5, which matches progress/10. Action 32 is then dispatched.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class EqualizerResetClickListener
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;

  EqualizerResetClickListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.echoTimeSeek.setProgress(6);
    this.activity.echoPreSeek.setProgress(5);
    this.activity.playApp.mixParams.attackThreshold = 0.6F;
    this.activity.playApp.mixParams.releaseThreshold = 0.5F;
    this.activity.dispatchPlayAction(32);
  }
}
