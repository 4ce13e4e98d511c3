package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class FourthChoiceSelectListener implements DialogInterface.OnClickListener {
    final FourthChoiceClickListener parent;
    private final String[] items;

    FourthChoiceSelectListener(FourthChoiceClickListener onClickListener, String[] strings) {
	parent = onClickListener;
	items = strings;
    }

    /**
     * which indexes items, so mp3Download stores the position in the array, not its text.
     * saveSettings persists it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
	parent.activity.mp3DownButton.setText(items[which]);
	parent.activity.app.mp3Download = which;
	parent.activity.saveSettings();
    }
}
