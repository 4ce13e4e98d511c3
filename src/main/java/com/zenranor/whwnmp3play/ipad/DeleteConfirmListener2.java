/*
 * Deletes the confirmed recording: it finds the first entry in recordFiles whose file name equals
 * recordTitle, deletes the file at recordFilePath if it exists, removes the entry and renumbers
 * the rest. It then refreshes the list and clears recordFilePath. Message 3 is sent before the
 * search and message 4 after the removal.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.telnobex.model.Mp3FileInfo;

import java.io.File;

final class DeleteConfirmListener2
  implements DialogInterface.OnClickListener
{
  final DeleteRecordClickListener owner;

  DeleteConfirmListener2(DeleteRecordClickListener owner)
  {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.sendMessage(3);
    // Only the first match is handled, because the return ends the loop. With no match nothing is
    // deleted and recordFilePath keeps its value.
    for (int i = 0; i < this.owner.activity.recordFiles.size(); i++)
      if (this.owner.activity.recordTitle.equals(((Mp3FileInfo)this.owner.activity.recordFiles.get(i)).getFileName()))
      {
        File file = new File(this.owner.activity.recordFilePath);
        if (file.exists())
          file.delete();
        // Removing an entry shifts the later ones down, so the loop below sets positions 0 to
        // size-1 again. For example, deleting index 1 of four entries leaves positions 0, 1 and 2.
        this.owner.activity.recordFiles.remove(i);
        // renumber the remaining entries
        for (int j = 0; j < this.owner.activity.recordFiles.size(); j++)
          ((Mp3FileInfo)this.owner.activity.recordFiles.get(j)).setPosition(j);
        this.owner.activity.refreshList();
        this.owner.activity.app.limit = 999998;
        this.owner.activity.sendMessage(4);
        this.owner.activity.refreshList();
        this.owner.activity.recordFilePath = "";
        return;
      }
  }
}
