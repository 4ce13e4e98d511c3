/*
 * Finishes the owning AskmeActivity whenever the view this listener is attached to is clicked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  final AskmeActivity activity;

  CloseClickListener(AskmeActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
