/*
 * Sets bassFreqSeek to 200 and bassValueSeek to 12 and writes the same numbers directly to
 * bassBoost and bassGain, because setProgress from code raises no onStopTrackingTouch. Action 32
 * then applies them.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ReverbPresetClickListener
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;

  ReverbPresetClickListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.bassFreqSeek.setProgress(200);
    this.activity.bassValueSeek.setProgress(12);
    this.activity.playApp.mixParams.bassBoost = 200;
    this.activity.playApp.mixParams.bassGain = 12;
    this.activity.dispatchPlayAction(32);
  }
}
