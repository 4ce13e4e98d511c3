/*
 * Confirms whichever edit panel is open and then closes it. Only the first set flag is handled,
 * checked in the order editingVolIn, editingMixParams, editingVolOut, editingVolMix. For the
 * volume panels it compares the segment's current values with savedEnabled and savedParam1, plus
 * savedParam2 for gain. It calls applyVolume and redraws only when something differs. It then
 * hides volChangeLayout, re-enables outputWave and sets outputModified. The mix panel is only
 * hidden here and does not set outputModified.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

import com.telnobex.model.Mp3VolumeInfo;

final class EditConfirmListener implements View.OnClickListener {
   final Mp3MakeActivity activity;

   EditConfirmListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(this.activity.editingVolIn) {
         // A changed enable flag or a changed fade-in length triggers applyVolume. If both still
         // match the saved values, the segment is not reapplied and no redraw happens.
         if(this.activity.savedEnabled != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeInEnabled || this.activity.savedParam1 != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeInMs) {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).applyVolume();
            this.activity.outputWave.redraw();
         }

         // Clearing the flag ends fade-in mode, so the next confirm is routed by whichever other
         // flag is set.
         this.activity.editingVolIn = false;
         this.activity.volChangeLayout.setVisibility(View.INVISIBLE);
         this.activity.outputWave.setEnabled(true);
         this.activity.outputModified = true;
      } else if(this.activity.editingMixParams) {
         this.activity.editingMixParams = false;
         this.activity.mixChangeLayout.setVisibility(View.INVISIBLE);
         this.activity.outputWave.setEnabled(true);
      } else if (this.activity.editingVolOut){
          
          if(this.activity.savedEnabled != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeOutEnabled || this.activity.savedParam1 != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).fadeOutMs) {
             ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).applyVolume();
             this.activity.outputWave.redraw();
          }

          this.activity.editingVolOut = false;
          this.activity.volChangeLayout.setVisibility(View.INVISIBLE);
          this.activity.outputWave.setEnabled(true);
          this.activity.outputModified = true;
          
          
      }else if (this.activity.editingVolMix) {
         // Gain mode compares two values: savedParam1 against bassGain and savedParam2 against
         // trebleGain, along with the enable flag.
         if(this.activity.savedEnabled != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).gainEnabled || this.activity.savedParam1 != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).bassGain || 
                 this.activity.savedParam2 != ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).trebleGain) {
            ((Mp3VolumeInfo)this.activity.outputWave.segments.get(this.activity.editingIndex)).applyVolume();
            this.activity.outputWave.redraw();
         }

         this.activity.editingVolMix = false;
         this.activity.volChangeLayout.setVisibility(View.INVISIBLE);
         this.activity.outputWave.setEnabled(true);
         this.activity.outputModified = true;
      }

   }
}
