/*
 * Opens the encoding mode list when its view is clicked and hands the chosen item to
 * ItemChosenDialogListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

final class ItemsDialogClickListener implements View.OnClickListener {
  final Mp3MakeActivity activity;
  private final String[] itemLabels;
  private final ArrayList sampleRates;
  private final ArrayList bitRates;
  private final String[] bitRateLabels;
  private final String[] sampleRateLabels;

  ItemsDialogClickListener(Mp3MakeActivity activity, String[] itemLabels, ArrayList sampleRates, ArrayList bitRates, String[] bitRateLabels, String[] sampleRateLabels) {
      this.activity = activity;
      this.itemLabels = itemLabels;
      this.sampleRates = sampleRates;
      this.bitRates = bitRates;
      this.bitRateLabels = bitRateLabels;
      this.sampleRateLabels = sampleRateLabels;
   }

   /**
    * A new dialog and listener are built on each click, but they receive the same label array,
    * lists and label arrays, so changes made by one choice carry into the next dialog.
    */
   public final void onClick(View view) {
      (new AlertDialog.Builder(activity)).setItems(itemLabels, new ItemChosenDialogListener(this, this.itemLabels, this.sampleRates, this.bitRates, this.bitRateLabels, this.sampleRateLabels)).show();
   }
}
