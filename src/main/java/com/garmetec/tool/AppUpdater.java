/*
 * Offers an app update and, if the user accepts, downloads the APK and opens it for installation.
 * Callers set the version name and download URL first, then call showUpdateDialog. Its confirm
 * listener opens a progress dialog and starts DownloadTask on a new thread. That task writes to
 * apkPath and reports through the handler, and the stop listener sets cancelled to end the
 * download loop. The listeners, the task and the handler share state through this object's
 * package-private fields.
 */
package com.garmetec.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.garmetec.systemset.AudioTables;

public final class AppUpdater {
    /**
     * Both the download and the install step use this directory; DownloadTask creates it with
     * mkdir when missing, which makes only the last path level.
     */
    static final String saveDir = AudioTables.storageRoot + "whhymediaplay/";
    static final String apkPath = saveDir + "whwnmp3play.apk";

    private String messagePrefix = "\u53d1\u73b0\u6709\u6700\u65b0\u7684APP\u54e6\uff0c\u7248\u672c\u662f";
    private String versionName = "";
    String downloadUrl = "";
    int progress;
    boolean cancelled = false;
    Context context;

    private Dialog updateDialog;
    Dialog progressDialog;
    ProgressBar progressBar;
    Thread downloadThread;
    /**
     * The handler is created during construction with no explicit looper, so it binds to the
     * constructing thread's looper; construct on the UI thread so message 1 can touch the
     * ProgressBar.
     */
    Handler handler = new UpdateHandler(this);
    Runnable downloadRunnable = new DownloadTask(this);

    public AppUpdater(Context context) {
        this.context = context;
    }

    public final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0");
        builder.setMessage(messagePrefix + versionName + " \u8d76\u5feb\u4e0b\u5427");
        builder.setPositiveButton("\u4e0b\u8f7d", new ConfirmClickListener(this));
        builder.setNegativeButton("\u4ee5\u540e\u518d\u8bf4", new CancelClickListener(this));
        updateDialog = builder.create();
        updateDialog.show();
    }

    public final void setVersionName(String ver) {
        versionName = ver;
    }

    public final void setDownloadUrl(String url) {
        downloadUrl = url;
    }
}
