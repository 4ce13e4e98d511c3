/*
 * Keeps releaseValue and bassGain of the selected segment equal to the seek bar's progress,
 * updating them on every change and again when tracking stops.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class ReleaseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final Mp3MakeActivity activity;

  ReleaseSeekBarListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The float field and the int segment value hold the same number; progress 12 gives 12.0 and
      // 12, the values PresetResetClickListener restores.
      activity.releaseValue = 1.0F * (float)progress;
      // Without a valid selected segment, only releaseValue changes.
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.bassGain = progress;
      }

   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
      int progress = seekBar.getProgress();
      // Reads the final position, so the stored values match where the drag ended.
      activity.releaseValue = 1.0F * (float)progress;
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.bassGain = seekBar.getProgress();
      }

   }
}
