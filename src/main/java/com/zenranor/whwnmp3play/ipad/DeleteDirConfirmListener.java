/*
 * Runs when the user confirms deleting a whole directory. It sends command 3 to the service, then
 * finds the directory of the entry at playIndex. For every mp3Files entry in that directory, it
 * deletes the audio and lyrics files from disk and drops the record. Finally it saves and redraws
 * the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import java.io.File;

final class DeleteDirConfirmListener implements DialogInterface.OnClickListener {
  final LocalMp3MenuClickListener menuListener;

  DeleteDirConfirmListener(LocalMp3MenuClickListener menuListener) {
    super();
    this.menuListener = menuListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.menuListener.activity.sendServiceCommand(3);
    String dirName = this.menuListener.activity.mp3Files.get(this.menuListener.activity.playIndex).getDirectory();
    // The loop walks backwards so a removal never shifts indices it has not yet visited. Positions
    // are renumbered after each removal so each one stays equal to its index.
    for(int i = this.menuListener.activity.mp3Files.size() - 1; i >= 0; i--) {
      if(this.menuListener.activity.mp3Files.get(i).getDirectory().equals(dirName)) {
        String filePath = this.menuListener.activity.mp3Files.get(i).getFullPath();
        File f = new File(filePath);
        // A file that is already missing is skipped, but its record is still removed below.
        if(f.exists()) {
          f.delete();
        }
        String lrcpath = this.menuListener.activity.mp3Files.get(i).getLrcDirectory()
            + this.menuListener.activity.mp3Files.get(i).getLrcName();
        f = new File(lrcpath);
        if(f.exists()) {
          f.delete();
        }
        this.menuListener.activity.mp3Files.remove(i);
        for(int j = 0; j < this.menuListener.activity.mp3Files.size(); j++) {
          this.menuListener.activity.mp3Files.get(j).setPosition(j);
        }
      }
      else {
        System.out.println("find lrc file=" + this.menuListener.activity.mp3Files.get(i).getLrcName());
      }
    }
    this.menuListener.activity.saveFileInfo();
    this.menuListener.activity.refreshList();
    this.menuListener.activity.updateSelection(false);
  }
}
