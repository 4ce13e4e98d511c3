/*
 * Turns moves of the equalizer band seek bars into decibel gains for the selected segment and into
 * the level string drawn by rfftView. Starting a drag records the bar as activity.bandIndex. User
 * progress changes then write the new gain and update the band's text, and when linked bands are
 * on they pull the two neighbour bands along. The end of tracking stores the final value again and
 * redraws the curve. Progress p maps to 2*(p-10) db for storage and to p-10 for the drawn levels.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;
import android.widget.TextView;

import com.telnobex.model.Mp3VolumeInfo;

final class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final Mp3MakeActivity activity;

  BandSeekBarListener(Mp3MakeActivity activity) {
      this.activity = activity;
   }

   // 拖动进度条
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // SeekBar的ID减1即频段序号
      int id = seekBar.getId() - 1;
      // Bars next to bandIndex are the ones this listener moves itself through setProgress, so
      // their callbacks are dropped here.
      boolean notChangedSymmetric = true;
      // 因为左右对称处adjust值也会导致相应进度条变化
      if (id == activity.bandIndex - 1 || id == activity.bandIndex + 1)
        notChangedSymmetric = false;

      // Changes not made by the user, such as those from setProgress, leave the gains untouched.
      // So does any call while no valid segment is selected.
      if (!fromUser || !notChangedSymmetric || activity.outputWave.segments == null || activity.outputWave.segments.size() <= 0 ||
           activity.outputWave.selectedSegment < 0 ||
           activity.outputWave.selectedSegment >= activity.outputWave.segments.size()) {
         return;
      }

      // 带动中间频响线跟着变化
      String _filter = Integer.toString(activity.bandSeekBars[0].getProgress() - 10);
      // Builds a comma list of p-10 for each existing bar, starting from bar 0; bars at 0, 13 and
      // 7 give "-10,3,-3".
      for(int i = 1; i < activity.bandCount; ++i) {
         if(activity.bandSeekBars[i] != null) {
            int bandValue = activity.bandSeekBars[i].getProgress() - 10;
            String previous = String.valueOf(_filter);
            _filter = (new StringBuilder(previous)).append(",").append(Integer.toString(bandValue)).toString();
         }
      }

      activity.rfftView.setLevels(_filter);
      // For example, progress 13 gives 6 db and progress 0 gives -20 db. The value goes to
      // the selected band, the bar being dragged.
      float newDb = (progress - 10) * 2.0F;
      if(activity.outputWave.segments != null && activity.outputWave.segments.size() > 0 &&
               activity.outputWave.selectedSegment >= 0 && activity.outputWave.selectedSegment < activity.outputWave.segments.size()) {
         // The old gain is read before it is overwritten, because the linked step below moves
         // neighbours by the change, not by the new value.
         float oldDb = ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex];
         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex] = newDb;
         TextView dbText = activity.bandDbTexts[activity.bandIndex];
         String dbString = String.valueOf((progress - 10) * 2);
         dbText.setText((new StringBuilder(dbString)).append(" db").toString());
         if(((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.linkedBandsEnabled) {
            float db = newDb - oldDb;
            if(activity.bandIndex - 1 >= 0) {
               // Each neighbour moves by three quarters of the change and is clamped to -20..20
               // db. Raising a band from 0 to 4 db adds 3 db to a neighbour at 0, giving progress
               // (int)(3/2+10) = 11.
               float neighborDb = ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex - 1] + db * 0.75F;
               if(neighborDb > 20.0F) {
                  neighborDb = 20.0F;
               }

               if(neighborDb < -20.0F) {
                  neighborDb = -20.0F;
               }

               if(activity.outputWave.segments == null || activity.outputWave.segments.size() <= 0 ||
                        activity.outputWave.selectedSegment < 0 || activity.outputWave.selectedSegment >= activity.outputWave.segments.size()) {
                  return;
               }

               ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex - 1] = neighborDb;
               // The float is truncated to the bar's int progress, so 3 db becomes progress 11,
               // which reads back as 2 db.
               activity.bandSeekBars[activity.bandIndex - 1].setProgress((int)(neighborDb / 2.0F + 10.0F));
            }

            if(activity.bandIndex + 1 < activity.bandCount) {
               float neighborDb = ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex + 1] + db * 0.75F;
               if(neighborDb > 20.0F) {
                  neighborDb = 20.0F;
               }

               // Gains below -20 become -20; otherwise the value clamped at the top is kept,
               // giving the same range as the lower neighbour.
               float clampedDb = -20.0F;
               if(!(neighborDb < -20.0F)) {
                  clampedDb = neighborDb;
               }

               if(activity.outputWave.segments == null || activity.outputWave.segments.size() <= 0 ||
                        activity.outputWave.selectedSegment < 0 || activity.outputWave.selectedSegment >= activity.outputWave.segments.size()) {
                  return;
               }

               ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex + 1] = clampedDb;
               activity.bandSeekBars[activity.bandIndex + 1].setProgress((int)(clampedDb / 2.0F + 10.0F));
            }
         }

         ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex] = newDb;
      }

   }

   // 开始拖动进度条
   public final void onStartTrackingTouch(SeekBar seekBar) {
      // Ids are one above the band index, so the bar with id 1 is band 0.
      activity.bandIndex = seekBar.getId() - 1;
   }

   // 停止拖动进度条
   public final void onStopTrackingTouch(SeekBar seekBar) {
      activity.bandIndex = seekBar.getId() - 1 ;
      
      // Progress 15 stores 10 db here and writes "10 db" to the band's text.
      float db = 2 * (seekBar.getProgress() - 10);
      if(activity.outputWave.segments == null || activity.outputWave.segments.size() <= 0 || activity.outputWave.selectedSegment < 0 || activity.outputWave.
               selectedSegment >= activity.outputWave.segments.size()) {
         return;
      }
      
      ((Mp3VolumeInfo)activity.outputWave.segments.get(activity.outputWave.selectedSegment)).params.windowBuffer[activity.bandIndex] = db;
      
      // 改变文字显示
      int bandValue = 2 * (seekBar.getProgress() - 10);
      activity.bandDbTexts[activity.bandIndex].setText((new StringBuilder(String.valueOf(bandValue))).append(" db").toString());

      // The drawn levels are rebuilt from every bar after the stored gain, so neighbours moved
      // during the drag are included.
      String bandValues = Integer.toString(activity.bandSeekBars[0].getProgress() - 10);
      for(int i = 1; i < activity.bandCount; ++i) {
        if(activity.bandSeekBars[i] != null) {
           bandValue = activity.bandSeekBars[i].getProgress() - 10;
           bandValues = (new StringBuilder(String.valueOf(bandValues))).append(",").append(Integer.toString(bandValue)).toString();
        }
      }
      activity.rfftView.setLevels(bandValues);
    }
}
