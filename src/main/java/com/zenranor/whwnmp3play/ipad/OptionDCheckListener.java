package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

import com.telnobex.model.Mp3VolumeInfo;

/**
 * Copies the checkbox into the selected item's optionD. The change is dropped when the list is
 * empty or the selection is out of range.
 */
final class OptionDCheckListener implements CompoundButton.OnCheckedChangeListener {
  final Mp3MakeActivity activity;

  OptionDCheckListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(activity.outputWave.items != null && activity.outputWave.items.size() > 0 && activity.outputWave.selectedIndex >= 0 && activity.outputWave.selectedIndex < activity.outputWave.items.size()) {
         ((Mp3VolumeInfo)activity.outputWave.items.get(activity.outputWave.selectedIndex)).params.optionD = isChecked;
      }

   }
}
