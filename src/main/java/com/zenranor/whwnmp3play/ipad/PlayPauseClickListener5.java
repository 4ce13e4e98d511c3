/*
 * Toggles the activity's sliding layout on click, choosing animateOpen or animateClose from what
 * isMenuOpen reports; the early return keeps both from running.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayPauseClickListener5
  implements View.OnClickListener
{
  final Mp3PlayActivity activity;

  PlayPauseClickListener5(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (this.activity.slidingLayout.isMenuOpen())
    {
      this.activity.slidingLayout.animateOpen();
      return;
    }
    this.activity.slidingLayout.animateClose();
  }
}
