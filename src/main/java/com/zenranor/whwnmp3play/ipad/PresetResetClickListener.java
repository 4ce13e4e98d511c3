/*
 * Restores attackValue to 200 and releaseValue to 12 and moves the two bass seek bars to those
 * positions. It also writes bassBoost 200 and bassGain 12 into the selected segment.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class PresetResetClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;

  PresetResetClickListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      activity.attackValue = 200.0F;
      activity.releaseValue = 12.0F;
      activity.bassFreqSeek.setProgress(200);
      activity.bassValueSeek.setProgress(12);
      // The seek bars and activity fields change even when no valid segment is selected; only the
      // segment write is skipped.
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.bassBoost = 200;
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.bassGain = 12;
      }

   }
}
