/*
 * Runs when the user confirms the favorite dialog. It sets the playing flag on the entry at
 * playIndex, which the position-3 bulk add in LocalMp3ItemClickListener reads, then saves and
 * redraws the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class FavoriteConfirmListener implements DialogInterface.OnClickListener {
  final LocalMp3MenuClickListener menuListener;

  FavoriteConfirmListener(LocalMp3MenuClickListener menuListener) {
    super();
    this.menuListener = menuListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.menuListener.activity.mp3Files.get(this.menuListener.activity.playIndex).setPlaying(true);
    this.menuListener.activity.saveFileInfo();
    this.menuListener.activity.refreshList();
    this.menuListener.activity.updateSelection(true);
  }
}
