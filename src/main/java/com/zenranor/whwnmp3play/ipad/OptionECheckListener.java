/*
 * Copies the check state into linkedBandsEnabled of the selected segment. BandSeekBarListener
 * reads this flag to decide whether dragging a band also moves its two neighbours. Nothing is
 * stored when no valid segment is selected.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

import com.telnobex.model.Mp3VolumeInfo;

final class OptionECheckListener implements CompoundButton.OnCheckedChangeListener {
  final Mp3MakeActivity activity;

  OptionECheckListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.linkedBandsEnabled = isChecked;
      }

   }
}
