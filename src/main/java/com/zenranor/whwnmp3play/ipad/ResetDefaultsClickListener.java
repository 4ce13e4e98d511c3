/*
 * Resets attackThreshold to 0.6 and releaseThreshold to 0.5 on the selected segment and moves the
 * two echo seek bars to match.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class ResetDefaultsClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

  ResetDefaultsClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.attackThreshold = 0.6F;
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.releaseThreshold = 0.5F;
         // Multiplying by 10 inverts the progress / 10 mapping used for these thresholds, so 0.6
         // becomes progress 6 and 0.5 becomes 5. The bars move only when a segment is selected.
         activity.echoTimeSeek.setProgress((int)(10.0F * 0.6F));
         activity.echoPreSeek.setProgress((int)(10.0F * 0.5F));
      }

   }
}
