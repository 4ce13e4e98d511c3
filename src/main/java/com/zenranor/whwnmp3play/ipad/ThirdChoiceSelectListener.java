package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class ThirdChoiceSelectListener implements DialogInterface.OnClickListener {
    final ThirdChoiceClickListener parent;
    private final String[] items;

    ThirdChoiceSelectListener(ThirdChoiceClickListener onClickListener, String[] strings) {
	parent = onClickListener;
	items = strings;
    }

    /**
     * which indexes items, so picDownload stores the position in the array, not its text.
     * saveSettings persists it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	parent.activity.picDownButton.setText(items[which]);
	parent.activity.app.picDownload = which;
	parent.activity.saveSettings();
    }
}
