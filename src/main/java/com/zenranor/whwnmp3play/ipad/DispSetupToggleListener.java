/*
 * Copies a switch's checked state into app.lockControl and calls saveSettings only when the value
 * changes, so repeated identical events do not save again.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class DispSetupToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final DispSetupActivity activity;

  DispSetupToggleListener(DispSetupActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (isChecked != this.activity.app.lockControl)
    {
      this.activity.app.lockControl = isChecked;
      this.activity.saveSettings();
    }
  }
}
