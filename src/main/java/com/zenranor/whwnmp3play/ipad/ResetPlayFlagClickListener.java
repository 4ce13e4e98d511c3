/*
 * Clears the activity's playbackRunning flag on click. The two play listeners clear this same flag
 * before sleeping a second and starting anew.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ResetPlayFlagClickListener
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  ResetPlayFlagClickListener(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  public final void onClick(View paramView)
  {
	  activity.playbackRunning = false;
  }
}
