/*
 * On click, zooms one view to level 99 across the full display width.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;

final class DisplayWidthClickListener implements View.OnClickListener {
   final Mp3MakeActivity activity;

   DisplayWidthClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Display display = this.activity.getWindowManager().getDefaultDisplay();
      // Indexes 0 to 4 are channel views; index 5 or above goes to the output wave instead.
      if(this.activity.currentChannelIndex < 5) {
         this.activity.channelViews[this.activity.currentChannelIndex].applyZoom(99, display.getWidth());
      }else {
         this.activity.outputWave.setZoom(99,display.getWidth());
      }

   }
}
