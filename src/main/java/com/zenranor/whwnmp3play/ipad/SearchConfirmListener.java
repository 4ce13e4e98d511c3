/*
 * Handles the confirm button of a search dialog by reading a song name and an artist from two
 * fields. Depending on mode, it sends a download command either for the playing song (modes 1 and
 * 2) or for a new file named after the input (mode 3). An empty name only shows a toast.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.telnobex.model.SongInfo;
import com.garmetec.systemset.AudioTables;

import java.io.File;

final class SearchConfirmListener implements DialogInterface.OnClickListener {
    private final EditText nameEdit;
    private final EditText artistEdit;
    /**
     * Mode 1 sends command 101, mode 2 sends 100 and mode 3 sends 120. Any value below 3,
     * including 0, also resets the footer and starts delayTask, even though 0 sends no command.
     */
    private final int mode;
    final NetMp3Activity activity;

    SearchConfirmListener(NetMp3Activity netMp3Activity, EditText nameText, EditText artistText, int i)
    {
        activity = netMp3Activity;
        nameEdit = nameText;
        artistEdit = artistText;
        mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        String name = nameEdit.getText().toString();
        String artist = artistEdit.getText().toString();
        // Only a zero-length name is rejected, so a name of spaces passes here and trims to empty
        // below.
        if (name.length() > 0) {
            if (mode < 3) {
                // For modes below 3, playingIndex must be a valid songList index or get throws. A
                // one-character song name counts as too short, so the file name is shown instead.
                if (((SongInfo)activity.songList.get(activity.playingIndex)).getSongName().length() > 1) {
                    activity.footerName.setText(((SongInfo)activity.songList.get(activity.playingIndex)).getSongName());
                } else {
                    activity.footerName.setText(((SongInfo)activity.songList.get(activity.playingIndex)).getFileName());
                }
                activity.footerInfo.setText("未下载 无法播放 ");
                activity.app.mp3Path = "";
                activity.app.refreshed = false;
                activity.receiver.active = true;
                // downloadIndex takes currentIndex here, and the footer says the song is not
                // downloaded.
                activity.downloadIndex = activity.currentIndex;
            }
            if (mode == 1) {
                activity.sendDownloadCommand(101, name, artist, Integer.toString(activity.playingIndex), ((SongInfo)activity.songList.get(activity.playingIndex)).getFileName(), ((SongInfo)activity.songList.get(activity.playingIndex)).getLrcName());
            } else
            if (mode == 2) {
                // Mode 2 passes the lyric path in the rank folder in place of an index, with empty
                // file names.
                activity.sendDownloadCommand(100, name, artist, (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/rank/").append(((SongInfo)activity.songList.get(activity.playingIndex)).getLrcName()).toString(), "", "");
            } else
            if (mode == 3) {
                // Files are named from the trimmed input: entering " Song " checks col/Song.mp3
                // and sends Song.mp3 and Song.lrc, while the name argument keeps the untrimmed
                // text.
                String path = (new StringBuilder(String.valueOf(AudioTables.storageRoot))).append("whwnmp3play/col/").append(name.trim()).append(".mp3").toString();
                if ((new File(path)).exists()) {
                    Toast toast = Toast.makeText(activity.getApplicationContext(),(new StringBuilder("歌曲名称已经存在,无需搜索")).append(name.trim()).append(".mp3").toString(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                activity.sendDownloadCommand(120, name, artist, "-1", (new StringBuilder(String.valueOf(name.trim()))).append(".mp3").toString(), (new StringBuilder(String.valueOf(name.trim()))).append(".lrc").toString());
            }
            if (mode < 3) {
                activity.app.refreshed = false;
                // delayTask is posted only while delayed is false, so it is not posted again while
                // a poll still has the flag set.
                if (!activity.delayed) {
                    activity.delayHandler.postDelayed(activity.delayTask, 1000L);
                }
            }
        } else {
            Toast emptyToast = Toast.makeText(activity.getApplicationContext(), "歌曲名称不得是空，请输入歌曲名称", Toast.LENGTH_LONG);
            emptyToast.setGravity(Gravity.CENTER, 0, 0);
            emptyToast.show();
        }
    }
}
