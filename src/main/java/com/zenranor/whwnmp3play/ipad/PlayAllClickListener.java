/*
 * Hands the whole local playlist to PlayerService and closes the local-music screen. It sends
 * service command 13 and unregisters the activity's receiver. It then turns each Mp3FileInfo into
 * a serializable PlaylistEntry and starts the service with message 600 and the list as an extra.
 * Before finishing, it may also start gcService with message 300.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

import com.telnobex.model.Mp3FileInfo;
import com.telnobex.model.PlaylistEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class PlayAllClickListener implements View.OnClickListener {
    final LocalMp3Activity activity;

    PlayAllClickListener(LocalMp3Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendServiceCommand(13);
        if(this.activity.receiver != null) {
            this.activity.unregisterReceiver(this.activity.receiver);
        }

        // With an empty playlist no service intent is sent, but the receiver is still unregistered
        // and the activity still finishes.
        if(this.activity.app.getPlayListSize() > 0) {
            Intent intent = new Intent();
            intent.putExtra("MSG", 600);
            List entries = new ArrayList();
            for(int i = 0; i < this.activity.app.playList.size(); ++i) {
                String fullPath = ((Mp3FileInfo) this.activity.app.playList.get(i)).getFullPath();
                // String.valueOf turns a null lyric directory into the text "null" instead of
                // failing, and the lyric name is appended to it.
                String lrcPath = String.valueOf(((Mp3FileInfo) this.activity.app.playList.get(i)).getLrcDirectory())
                        + ((Mp3FileInfo) this.activity.app.playList.get(i)).getLrcName();
                String album = ((Mp3FileInfo) this.activity.app.playList.get(i)).getAlbum();
                entries.add(new PlaylistEntry(fullPath, lrcPath, album));
            }

            // ArrayList is Serializable, so the whole list travels as one extra under
            // localfilelist.
            intent.putExtra("localfilelist", ((Serializable) entries));
            intent.setClass(this.activity, PlayerService.class);
            this.activity.startService(intent);
        }

        // hidden is cleared just before the test below, so its !hidden term always
        // holds here.
        this.activity.app.hidden = false;
        if(this.activity.app.isPcmRunning() && this.activity.app.fgcControl && !this.activity.app.hidden && !this.activity.app.expanded) {
            Intent lyricIntent = new Intent(this.activity, gcService.class);
            lyricIntent.putExtra("MSG", 300);
            this.activity.startService(lyricIntent);
        }

        this.activity.finish();
    }
}
