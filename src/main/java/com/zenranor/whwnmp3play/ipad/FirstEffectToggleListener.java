/*
 * Copies a toggle's checked state into mixParams.iirMore and dispatches action 32 after each
 * change, the same code the other mix setting listeners send.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class FirstEffectToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final Mp3PlayActivity activity;

  FirstEffectToggleListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.activity.playApp.mixParams.iirMore = isChecked;
    this.activity.dispatchPlayAction(32);
  }
}
