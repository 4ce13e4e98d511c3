/*
 * Closes the update prompt when its negative button is pressed, so no download starts.
 */
package com.garmetec.tool;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    CancelClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
