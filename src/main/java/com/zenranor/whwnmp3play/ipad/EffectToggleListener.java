package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

/**
 * Applies the enabled toggle for whichever edit mode is active. The modes are tried in order
 * fade-in, gain, fade-out.
 */
final class EffectToggleListener implements View.OnClickListener {
   final Mp3MakeActivity activity;

   EffectToggleListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(this.activity.fadeInMode) {
         if(this.activity.effectToggle.isChecked()) {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeInEnabled = true;
            this.activity.effectToggle.setText("渐入有效");
         } else {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeInEnabled = false;
            this.activity.effectToggle.setText("渐入无效");
         }

         this.activity.fadeInCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.volumeInfos.get(this.activity.outputWave.selectedIndex)).fadeInEnabled);
         
         // Any toggle marks the project dirty, even if the value ended up unchanged.
         this.activity.modified = true;
      } else if(this.activity.gainMode) {
         if(this.activity.effectToggle.isChecked()) {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).gainEnabled = true;
            this.activity.effectToggle.setText("音量有效");
         } else {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).gainEnabled = false;
            this.activity.effectToggle.setText("音量无效");
         }

         this.activity.gainCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.volumeInfos.get(this.activity.outputWave.selectedIndex)).gainEnabled);
         this.activity.modified = true;
      } else if(this.activity.fadeOutMode){
         if(this.activity.effectToggle.isChecked()) {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeOutEnabled = true;
            this.activity.effectToggle.setText("淡出有效");
         } else {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeOutEnabled = false;
            this.activity.effectToggle.setText("淡出无效");
         }

         this.activity.fadeOutCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.volumeInfos.get(this.activity.outputWave.selectedIndex)).fadeOutEnabled);
         this.activity.modified = true;
      }

   }
}
