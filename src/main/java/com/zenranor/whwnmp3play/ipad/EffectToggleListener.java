/*
 * Copies the volume panel's enable checkbox into the segment at editingIndex. The flag written is
 * fadeInEnabled, gainEnabled or fadeOutEnabled, depending on the active edit mode, and the
 * checkbox label is switched to match. The matching summary checkbox is then refreshed from the
 * segment at outputWave.selectedSegment, and outputModified is set. With no volume edit mode
 * active, a click changes nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class EffectToggleListener implements View.OnClickListener {
   final Mp3MakeActivity activity;

   EffectToggleListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(this.activity.editingVolIn) {
         if(this.activity.volChangeUseCheck.isChecked()) {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeInEnabled = true;
            this.activity.volChangeUseCheck.setText("渐入有效");
         } else {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeInEnabled = false;
            this.activity.volChangeUseCheck.setText("渐入无效");
         }

         // The write uses editingIndex but this read uses selectedSegment. The summary box
         // reflects the new state only when both indexes name the same segment.
         this.activity.volInCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(this.activity.outputWave.selectedSegment)).fadeInEnabled);
         
         this.activity.outputModified = true;
      } else if(this.activity.editingVolMix) {
         // Gain mode is tested before fade-out here, the reverse of the order in
         // EditConfirmListener.
         if(this.activity.volChangeUseCheck.isChecked()) {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).gainEnabled = true;
            this.activity.volChangeUseCheck.setText("音量有效");
         } else {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).gainEnabled = false;
            this.activity.volChangeUseCheck.setText("音量无效");
         }

         this.activity.volCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(this.activity.outputWave.selectedSegment)).gainEnabled);
         this.activity.outputModified = true;
      } else if(this.activity.editingVolOut){
         if(this.activity.volChangeUseCheck.isChecked()) {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeOutEnabled = true;
            this.activity.volChangeUseCheck.setText("淡出有效");
         } else {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeOutEnabled = false;
            this.activity.volChangeUseCheck.setText("淡出无效");
         }

         // A change is marked even if the box ends up in its earlier state.
         this.activity.volOutCheck.setChecked(((Mp3VolumeInfo) this.activity.outputWave.segments.get(this.activity.outputWave.selectedSegment)).fadeOutEnabled);
         this.activity.outputModified = true;
      }

   }
}
