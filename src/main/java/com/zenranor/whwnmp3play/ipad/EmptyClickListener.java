/*
 * Dialog button listener whose onClick does nothing, for buttons that need no action of their own.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final NetMp3Activity activity;

    EmptyClickListener(NetMp3Activity netMp3Activity)
    {
        activity = netMp3Activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
    }
}
