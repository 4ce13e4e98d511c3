/*
 * Receives DownloadTask messages on the thread the handler is bound to. Message 1 copies
 * owner.progress into the progress bar. Message 2 opens the saved APK with a VIEW intent of the
 * package-archive type, so the system installer handles it.
 */
package com.garmetec.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateHandler extends Handler {
    final AppUpdater owner;

    UpdateHandler(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            owner.progressBar.setProgress(owner.progress);
            break;

        case 2:
            // Download finished: launch the package installer for the saved APK
            System.out.println("\u5f00\u59cb\u5b89\u88c5 save=" + AppUpdater.saveDir + AppUpdater.apkPath);
            File apkFile = new File(AppUpdater.apkPath);
            // If the file is missing, message 2 does nothing.
            if (apkFile.exists()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse("file://" + apkFile.toString());
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                owner.context.startActivity(intent);
                System.out.println("\u5b89\u88c5\u5b8c\u6210 save=" + AppUpdater.saveDir + AppUpdater.apkPath);
            }
            break;
        }
    }
}
