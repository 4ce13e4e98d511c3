package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayToggleListener implements android.view.View.OnClickListener {
    final NetMp3Activity activity;

    PlayToggleListener(NetMp3Activity netMp3Activity)
    {
        activity = netMp3Activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Toggles the sliding layout: it closes when open and opens when closed (animateClose
        // slides the content away to show the menu, animateOpen slides it back).
        if (activity.slidingLayout.isMenuOpen())
            activity.slidingLayout.animateOpen();
        else
            activity.slidingLayout.animateClose();
    }
}
