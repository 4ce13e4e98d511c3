/*
 * Click handler for one playlist row's time label. A tap on the currently selected row whose
 * Filesize is above 3 opens Mp3PlayActivity with the track, lyric and picture paths from the
 * shared app state. It then sends service message 11.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

final class ItemPlayClickListener
    implements android.view.View.OnClickListener
{

    /**
     * position is the row index the adapter was binding when it created this listener.
     */
    ItemPlayClickListener(PlaylistAdapter playlistadapter, int i)
    {
        adapter = playlistadapter;
        position = i;
    }

    public final void onClick(View view)
    {
        Long fileSize = (Long)((HashMap)adapter.activity.itemList.get(position)).get("Filesize");
        // Taps on other rows, or on entries with Filesize 3 or less, do nothing. Filesize must be
        // present, or unboxing throws.
        if(position == adapter.selectedPosition && fileSize.longValue() > 3L)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // While the player is active, email/phone/address already hold the playing track.
            if(!adapter.activity.appState.isPcmRunning())
            {
                adapter.activity.appState.mp3Path = (String)((HashMap)adapter.activity.itemList.get(position)).get("Mp3name");
                adapter.activity.appState.lrcPath = (String)((HashMap)adapter.activity.itemList.get(position)).get("Lrcname");
                // The lyric name read above is replaced by an empty string.
                adapter.activity.appState.lrcPath = "";
            }
            bundle.putString("mp3name", adapter.activity.appState.mp3Path);
            bundle.putString("lrcname", adapter.activity.appState.lrcPath);
            bundle.putString("picname", adapter.activity.appState.picPath);
            // The same 999990 value goes into the intent extra and into appState.limit.
            bundle.putInt("mp3source", 999990);
            adapter.activity.appState.limit = 999990;
            intent.putExtras(bundle);
            intent.setClass(adapter.activity, Mp3PlayActivity.class);
            adapter.activity.startActivity(intent);
            // The service message is sent after the activity start is requested.
            adapter.activity.sendServiceMessage(11);
        }
    }

    final PlaylistAdapter adapter;
    private final int position;
}
