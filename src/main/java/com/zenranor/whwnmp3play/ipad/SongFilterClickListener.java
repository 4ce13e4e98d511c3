/*
 * Applies the option picked in the song-cleanup dialog to the activity's mp3Files list once the
 * dialog's button is clicked. The picked index comes from the DialogChoiceListener shared with
 * that dialog. Each of options 0 to 3 then saves the list with saveFileInfo, rebuilds the view
 * with refreshList and calls updateSelection(false). Any other index changes nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

import com.telnobex.model.Mp3FileInfo;

import java.io.File;

final class SongFilterClickListener implements DialogInterface.OnClickListener {
    private final DialogChoiceListener choice;
    final LocalMp3Activity activity;

    SongFilterClickListener(LocalMp3Activity activity, DialogChoiceListener choice) {
        super();
        this.activity = activity;
        this.choice = choice;
    }

    // 0: clear the list, 1: keep only songs with lyrics, 2: drop low bitrates, 3: drop very short songs
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int selected = this.choice.getSelectedIndex();
        if(selected == 0) {
            // Only this option null-checks mp3Files; options 1 to 3 assume the list exists.
            if(this.activity.mp3Files != null) {
                this.activity.mp3Files.clear();
            }

            this.activity.saveFileInfo();
            // This option also deletes the saved list file localmp3file.txt in the whwnmp3play
            // folder under the storage root.
            File dir = new File(com.garmetec.systemset.AudioTables.storageRoot + "whwnmp3play/");
            File listFile = new File(dir, "localmp3file.txt");
            if(listFile.exists()) {
                listFile.delete();
            }

            this.activity.refreshList();
            this.activity.updateSelection(false);
            return;
        }

        if(selected == 1) {
            // Walking from the end means a removal only shifts entries already visited. For
            // example, with [a, b, c] where a and c lack lyrics, c goes first, b is kept, then a
            // goes, leaving b at position 0.
            for(int i = this.activity.mp3Files.size() - 1; i >= 0; --i) {
                if(((Mp3FileInfo) this.activity.mp3Files.get(i)).getLrcName().trim().length() > 0) {
                    System.out.println("find lrc file=" + ((Mp3FileInfo) this.activity.mp3Files.get(i)).getLrcName());
                }
                else {
                    // Positions are renumbered after every removal so each entry's stored position
                    // matches its index in the list.
                    this.activity.mp3Files.remove(i);
                    // renumber the remaining entries
                    for(int j = 0; j < this.activity.mp3Files.size(); ++j) {
                        ((Mp3FileInfo) this.activity.mp3Files.get(j)).setPosition(j);
                    }
                }
            }

            this.activity.saveFileInfo();
            this.activity.refreshList();
            this.activity.updateSelection(false);
            return;
        }

        if(selected == 2) {
            for(int i = this.activity.mp3Files.size() - 1; i >= 0; --i) {
                // Bitrates strictly below 130 are dropped, so 128 goes while 130 and above stay.
                if(((Mp3FileInfo) this.activity.mp3Files.get(i)).getBitrate() < 130) {
                    this.activity.mp3Files.remove(i);
                    for(int j = 0; j < this.activity.mp3Files.size(); ++j) {
                        ((Mp3FileInfo) this.activity.mp3Files.get(j)).setPosition(j);
                    }
                }
            }

            this.activity.saveFileInfo();
            this.activity.refreshList();
            this.activity.updateSelection(false);
            return;
        }

        if(selected == 3) {
            for(int i = this.activity.mp3Files.size() - 1; i >= 0; --i) {
                // Only durations from 1 to 9 seconds are dropped; a duration of 0 is kept.
                if(((Mp3FileInfo) this.activity.mp3Files.get(i)).getDurationSeconds() > 0 && ((Mp3FileInfo) this.activity.mp3Files.get(i)).getDurationSeconds() < 10) {
                    this.activity.mp3Files.remove(i);
                    for(int j = 0; j < this.activity.mp3Files.size(); ++j) {
                        ((Mp3FileInfo) this.activity.mp3Files.get(j)).setPosition(j);
                    }
                }
            }

            this.activity.saveFileInfo();
            this.activity.refreshList();
            this.activity.updateSelection(false);
        }
    }
}
