/*
 * Each click only dispatches play action 6 to the activity; the listener keeps no state of its
 * own.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ModeSwitchClickListener2
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;

  ModeSwitchClickListener2(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.dispatchPlayAction(6);
  }
}
