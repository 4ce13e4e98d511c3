/*
 * Cancels the save screen by returning result code 10004 with an empty intent, the same code
 * SaveConfirmClickListener returns when nothing is checked, then finishes.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class SaveCancelClickListener implements View.OnClickListener {
  final LocalSaveActivity activity;

  SaveCancelClickListener(LocalSaveActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent data = new Intent();
    this.activity.setResult(10004, data);
    System.out.println("send ret RESULT_CODE3 all size=" + this.activity.songs.size());
    this.activity.finish();
  }
}
