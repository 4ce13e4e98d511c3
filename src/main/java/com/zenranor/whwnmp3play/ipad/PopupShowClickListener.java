/*
 * Rebuilds and shows the preset list popup for the current band count each time its view is
 * clicked, replacing any popup the activity already holds.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;

import com.garmetec.tool.DisplayUtil;

final class PopupShowClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

 PopupShowClickListener(Mp3MakeActivity activity)
 {
   this.activity = activity;
 }

 public final void onClick(View view)
 {
   Display display = activity.getWindowManager().getDefaultDisplay();
   // The dialog is built at two thirds of the display; for example, 1200 by 800 gives 800 by 533.
   int popupWidth = display.getWidth() * 2 / 3;
   int popupHeight = display.getHeight() * 2 / 3;

   if (activity.funccd != null) {
     activity.funccd.dismiss();
   }

   // Band counts 6, 10, 15 and 25 pick their own preset name list; any other count uses the
   // 31-band list.
   if (activity.bandCount == 6)
     activity.funccd = new ListChoiceDialog(activity, activity.presetNames6, activity.presetStore, popupWidth, popupHeight);
   else if (activity.bandCount == 10)
     activity.funccd = new ListChoiceDialog(activity, activity.presetNames10, activity.presetStore, popupWidth, popupHeight);
   else if (activity.bandCount == 15)
     activity.funccd = new ListChoiceDialog(activity, activity.presetNames15, activity.presetStore, popupWidth, popupHeight);
   else if (activity.bandCount == 25)
     activity.funccd = new ListChoiceDialog(activity, activity.presetNames25, activity.presetStore, popupWidth, popupHeight);
   else {
     activity.funccd = new ListChoiceDialog(activity, activity.presetNames31, activity.presetStore, popupWidth, popupHeight);
   }

   int popupLeft = activity.rfftChoiceButton.getTop();
   int popupTop = activity.rfftChoiceButton.getHeight();

   new DisplayUtil();
   // The position is then set from four thirds of the width and one third of the height: 1200 by
   // 800 gives 1600 and 266.
   popupWidth = display.getWidth() * 4 / 3;
   popupHeight = display.getHeight() / 3;
   activity.funccd.setPosition(popupWidth, popupHeight);

   if (activity.funccd.isShowing())
   {
     activity.funccd.dismiss();
   }
   else
   {
     activity.funccd.show();
   }
}
}
