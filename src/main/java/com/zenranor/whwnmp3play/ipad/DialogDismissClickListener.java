/*
 * Dialog button listener that ends the activity's make mode on any press, whatever button index it
 * receives.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
  final Mp3MakeActivity activity;

  DialogDismissClickListener(Mp3MakeActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
     activity.exitMakeMode();
  }
}
