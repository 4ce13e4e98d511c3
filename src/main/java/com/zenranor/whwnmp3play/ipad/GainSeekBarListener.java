/*
 * Stores the gain seek bar's progress as preamp of the selected segment and shows it as a decibel
 * label offset by 12. The progress callback and the end of tracking do the same work, so the label
 * is current both during and after a drag.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

import com.telnobex.model.Mp3VolumeInfo;

final class GainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final Mp3MakeActivity activity;

  GainSeekBarListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // When no segment is selected, neither preamp nor the label changes.
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.preamp = progress;
         // The label is shifted but preamp keeps the raw progress: progress 15 shows "3 db",
         // progress 0 shows "-12 db".
         int gainDb = seekBar.getProgress() - 12;
         activity.preampText.setText((new StringBuilder(String.valueOf(gainDb))).append(" db").toString());
      }

   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
      int progress = seekBar.getProgress();
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.preamp = seekBar.getProgress();
         int gainDb = seekBar.getProgress() - 12;
         activity.preampText.setText((new StringBuilder(String.valueOf(gainDb))).append(" db").toString());
      }

   }
}
