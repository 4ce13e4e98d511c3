/*
 * Keeps the attack value and the selected segment's bass boost in step with one seek bar. Both the
 * live progress callback and the end of tracking copy the progress into two places: as a float
 * into the activity's attackValue, and as an int into bassBoost of the segment at
 * outputWave.selectedSegment.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class AttackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final Mp3MakeActivity activity;

  AttackSeekBarListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      activity.attackValue = 1.0F * (float)progress;
      // Only the activity field changes when the segment list is null or empty, or when
      // selectedSegment is out of range, for example -1.
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.bassBoost = progress;
      }

   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
      int progress = seekBar.getProgress();
      activity.attackValue = 1.0F * (float)progress;
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.bassBoost = seekBar.getProgress();
      }

   }
}
