/*
 * Confirm handler that deletes the selected recording. It removes the file, drops the entry from
 * recordFiles, renumbers positions from 0, saves the list, then sends message 4 and redraws.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.telnobex.model.Mp3FileInfo;

import java.io.File;

final class RecordDeleteListener implements DialogInterface.OnClickListener {
    final RecordMenuListener listener;

    RecordDeleteListener(RecordMenuListener rm) {
        this.listener = rm;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        listener.activity.sendMessage(3);
        // Relies on selectedRecord still being the one checked when the dialog was opened.
        String str = ((Mp3FileInfo) listener.activity.recordFiles.get(listener.activity.selectedRecord)).getFullPath();
        File localFile = new File(str);
        if (localFile.exists())
            localFile.delete();
        listener.activity.recordFilePath = "";
        // The path is read before this removal, since afterwards selectedRecord points at the next
        // record. For example, with records 0, 1, 2 and selectedRecord 1, the old record 2 moves
        // to index 1 and gets position 1.
        listener.activity.recordFiles.remove(listener.activity.selectedRecord);
        // renumber the remaining records
        for (int i = 0; i < listener.activity.recordFiles.size(); i++)
            ((Mp3FileInfo) listener.activity.recordFiles.get(i)).setPosition(i);
        listener.activity.saveRecordList();
        // limit is set before message 4 is sent, so the value is already in place when the
        // activity handles that message.
        listener.activity.app.limit = 999998;
        listener.activity.sendMessage(4);
        listener.activity.refreshList();
    }
}
