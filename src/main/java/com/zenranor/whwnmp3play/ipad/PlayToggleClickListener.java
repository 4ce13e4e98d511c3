/*
 * When the PCM player is not running, a click dispatches action 1, sets the receiver's autoPlay
 * flag and switches the play button to icon type 1. Otherwise it only dispatches action 2.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayToggleClickListener
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;

  PlayToggleClickListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (!this.activity.playApp.isPcmRunning())
    {
      this.activity.dispatchPlayAction(1);
      this.activity.myReceiver.autoPlay = true;
      this.activity.playButton.setIconType(1);
      return;
    }
    this.activity.dispatchPlayAction(2);
  }
}
