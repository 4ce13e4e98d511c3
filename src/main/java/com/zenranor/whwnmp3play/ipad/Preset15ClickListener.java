package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Switches to fifteen bands. A repeat click while fifteen are active changes nothing.
 */
final class Preset15ClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

  Preset15ClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(activity.bandCount != 15) {
         activity.bandCount = 15;
         activity.subIndex = 0;
         Boolean.valueOf(true);
         Mp3MakeActivity.access$2900(activity, 15, 0);
         // Rates under 11000 fall back to 44100, e.g. 8000 becomes 44100. Higher rates pass
         // through as they are.
         if(activity.inputRate < 11000) {
            Mp3MakeActivity.access$8200(activity, 44100, activity.bandCount);
         } else {
            Mp3MakeActivity.access$8200(activity, activity.inputRate, activity.bandCount);
         }

         Boolean.valueOf(true);
         Mp3MakeActivity.access$2900(activity, 15, 0);
      }

   }
}
