/*
 * Clears every check mark in LocalSaveActivity and shows a no-selection status text. It then
 * re-sets the adapter so the list redraws its checkboxes from the new states.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class DeselectAllClickListener implements View.OnClickListener {
  final LocalSaveActivity activity;

  DeselectAllClickListener(LocalSaveActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    for(int i = 0; i < this.activity.songs.size(); i++) {
      this.activity.checkStates.set(i, false);
    }
    String strSel = "不选择任何MP3音频文件";
    this.activity.statusText.setText(strSel);
    this.activity.listView.setAdapter(this.activity.adapter);
  }
}
