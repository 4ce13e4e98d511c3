package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

/**
 * Confirms and closes the active editor. The modes are tried in order fade-in, detail panel,
 * fade-out, gain.
 */
final class EditConfirmListener implements View.OnClickListener {
   final Mp3MakeActivity activity;

   EditConfirmListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(this.activity.fadeInMode) {
         // Compares against the snapshot taken when editing began. The volume is re-applied and
         // redrawn only if the flag or value changed.
         if(this.activity.originalEnabled != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeInEnabled || this.activity.originalValue != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeInMs) {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).applyVolume();
            this.activity.outputWave.refreshWave();
         }

         this.activity.fadeInMode = false;
         // 4 equals View.INVISIBLE.
         this.activity.editBar.setVisibility(4);
         this.activity.outputWave.setEnabled(true);
         this.activity.modified = true;
      } else if(this.activity.detailOpen) {
         // Closing the detail panel applies no volume and does not mark the project modified.
         this.activity.detailOpen = false;
         this.activity.detailPanel.setVisibility(4);
         this.activity.outputWave.setEnabled(true);
      } else if (this.activity.fadeOutMode){
          
          if(this.activity.originalEnabled != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeOutEnabled || this.activity.originalValue != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).fadeOutMs) {
             ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).applyVolume();
             this.activity.outputWave.refreshWave();
          }

          this.activity.fadeOutMode = false;
          this.activity.editBar.setVisibility(4);
          this.activity.outputWave.setEnabled(true);
          this.activity.modified = true;
          
          
      }else if (this.activity.gainMode) {
         // Gain also compares the right-channel value, since either side can change.
         if(this.activity.originalEnabled != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).gainEnabled || this.activity.originalValue != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).bassGain || 
                 this.activity.originalRightValue != ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).trebleGain) {
            ((Mp3VolumeInfo)this.activity.outputWave.volumeInfos.get(this.activity.editIndex)).applyVolume();
            this.activity.outputWave.refreshWave();
         }

         this.activity.gainMode = false;
         this.activity.editBar.setVisibility(4);
         this.activity.outputWave.setEnabled(true);
         this.activity.modified = true;
      }

   }
}
