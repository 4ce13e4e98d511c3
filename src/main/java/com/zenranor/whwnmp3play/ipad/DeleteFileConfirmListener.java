/*
 * Runs when the user confirms deleting one song. After sending command 3 to the service, it
 * deletes the audio file and its lyrics file if they exist. It then removes the entry at playIndex
 * from mp3Files, renumbers positions, and saves and redraws the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import java.io.File;

final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
  final LocalMp3MenuClickListener menuListener;

  DeleteFileConfirmListener(LocalMp3MenuClickListener menuListener) {
    super();
    this.menuListener = menuListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.menuListener.activity.sendServiceCommand(3);
    String filePath = this.menuListener.activity.mp3Files.get(this.menuListener.activity.playIndex).getFullPath();
    File f = new File(filePath);
    if(f.exists()) {
      f.delete();
    }
    // The lyrics path is the lrc directory plus the lrc name, joined with no separator inserted.
    String lrcpath = this.menuListener.activity.mp3Files.get(this.menuListener.activity.playIndex).getLrcDirectory()
        + this.menuListener.activity.mp3Files.get(this.menuListener.activity.playIndex).getLrcName();
    f = new File(lrcpath);
    if(f.exists()) {
      f.delete();
    }

    this.menuListener.activity.mp3Files.remove(this.menuListener.activity.playIndex);
    // Renumbering keeps each position equal to its index; for example, removing index 1 of four
    // moves the old index 3 to position 2.
    for(int i = 0; i < this.menuListener.activity.mp3Files.size(); i++) {
      this.menuListener.activity.mp3Files.get(i).setPosition(i);
    }
    this.menuListener.activity.saveFileInfo();
    this.menuListener.activity.refreshList();
    this.menuListener.activity.updateSelection(false);
  }
}
