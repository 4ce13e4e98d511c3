package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class FirstChoiceSelectListener implements DialogInterface.OnClickListener {
    final FirstChoiceClickListener parent;
    private final String[] items;

    FirstChoiceSelectListener(FirstChoiceClickListener onClickListener, String[] strings) {
	parent = onClickListener;
	items = strings;
    }

    /**
     * which indexes items, so gcDownload stores the position in the array, not its text.
     * saveSettings persists it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	parent.activity.gcDownButton.setText(items[which]);
	parent.activity.app.gcDownload = which;
	parent.activity.saveSettings();
    }
}
