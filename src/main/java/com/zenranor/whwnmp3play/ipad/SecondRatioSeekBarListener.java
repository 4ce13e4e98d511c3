/*
 * Maps its seek bar to progress / 10, kept as activity.secondRatio and as releaseThreshold of the
 * selected segment, during a drag and again when it ends.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class SecondRatioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final Mp3MakeActivity activity;

  SecondRatioSeekBarListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress 5 gives 0.5, the default ResetDefaultsClickListener restores; progress 0 gives 0.
      activity.secondRatio = 1.0F * (float)progress / 10.0F;
      // With no valid selected segment, only secondRatio changes.
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.releaseThreshold = activity.secondRatio;
      }

   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
      int progress = seekBar.getProgress();
      // The final progress is read from the bar, so the stored threshold matches where the drag
      // ended.
      activity.secondRatio = 1.0F * (float)progress / 10.0F;
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.releaseThreshold = activity.secondRatio;
      }

   }
}
