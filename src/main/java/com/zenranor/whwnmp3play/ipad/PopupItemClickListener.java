/*
 * Applies the preset at the tapped row position through applyPreset, passing the activity's
 * current rfftBandCount with it, then cancels panelHolderA.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Mp3PlayActivity activity;

  PopupItemClickListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Mp3PlayActivity playActivity = this.activity;
    int i = this.activity.rfftBandCount;
    Boolean.valueOf(false);
    playActivity.applyPreset(i, position);
    this.activity.panelHolderA.cancel();
  }
}
