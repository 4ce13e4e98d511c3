package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class ResetDefaultsClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

  ResetDefaultsClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      // Without a valid selection nothing is reset, not even the seek bars.
      if(activity.outputWave.items != null && activity.outputWave.items.size() > 0 && activity.outputWave.selectedIndex >= 0 && activity.outputWave.selectedIndex < activity.outputWave.items.size()) {
         ((Mp3VolumeInfo)activity.outputWave.items.get(activity.outputWave.selectedIndex)).params.ratio = 0.6F;
         ((Mp3VolumeInfo)activity.outputWave.items.get(activity.outputWave.selectedIndex)).params.secondRatio = 0.5F;
         // The bars count in tenths, so 0.6 is progress 6 and 0.5 is progress 5.
         activity.ratioSeekBar.setProgress((int)(10.0F * 0.6F));
         activity.secondRatioSeekBar.setProgress((int)(10.0F * 0.5F));
      }

   }
}
