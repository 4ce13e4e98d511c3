/*
 * Switches the equalizer to 25 bands when it isn't already, resetting the current preset to 0.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class Preset25ClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

  Preset25ClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(activity.bandCount != 25) {
         activity.bandCount = 25;
         activity.currentPreset = 0;
         Boolean.valueOf(true);
         activity.applyPreset(25, 0);
         // Sliders are built for 44100 Hz when the stored sample rate is below 11000. Preset 0 is
         // applied again once the new sliders exist.
         if(activity.sampleRate < 11000) {
            activity.buildBandSliders(44100, activity.bandCount);
         } else {
            activity.buildBandSliders(activity.sampleRate, activity.bandCount);
         }

         Boolean.valueOf(true);
         activity.applyPreset(25, 0);
      }

   }
}
