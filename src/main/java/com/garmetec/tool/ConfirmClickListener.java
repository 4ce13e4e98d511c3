package com.garmetec.tool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zenranor.whwnmp3play.ipad.R;

/**
 * Handles the update dialog's positive button. It replaces that dialog with a progress dialog
 * inflated from R.layout.progress and starts the download thread.
 */
final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final AppUpdater owner;

    ConfirmClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle("\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0");
        View v = LayoutInflater.from(owner.context).inflate(R.layout.progress, null);
        // progressBar must be set before the thread starts, because UpdateHandler writes to it on
        // message 1.
        owner.progressBar = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setNegativeButton("\u53d6\u6d88", new StopDownloadClickListener(owner));
        owner.progressDialog = builder.create();
        owner.progressDialog.show();
        // Each click makes a new Thread around the same shared downloadRunnable.
        owner.downloadThread = new Thread(owner.downloadRunnable);
        owner.downloadThread.start();
    }
}
