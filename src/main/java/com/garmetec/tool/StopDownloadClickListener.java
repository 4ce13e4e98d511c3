/*
 * Closes the progress dialog and sets owner.cancelled, which DownloadTask checks after each
 * written chunk, so the install message is not sent.
 */
package com.garmetec.tool;

import android.content.DialogInterface;

final class StopDownloadClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    StopDownloadClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
