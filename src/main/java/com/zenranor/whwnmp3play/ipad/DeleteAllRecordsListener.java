/*
 * Confirm handler that deletes every recording. After sending message 3, it removes the files
 * under the record folder, clears recordFiles, deletes the saved list file and redraws the list.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.garmetec.systemset.AudioTables;
import com.garmetec.tool.FileHelper;

import java.io.File;
import java.io.IOException;

final class DeleteAllRecordsListener implements DialogInterface.OnClickListener {
    final RecordOptionClickListener listener;

    DeleteAllRecordsListener(RecordOptionClickListener lis) {
        this.listener = lis;
    }

    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        listener.activity.sendMessage(3);
        new FileHelper();
        // A failure while deleting the folder's files is only printed. The in-memory list and the
        // list file are still cleared after it.
        try {
            FileHelper.deleteFiles("whwnmp3play/record/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener.activity.recordFiles != null) {
            listener.activity.recordFiles.clear();
        }
        String str = AudioTables.storageRoot + "whwnmp3play/"
                + "recordmp3file.txt";
        File localFile = new File(str);
        if (localFile.exists()) {
            localFile.delete();
        }
        listener.activity.refreshList();
    }
}
