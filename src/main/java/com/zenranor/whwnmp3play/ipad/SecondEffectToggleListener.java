/*
 * Copies the toggle's state into mixParams.linkedBandsEnabled, which makes
 * EqualizerBandSeekListener move neighbouring bands with each user drag, and dispatches action 32.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class SecondEffectToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final Mp3PlayActivity activity;

  SecondEffectToggleListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.activity.playApp.mixParams.linkedBandsEnabled = isChecked;
    this.activity.dispatchPlayAction(32);
  }
}
