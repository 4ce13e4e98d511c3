package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.telnobex.model.RecordFile;

import java.io.File;

/**
 * Runs on the confirmed delete: removes the selected record's file and list entry, then renumbers
 * and saves the list.
 */
final class RecordDeleteListener implements DialogInterface.OnClickListener {
    final RecordMenuListener listener;

    RecordDeleteListener(RecordMenuListener rm) {
        this.listener = rm;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        listener.activity.sendCommand(3);
        // Relies on selectedIndex still being the one checked when the dialog was opened.
        String str = ((RecordFile) listener.activity.recordList.get(listener.activity.selectedIndex)).getFilePath();
        File localFile = new File(str);
        if (localFile.exists())
            localFile.delete();
        listener.activity.currentFile = "";
        // Removing an entry shifts later ones down, so indexes are rewritten to match positions.
        // Deleting index 1 of 0,1,2 leaves two records with 0 and 1.
        listener.activity.recordList.remove(listener.activity.selectedIndex);
        // renumber the remaining records
        for (int i = 0; i < listener.activity.recordList.size(); i++)
            ((RecordFile) listener.activity.recordList.get(i)).setIndex(i);
        // The list is saved after renumbering, so the stored copy has the new indexes.
        listener.activity.saveRecordList();
        listener.activity.app.recordPlayIndex = 999998;
        listener.activity.sendCommand(4);
        listener.activity.refreshList();
    }
}
