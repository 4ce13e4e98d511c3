/*
 * Closes the setup screen when its view is clicked, returning result code 10002 with an empty
 * Intent to the activity that started it.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class CloseSetupClickListener
  implements View.OnClickListener
{
  final DispSetupActivity activity;

  CloseSetupClickListener(DispSetupActivity paramDispSetupActivity)
  {
    activity = paramDispSetupActivity;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    activity.setResult(10002, localIntent);
    activity.finish();
  }
}
