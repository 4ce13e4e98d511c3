/*
 * Rescans storage on a background thread and adds new songs to the service's play list. The scan
 * goes through TimeService helpers that start at AudioTables.storageRoot, and the results are read
 * from service.fileList. A scanned song is skipped when a play list entry has the same name and
 * length; any other song is added through Mp3FileInfo. Afterwards, positions are renumbered, and
 * when something was added the list is saved and a broadcast is sent.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import com.garmetec.model.SongInfo;
import com.garmetec.systemset.AudioTables;
import com.telnobex.model.Mp3FileInfo;

import java.io.File;
import java.util.ArrayList;

final class MediaScanTask implements Runnable {
    final TimeService service;

    MediaScanTask(TimeService timeService) {
        service = timeService;
    }

    /**
     * Scans the storage and adds files not yet in the play list.
     */
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        int i = 0;
        boolean b = false;
        // The list is cleared or created so that each run starts from an empty scan.
        if (service.fileList != null) {
            service.fileList.clear();
        } else {
            service.fileList = new ArrayList<SongInfo>();
        }
        // The count is reset and scanning is started before scanFiles runs. The check after it
        // reads service.scanning to detect a cleared scan.
        TimeService.resetFileCount(service);
        TimeService.startScanning(service);
        File fileDir = new File(AudioTables.storageRoot);
        TimeService.scanFiles(service, fileDir);
        // Nothing is merged when the app has quit, no files were found, or scanning was cleared.
        if (!service.app.isPlaybackEnabled() || service.fileList.size() <= 0	|| !service.scanning) {
        } else {
            for (i = 0; i < service.fileList.size(); i++) {
                boolean tt = false;
                if (service.playList != null && service.playList.size() > 0) {
                    for (int j = 0; j < service.playList.size(); j++) {
                        // A match needs both the title equal to getFileName and the duration equal
                        // to getFileLength. Setting j to the list size ends the inner loop early.
                        if (((SongInfo) service.fileList.get(i)).getTitle().equals(
                            ((Mp3FileInfo) service.playList.get(j)).getFileName())
                            && ((SongInfo) service.fileList.get(i)).getDuration() 
                                == ((Mp3FileInfo) service.playList.get(j)).getFileLength()
                            ) {
                            tt = true;
                            j = service.playList.size();
                        }
                    }
                }
                if (!tt) {
                    Mp3FileInfo f= new Mp3FileInfo();

                    // The path is joined from getArtist, File.separator and getTitle. A negative
                    // result skips the metadata step and the delay.
                    int nResult = f.addFile( ((SongInfo) service.fileList.get(i)).getArtist() + File.separator + ((SongInfo) service.fileList.get(i)).getTitle());
                    if (nResult >= 0) {
                        nResult = f.refreshMetadata();
                        if (nResult >= 0) service.playList.add( f );// Only collect meta data when file added successfully
                        // delay after each file add procedure
                        try {
                            Thread.sleep(50);                         
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }   
                    }
                    // b is set for every song that had no match, even when addFile failed. Save
                    // and broadcast then still run.
                    b = true;
                }
            }

            // Positions are renumbered 0..n-1 on every pass, including entries that were already
            // there.
            for (i = 0; i < service.playList.size(); i++) {
                ((Mp3FileInfo) service.playList.get(i)).setPosition(i);
            }
            if (b) {
                TimeService.savePlayList(service);
                Intent timerIntent = new Intent();
                // Receivers of the broadcast get playtime -11111 with action
                // android.intent.action.test.
                timerIntent.putExtra("playtime", -11111);
                timerIntent.setAction("android.intent.action.test");
                service.sendBroadcast(timerIntent);
            }
        }
    }
}
