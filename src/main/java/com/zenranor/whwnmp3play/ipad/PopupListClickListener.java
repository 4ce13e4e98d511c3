/*
 * Opens a list dialog of the given items under the anchor button, sized to two thirds of the
 * display's width and height; a null or empty list does nothing. On each click any earlier
 * panelHolderB is dismissed and replaced by a new ListChoiceDialog that uses the activity's
 * findListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;
import android.widget.Button;

import com.garmetec.tool.DisplayUtil;

import java.util.List;

final class PopupListClickListener
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;
  private final List items;
  private final Button anchor;

  PopupListClickListener(Mp3PlayActivity activity, List items, Button anchor)
  {
    this.activity = activity;
    this.items = items;
    this.anchor = anchor;
  }

  public final void onClick(View view)
  {
    if ((this.items != null) && (this.items.size() > 0))
    {
      if (this.activity.panelHolderB != null)
        this.activity.panelHolderB.dismiss();
      Display display = this.activity.getWindowManager().getDefaultDisplay();
      int i = 2 * display.getWidth() / 3;
      int j = 2 * display.getHeight() / 3;
      this.activity.panelHolderB = new ListChoiceDialog(this.activity, this.items, this.activity.findListener, i, j);
      // The y position is 10 pixels below the anchor's bottom edge. The x position is 4/3 of the
      // display width, for example 1440 on a display 1080 pixels wide.
      int k = 10 + (this.anchor.getTop() + this.anchor.getHeight());
      new DisplayUtil();
      int m = 4 * display.getWidth() / 3;
      this.activity.panelHolderB.setPosition(m, k);
      if (this.activity.panelHolderB.isShowing())
        this.activity.panelHolderB.dismiss();
      else
        this.activity.panelHolderB.show();
    }
  }
}
