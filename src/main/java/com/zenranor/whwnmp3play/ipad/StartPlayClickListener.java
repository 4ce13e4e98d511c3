/*
 * Once a track path is set, opens Mp3PlayActivity with the track, lyric and picture paths from
 * appState and sends service message 11.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class StartPlayClickListener implements android.view.View.OnClickListener
{

    StartPlayClickListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onClick(View view)
    {
        // A path of 3 characters or fewer counts as no track and the tap does nothing; a null
        // mp3Path throws.
        if(activity.appState.mp3Path.length() > 3)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("mp3name", activity.appState.mp3Path);
            bundle.putString("lrcname", activity.appState.lrcPath);
            bundle.putString("picname", activity.appState.picPath);
            // Uses the same extras and limit value as ItemPlayClickListener uses for the selected
            // row.
            bundle.putInt("mp3source", 999990);
            activity.appState.limit = 999990;
            intent.putExtras(bundle);
            intent.setClass(activity, Mp3PlayActivity.class);
            activity.startActivity(intent);
            activity.sendServiceMessage(11);
        }
    }

    final ListPlayActivity activity;
}
