/*
 * Copies the check state of one option into iirMore of the selected segment. When the segment list
 * is null or empty, or selectedSegment is out of range, the change is not stored anywhere.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

import com.telnobex.model.Mp3VolumeInfo;

final class OptionDCheckListener implements CompoundButton.OnCheckedChangeListener {
  final Mp3MakeActivity activity;

  OptionDCheckListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 && activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.iirMore = isChecked;
      }

   }
}
