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
        // A name of three characters or fewer counts as no selection, so nothing opens.
        if(activity.appState.selectedMp3Name.length() > 3)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // While the player is active, the playing track's names replace the selection, so the
            // player screen opens on what is already playing.
            if(activity.appState.isPlayerActive())
            {
                activity.appState.selectedMp3Name = activity.appState.playingMp3Name;
                activity.appState.selectedLrcName = activity.appState.playingLrcName;
                activity.appState.selectedPicName = activity.appState.playingPicName;
            }
            bundle.putString("mp3name", activity.appState.selectedMp3Name);
            bundle.putString("lrcname", activity.appState.selectedLrcName);
            bundle.putString("picname", activity.appState.selectedPicName);
            // The same source code 999990 goes into the extras and into appState.
            bundle.putInt("mp3source", 999990);
            activity.appState.mp3Source = 999990;
            intent.putExtras(bundle);
            intent.setClass(activity, Mp3PlayActivity.class);
            activity.startActivity(intent);
            activity.sendServiceMessage(11);
        }
    }

    final ListPlayActivity activity;
}
