/*
 * Checks every song in LocalSaveActivity and puts the song count into the status text. It then
 * re-sets the adapter so every row redraws with the new check states.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
  final LocalSaveActivity activity;

  SelectAllClickListener(LocalSaveActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    for(int i = 0; i < this.activity.songs.size(); i++) {
      this.activity.checkStates.set(i, true);
    }
    String strSel = "选择" + this.activity.songs.size() + "个MP3音频文件";
    this.activity.statusText.setText(strSel);
    this.activity.listView.setAdapter(this.activity.adapter);
  }
}
