/*
 * On dialog confirm, copies the selection held by the given ChoiceClickListener into the
 * activity's currentTab and then rebuilds the activity's file list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class ConfirmDialogClickListener
  implements DialogInterface.OnClickListener
{
  final Mp3MakeActivity activity;
  private final ChoiceClickListener settings;

  ConfirmDialogClickListener(Mp3MakeActivity paramMp3MakeActivity, ChoiceClickListener paramChoiceClickListener)
  {
    activity = paramMp3MakeActivity;
    settings = paramChoiceClickListener;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    activity. currentTab = settings.getSelected();
    activity.refreshFileListView();
  }
}
