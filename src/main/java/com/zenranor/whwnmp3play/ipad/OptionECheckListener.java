package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

import com.telnobex.model.Mp3VolumeInfo;

/**
 * Copies the checkbox into the selected item's optionE, which gates the neighbour branch in
 * BandSeekBarListener. It is ignored without a valid selection.
 */
final class OptionECheckListener implements CompoundButton.OnCheckedChangeListener {
  final Mp3MakeActivity activity;

  OptionECheckListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(activity.outputWave.items != null && activity.outputWave.items.size() > 0 && activity.outputWave.selectedIndex >= 0 && activity.outputWave.selectedIndex < activity.outputWave.items.size()) {
         ((Mp3VolumeInfo)activity.outputWave.items.get(activity.outputWave.selectedIndex)).params.optionE = isChecked;
      }

   }
}
