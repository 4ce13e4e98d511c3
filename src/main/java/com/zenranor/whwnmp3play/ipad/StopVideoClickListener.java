/*
 * If encodingActive is set, clears it and resets both play buttons to their play icons; otherwise
 * the click does nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class StopVideoClickListener
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  StopVideoClickListener(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  @Override
  public final void onClick(View paramView) {
	  if (!activity.encodingActive)
	      return;
      // With encodingActive cleared, the next click on either play listener takes its start
      // branch.
      activity.encodingActive = false;
      activity.outPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
      activity.outChoicePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chocie_play));
  }
}
