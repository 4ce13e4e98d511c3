package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class SecondChoiceSelectListener implements DialogInterface.OnClickListener {
    final SecondChoiceClickListener parent;
    private final String[] items;

    SecondChoiceSelectListener(SecondChoiceClickListener onClickListener, String[] strings) {
	parent = onClickListener;
	items = strings;
    }

    /**
     * which indexes items, so rankDownload stores the position in the array, not its text.
     * saveSettings persists it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	parent.activity.rankDownButton.setText(items[which]);
	parent.activity.app.rankDownload = which;
	parent.activity.saveSettings();
    }
}
