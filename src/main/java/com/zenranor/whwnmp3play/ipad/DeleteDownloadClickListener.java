/*
 * Shows a confirmation dialog when its view is clicked. Choosing the positive button hands control
 * to DeleteDownloadConfirmListener, which does the deletion; the negative button only closes the
 * dialog.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除下载文件按钮
 */
final class DeleteDownloadClickListener implements View.OnClickListener {
    final DownSetupActivity activity;

    DeleteDownloadClickListener(DownSetupActivity downSetupActivity) {
	activity = downSetupActivity;
    }

    @Override
    public final void onClick(View view) {
	new AlertDialog.Builder(activity).setTitle("删除网络下载文件")
		.setMessage("确定删除网络下载的MP3图片及歌词文件吗?")
		.setPositiveButton("删除", new DeleteDownloadConfirmListener(this))
		.setNegativeButton("否", null).show();
    }
}
