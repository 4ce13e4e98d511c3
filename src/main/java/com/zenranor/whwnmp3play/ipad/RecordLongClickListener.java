/*
 * Handles a long press on the recording list: it finds the file whose getLastResult equals the
 * pressed position and, if found while nothing is recording or playing, selects it, opens the
 * list's context menu and highlights the row.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;
import android.widget.AdapterView;

import com.telnobex.model.Mp3FileInfo;

final class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
    final Mp3RecordActivity activity;

    RecordLongClickListener(Mp3RecordActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long id) {
        // Returning true consumes the long press; it stays false when no file matches or a
        // recording or playback is active, so the event is not consumed.
        boolean handled = false;
        if (this.activity.recordFiles != null) {
            int fileIndex = 0;
            while (fileIndex < this.activity.recordFiles.size()) {
                if (((Mp3FileInfo) this.activity.recordFiles.get(fileIndex)).getLastResult() == i) {
                    break;
                }
                fileIndex++;
            }
            // The scan ends at the size when nothing matches; that becomes -1 so the guard below
            // rejects it.
            if (fileIndex >= this.activity.recordFiles.size()) {
                fileIndex = -1;
            }
            if (fileIndex >= 0 && !this.activity.recording && !this.activity.playing) {
                // selectedRecord must be set before showContextMenu, because the menu builder reads
                // it.
                this.activity.selectedRecord = fileIndex;
                this.activity.fileListView.showContextMenu();
                this.activity.recordAdapter.setSelectedPosition(i);
                this.activity.recordAdapter.notifyDataSetInvalidated();
                handled = true;
            }
        }
        return handled;
    }
}
