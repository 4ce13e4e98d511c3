/*
 * Builds and toggles the equalizer preset dialog in panelHolderA. Any earlier dialog is dismissed
 * first. A new ListChoiceDialog is then made from the preset name list that matches rfftBandCount,
 * handled by rfftPresetHelper and sized to two thirds of the display. It is placed at 4/3 of the
 * display width across and one third of its height down.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;

import com.garmetec.tool.DisplayUtil;

final class PopupMenuClickListener
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;

  PopupMenuClickListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Display display = this.activity.getWindowManager().getDefaultDisplay();
    int i = 2 * display.getWidth() / 3;
    int j = 2 * display.getHeight() / 3;
    // Dismissing first keeps a single preset dialog at a time. The choice below uses the 31-band
    // names for any count other than 6, 10, 15 or 25.
    if (this.activity.panelHolderA != null)
      this.activity.panelHolderA.dismiss();
    // the preset list depends on the current number of equalizer bands
    if (this.activity.rfftBandCount == 6)
      this.activity.panelHolderA = new ListChoiceDialog(this.activity, this.activity.presetNames6, this.activity.rfftPresetHelper, i, j);
    else if (this.activity.rfftBandCount == 10)
      this.activity.panelHolderA = new ListChoiceDialog(this.activity, this.activity.presetNames10, this.activity.rfftPresetHelper, i, j);
    else if (this.activity.rfftBandCount == 15)
      this.activity.panelHolderA = new ListChoiceDialog(this.activity, this.activity.presetNames15, this.activity.rfftPresetHelper, i, j);
    else if (this.activity.rfftBandCount == 25)
      this.activity.panelHolderA = new ListChoiceDialog(this.activity, this.activity.presetNames25, this.activity.rfftPresetHelper, i, j);
    else
      this.activity.panelHolderA = new ListChoiceDialog(this.activity, this.activity.presetNames31, this.activity.rfftPresetHelper, i, j);
    this.activity.rfftChoiceBtn.getTop();
    this.activity.rfftChoiceBtn.getHeight();
    new DisplayUtil();
    int n = 4 * display.getWidth() / 3;
    // Example: on a display 1080 wide and 1920 high, the dialog is placed at (1440, 640).
    int i1 = display.getHeight() / 3;
    this.activity.panelHolderA.setPosition(n, i1);
    if (this.activity.panelHolderA.isShowing())
      this.activity.panelHolderA.dismiss();
    else
      this.activity.panelHolderA.show();
  }
}
