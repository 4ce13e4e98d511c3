/*
 * Starts playback of the tapped playlist row. It enables autoPlay, stores the row as currentIndex
 * and sends two action codes chosen by sourceType. It then resets the progress slider and cancels
 * panelHolderB.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

final class PlaylistItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final Mp3PlayActivity activity;

  PlaylistItemClickListener2(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.myReceiver.autoPlay = true;
    this.activity.currentIndex = position;
    // Types 999999 and 999990 both send 5 then 1, 999998 sends 402 then 401, and 999997 sends 501
    // then 500. Any other type sends 22 then 1.
    if (this.activity.sourceType == 999999)
    {
      this.activity.dispatchPlayAction(5);
      this.activity.dispatchPlayAction(1);
    }
    else if (this.activity.sourceType == 999998)
    {
      this.activity.dispatchPlayAction(402);
      this.activity.dispatchPlayAction(401);
    }
    else if (this.activity.sourceType == 999997)
    {
      this.activity.dispatchPlayAction(501);
      this.activity.dispatchPlayAction(500);
    }
    else if (this.activity.sourceType == 999990)
    {
      this.activity.dispatchPlayAction(5);
      this.activity.dispatchPlayAction(1);
    }
    else
    {
      this.activity.dispatchPlayAction(22);
      this.activity.dispatchPlayAction(1);
    }
    this.activity.progressSeek.setProgress(0);
    this.activity.panelHolderB.cancel();
  }
}
