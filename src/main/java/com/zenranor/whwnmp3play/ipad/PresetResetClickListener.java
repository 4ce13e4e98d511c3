package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class PresetResetClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

  PresetResetClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   /**
    * The defaults 200 and 12 must agree across the fields, the bars and the item. The fields and
    * bars reset even without a valid selection.
    */
   public final void onClick(View view) {
      activity.attackValue = 200.0F;
      activity.releaseValue = 12.0F;
      activity.attackSeekBar.setProgress(200);
      activity.releaseSeekBar.setProgress(12);
      if(activity.outputWave.items != null && activity.outputWave.items.size() > 0 && activity.outputWave.selectedIndex >= 0 && activity.outputWave.selectedIndex < activity.outputWave.items.size()) {
         ((Mp3VolumeInfo)activity.outputWave.items.get(activity.outputWave.selectedIndex)).params.attack = 200;
         ((Mp3VolumeInfo)activity.outputWave.items.get(activity.outputWave.selectedIndex)).params.release = 12;
      }

   }
}
