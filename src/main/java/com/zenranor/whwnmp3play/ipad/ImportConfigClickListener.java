/*
 * Handles the import button according to currentChannelIndex and ignores clicks while any edit
 * panel is open. Index 6 opens dialog 11112. Index 5 opens a list of appContext.outFileNames whose
 * picks go to LoadItemClickListener. Indexes below 5 open dialog 11111 only when that channel view
 * has no samples. For index 5 a question dialog replaces the list while encoding or recording is
 * active, and its stop button is handled by StopConfirmListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.Display;
import android.view.View;

final class ImportConfigClickListener implements View.OnClickListener {
	final Mp3MakeActivity activity;

	ImportConfigClickListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if ((this.activity.editingVolIn) || (this.activity.editingVolOut)
				|| (this.activity.editingVolMix) || (this.activity.editingMixParams))
			return;
		if (this.activity.currentChannelIndex == 6){
			this.activity.showDialog(11112);
			return;
		}
		if (this.activity.currentChannelIndex == 5) {
			if ((this.activity.encodingActive) || (this.activity.recordingRunning)) {
				// show() returns at once, so the file list below is not opened while this question is
				// pending.
				new AlertDialog.Builder(this.activity)
						.setTitle("输出配置文件导入")
						.setMessage("输出/素材窗口存在文件播放及制作,无法导入,是否停止")
						.setPositiveButton("停止", new StopConfirmListener(this))
						.setNegativeButton("否", new CancelDialogListener(this))
						.show();
				return;
			}
			// A null or empty name list leaves the click with no effect.
			if ((this.activity.appContext.outFileNames == null)
					|| (this.activity.appContext.outFileNames.size() <= 0))
				return;
			LoadItemClickListener loadItemListener = new LoadItemClickListener(this.activity);
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			// The list is half the display width and two thirds of its height, so a 1024x768
			// display gives 512x512.
			int i = display.getWidth() / 2;
			int j = 2 * display.getHeight() / 3;
			// Any previous list dialog is dismissed before the field is replaced.
			if (this.activity.filecd != null)
				this.activity.filecd.dismiss();
			this.activity.filecd = new ListChoiceDialog(this.activity,
					this.activity.appContext.outFileNames,
					loadItemListener, i, j);
			int k = display.getWidth();
			this.activity.filecd.setPosition(k, 60);
			if (this.activity.filecd.isShowing())
				this.activity.filecd.dismiss();
			else {
				this.activity.filecd.show();
			}
			
		} else if (this.activity.currentChannelIndex < 5){
			// A channel that already has samples gets no action.
			if (this.activity.channelViews[this.activity.currentChannelIndex].getSampleCount() <= 0) {
				this.activity.showDialog(11111);
			}
		}
	}
}
