/*
 * Handles a click on a row's download icon. It looks up the song behind the clicked filtered row
 * and, when Wi-Fi is off, only shows a centred toast. Otherwise, for a song whose length is at
 * most 10, it shows the song in the footer and clears the app's mp3 path. It then records the row
 * and song indices on the activity, sends download command 101, focuses the row and refreshes the
 * list. Unless the activity's delayed flag is set, it also schedules the activity's delayed task
 * for one second later.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.telnobex.model.SongInfo;

final class DownloadClickListener implements View.OnClickListener {
    private final int position;
    final PlaylistAdapter4 adapter;

    DownloadClickListener(PlaylistAdapter4 adapter, int position) {
		this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // position indexes filteredSongs, while song_id is the song's index into songList. Both
        // are stored below: currentIndex and downloadIndex get position, and playingIndex gets
        // song_id.
        int song_id = adapter.activity.filteredSongs.get(this.position).getIndex();

        if (!adapter.activity.isWifiConnected()) {
            Toast toast = Toast.makeText(adapter.activity.getApplicationContext()
                    ,"没有发现WIFI，不能歌曲下载",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else {
            // Songs longer than 10 are ignored, so the click does nothing for them; the adapter
            // shows the download icon only when the length is below 10.
            if (((SongInfo)adapter.activity.songList.get(song_id)).getLength() <= 10) {
            	adapter.activity.downloadIndex = this.position;
                // An empty or one-character song name falls back to the file name for the footer.
                if (((SongInfo)adapter.activity.songList.get(song_id)).getSongName().length() > 1) {
                	adapter.activity.footerName.setText(
                            ((SongInfo)adapter.activity.songList.get(song_id)).getSongName());
                }else {
                	adapter.activity.footerName.setText(
                            ((SongInfo)adapter.activity.songList.get(song_id)).getFileName());
                }
                        adapter.activity.footerInfo.setText("未下载 无法播放 ");
                adapter.activity.app.mp3Path = "";
                adapter.activity.app.refreshed = false;
                adapter.activity.receiver.active = true;
                adapter.activity.currentIndex = this.position;
                adapter.activity.playingIndex = song_id;
                adapter.activity.downloadIndex = this.position;
                // Command 101 carries the song name, the artist, song_id as a string, the file
                // name and the lyric name.
                adapter.activity.sendDownloadCommand(101, ((SongInfo)adapter.activity.songList.get(song_id)).getSongName(),
                        ((SongInfo)adapter.activity.songList.get(song_id)).getArtist(), Integer.toString(song_id), ((SongInfo)adapter.activity.songList.get(song_id)).getFileName()
                        ,((SongInfo)adapter.activity.songList.get(song_id)).getLrcName());
                // setFocusPosition also clears the adapter's selectedPosition, so on redraw this
                // row gets the plain 80dp focus style rather than the expanded player layout.
                adapter.activity.listAdapter.setFocusPosition(this.position);
                adapter.activity.listAdapter.notifyDataSetInvalidated();
                adapter.activity.app.refreshed = false;
                if (!adapter.activity.delayed) {
                    adapter.activity.delayHandler.postDelayed(adapter.activity.delayTask,
                            1000);
                }
                adapter.activity.listAdapter.notifyDataSetChanged();
            }
        }
	}
}
