/*
 * Opens the MP3 function list when the current view is an output view, index 5 or above. The list
 * goes into a ListFuncChoiceDialog whose picks are handled by OutputMenuClickListener. For a
 * channel view with no samples, it opens dialog 11111 instead.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.Display;
import android.view.View;

import java.util.ArrayList;

final class Mp3MenuClickListener implements View.OnClickListener {
	final Mp3MakeActivity activity;

	Mp3MenuClickListener(Mp3MakeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (this.activity.currentChannelIndex >= 5) {
			// Items are added in a fixed order, with a separator line at position 7, so each
			// choice keeps the same index.
			ArrayList items = new ArrayList();
			items.add("保存");
			items.add("另保存为");
			items.add("放弃保存");
			items.add("放弃保存并退出");
			items.add("打开");
			items.add("清空输出单元");
			items.add("删除输出文件");
			items.add("-----------");
			items.add("制作MP3");
			OutputMenuClickListener outputMenuListener = new OutputMenuClickListener(this.activity);
			Display display = this.activity.getWindowManager().getDefaultDisplay();
			int i = display.getWidth() / 2;
			int j = 2 * display.getHeight() / 3;
			// Any previous dialog is dismissed and then replaced. The new one is half the display
			// width and two thirds of its height.
			if (this.activity.funcChoiceDialog != null)
				this.activity.funcChoiceDialog.dismiss();
			this.activity.funcChoiceDialog = new ListFuncChoiceDialog(this.activity, "MP3制作功能选择",
					items, outputMenuListener, i, j);
			this.activity.rfftChoiceButton.getTop();
			this.activity.rfftChoiceButton.getHeight();
			this.activity.funcChoiceDialog.setDefaultPosition();
			if (this.activity.funcChoiceDialog.isShowing()){
				this.activity.funcChoiceDialog.dismiss();
			}else{
				this.activity.funcChoiceDialog.show();
			}
			return;
		}
		// Only indexes below 5 reach here, and a channel that has samples gets no action.
		if (this.activity.channelViews[this.activity.currentChannelIndex].getSampleCount() <= 0)
			this.activity.showDialog(11111);
	}
}
