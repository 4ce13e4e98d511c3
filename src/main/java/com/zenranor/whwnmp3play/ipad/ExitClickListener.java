/*
 * Handles the exit button by tearing down the list screen. It sends service message 13,
 * unregisters the activity's receiver and clears the hidden flag. It may then start gcService
 * before finishing the activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.view.View;

final class ExitClickListener
    implements android.view.View.OnClickListener
{

    ExitClickListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onClick(View view)
    {
        activity.sendServiceMessage(13);
        activity.unregisterReceiver(activity.receiver);
        activity.appState.hidden = false;
        // hidden was set false just above, so the !hidden test always passes. The service gets MSG
        // 300 only when PCM is running, fgcControl is set and the list is not expanded.
        if(activity.appState.isPcmRunning() && activity.appState.fgcControl && !activity.appState.hidden && !activity.appState.expanded)
        {
            Intent intent = new Intent(activity, gcService.class);
            intent.putExtra("MSG", 300);
            activity.startService(intent);
        }
        // finish() runs last, after the receiver is gone and any service request has been sent.
        activity.finish();
    }

    final ListPlayActivity activity;
}
