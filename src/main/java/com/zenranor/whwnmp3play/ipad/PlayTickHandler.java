/*
 * On any message, either moves the activity's lyric view to playPosition or hides it. The choice
 * depends on whether the list state still matches the remembered one.
 */
package com.zenranor.whwnmp3play.ipad;

import android.os.Handler;
import android.os.Message;

final class PlayTickHandler extends Handler
{

    PlayTickHandler(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void handleMessage(Message message)
    {
        // The view is positioned only when lastPosition equals listMode and retryCount lies within
        // scrollState..scrollState+5. For example, scrollState 10 accepts retryCount 10 to 15.
        if(activity.lastPosition == activity.listMode && activity.retryCount >= activity.scrollState && activity.retryCount < activity.scrollState + 6)
        {
            // Nothing happens when mediaPlayer is null or loaded is true; a playPosition of 0 or
            // less hides the view instead.
            if(activity.mediaPlayer != null && !activity.loaded)
                if(activity.playPosition > 0L)
                    activity.mediaPlayer.setCurrentTime(activity.playPosition);
                else
                    activity.mediaPlayer.hide();
        } else
        if(activity.mediaPlayer != null && !activity.loaded)
            activity.mediaPlayer.hide();
    }

    final ListPlayActivity activity;
}
