/*
 * Maps its seek bar to a ratio of progress / 10. The ratio is stored on the activity and as
 * attackThreshold of the selected segment, during a drag and again when it ends.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class RatioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final Mp3MakeActivity activity;

  RatioSeekBarListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress 6 gives 0.6, the threshold value ResetDefaultsClickListener restores.
      activity.ratio = 1.0F * (float)progress / 10.0F;
      // With no valid selected segment, only activity.ratio changes.
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.attackThreshold = activity.ratio;
      }

   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
      int progress = seekBar.getProgress();
      // The end of tracking reads the bar again, so the stored value matches its final position.
      activity.ratio = 1.0F * (float)progress / 10.0F;
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.attackThreshold = activity.ratio;
      }

   }
}
