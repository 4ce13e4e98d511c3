/*
 * Applies a choice from the encoding mode list. It records the mode and refills the shared sample
 * rate and bit rate lists from AudioTables for that mode. It then keeps or replaces the current
 * sample rate and bit rate, rewrites the label arrays and saves the settings. The lists and label
 * arrays are the same objects that ItemsDialogClickListener holds, so each later dialog sees the
 * updated contents.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;

import java.util.ArrayList;

final class ItemChosenDialogListener implements DialogInterface.OnClickListener {
  final ItemsDialogClickListener owner;
  private final String[] itemLabels;
  private final ArrayList sampleRates;
  private final ArrayList bitRates;
  private final String[] bitRateLabels;
  private final String[] sampleRateLabels;

  ItemChosenDialogListener(ItemsDialogClickListener owner, String[] itemLabels, ArrayList sampleRates, ArrayList bitRates, String[] bitRateLabels, String[] sampleRateLabels) {
      this.owner = owner;
      this.itemLabels = itemLabels;
      this.sampleRates = sampleRates;
      this.bitRates = bitRates;
      this.bitRateLabels = bitRateLabels;
      this.sampleRateLabels = sampleRateLabels;
   }

   public final void onClick(DialogInterface dialog, int which) {
      owner.activity.modeButton.setText((new StringBuilder(String.valueOf(itemLabels[which]))).append("\u7f16\u7801").toString());
      // makeMode must be set first, since every table lookup below indexes AudioTables by it.
      owner.activity.appContext.makeMode = which;
      sampleRates.clear();
      bitRates.clear();

      int index;
      // Three sample rates are read, columns 0 to 2 of the mode's row.
      for(index = 0; index < 3; ++index) {
         sampleRates.add(Integer.valueOf(AudioTables.sampleRateTable[owner.activity.appContext.makeMode][index]));
      }

      // Fourteen bit rates come from columns 1 to 14 of row 2 for the mode; column 0 is skipped.
      for(index = 1; index < 15; ++index) {
         bitRates.add(Integer.valueOf(AudioTables.bitrateTable[owner.activity.appContext.makeMode][2][index]));
      }

      index = 0;

      // keep the current sample rate only if the chosen format supports it
      boolean sampleRateFound;
      // Stops at the first matching column; index reaching 3 means no match.
      while(true) {
         sampleRateFound = false;
         if(index < 3) {
            if(owner.activity.appContext.makeSample != AudioTables.sampleRateTable[owner.activity.appContext.makeMode][index]) {
               ++index;
               continue;
            }

            sampleRateFound = true;
         }
         break;
      }

      if(sampleRateFound) {
         owner.activity.sampleRateButton.setText((new StringBuilder(String.valueOf(owner.activity.appContext.makeSample))).append("Hz\u91c7\u6837\u7387").toString());
      } else {
         // An unsupported sample rate falls back to column 0 of the mode's row.
         owner.activity.appContext.makeSample = AudioTables.sampleRateTable[owner.activity.appContext.makeMode][0];
         owner.activity.sampleRateButton.setText((new StringBuilder(String.valueOf(owner.activity.appContext.makeSample))).append("Hz\u91c7\u6837\u7387").toString());
      }

      index = 1;

      // keep the current bit rate only if the chosen format supports it
      boolean bitRateFound;
      while(true) {
         bitRateFound = false;
         if(index < 15) {
            if(owner.activity.appContext.makeSpeed == AudioTables.bitrateTable[owner.activity.appContext.makeMode][2][index]) {
               bitRateFound = true;
               break;
            }

            ++index;
            continue;
         }
         break;
      }

      if(bitRateFound) {
         owner.activity.speedButton.setText((new StringBuilder(String.valueOf(owner.activity.appContext.makeSpeed))).append("Kbps\u901f\u7387").toString());
      } else {
         // An unsupported bit rate falls back to column 1, the first one offered in the list.
         owner.activity.appContext.makeSpeed = AudioTables.bitrateTable[owner.activity.appContext.makeMode][2][1];
         owner.activity.speedButton.setText((new StringBuilder(String.valueOf(owner.activity.appContext.makeSpeed))).append("Kbps\u901f\u7387").toString());
      }

      // The label arrays are written in place and must hold at least 14 bit rate entries and 3
      // sample rate entries.
      for(index = 0; index < bitRates.size(); ++index) {
         bitRateLabels[index] = (new StringBuilder(String.valueOf(Integer.toString(((Integer)bitRates.get(index)).intValue())))).append("Kbps\u901f\u7387").toString();
      }

      for(index = 0; index < sampleRates.size(); ++index) {
         sampleRateLabels[index] = (new StringBuilder(String.valueOf(Integer.toString(((Integer)sampleRates.get(index)).intValue())))).append("Hz\u91c7\u6837\u7387").toString();
      }

      // Saving happens after both values are settled. The activity's sampleRate and channelCount
      // are then copied from the stored settings.
      owner.activity.appContext.saveMakePrefs();
      owner.activity.sampleRate = owner.activity.appContext.makeSample;
      owner.activity.channelCount = owner.activity.appContext.makeChannels;
   }
}
