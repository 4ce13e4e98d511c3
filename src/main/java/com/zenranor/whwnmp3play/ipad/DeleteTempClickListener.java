/*
 * Shows a confirmation dialog on click. The positive button passes control to
 * DeleteTempConfirmListener, which does the deletion, while the negative button just dismisses the
 * dialog.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除临时文件按钮
 */
final class DeleteTempClickListener implements View.OnClickListener {
    final DownSetupActivity activity;

    DeleteTempClickListener(DownSetupActivity downSetupActivity) {
	activity = downSetupActivity;
    }

    @Override
    public final void onClick(View view) {
	new AlertDialog.Builder(activity).setTitle("删除MP3制作中间文件")
		.setMessage("确定删除MP3制作中间文件（包括参数文件）吗?")
		.setPositiveButton("删除", new DeleteTempConfirmListener(this))
		.setNegativeButton("否", null).show();
    }
}
