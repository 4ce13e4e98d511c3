/*
 * Handles the record screen's choice dialog. Positions 0 to 2 pick a list mode. Position 3
 * confirms clearing only the stored list through ClearRecordListListener, and position 4 confirms
 * deleting every recording through DeleteAllRecordsListener.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class RecordOptionClickListener implements
		AdapterView.OnItemClickListener {
	final Mp3RecordActivity activity;

	RecordOptionClickListener(Mp3RecordActivity activity) {
		this.activity = activity;
	}

	/**
	 * Positions 0, 1 and 2 set listMode directly and re-sort the list. Positions 3 and 4 only open
	 * a confirmation dialog and leave listMode unchanged.
	 */
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
			long paramLong) {
		if (paramInt == 1) {
			activity.listMode = 1;
		} else if (paramInt == 2) {
			activity.listMode = 2;
		} else if (paramInt == 3) {
			new AlertDialog.Builder(this.activity)
					.setTitle("删除所有录音的文件记录")
					.setMessage("确定删除所有的录音的文件记录吗？（下次打开自动分析恢复）")
					.setPositiveButton("删除", new ClearRecordListListener(this))
					.setNegativeButton("否", null).show();
		} else if (paramInt == 0) {
			activity.listMode = 0;
		} else if (paramInt == 4) {
			new AlertDialog.Builder(this.activity)
					.setTitle("删除所有录音文件").setMessage("确定删除所有的录音文件及记录吗？")
					.setPositiveButton("删除", new DeleteAllRecordsListener(this))
					.setNegativeButton("否", null).show();
		}
		// These two calls run for every position, 3 and 4 included. The choice dialog therefore
		// closes while the confirmation is still open, and an unknown position only redraws.
		activity.refreshList();
		activity.choiceDialog.cancel();
	}
}
