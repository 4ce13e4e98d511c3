/*
 * On click, shows a list dialog of the given items; FirstChoiceSelectListener receives the chosen
 * index and writes it to the button text and the saved settings.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * 歌词下载按钮
 */
final class FirstChoiceClickListener implements View.OnClickListener {
    final DownSetupActivity activity;
    private final String[] items;

    FirstChoiceClickListener(DownSetupActivity downSetupActivity, String[] strings) {
	activity = downSetupActivity;
	items = strings;
    }

    @Override
    public final void onClick(View view) {
	new AlertDialog.Builder(activity)
		.setItems(items, new FirstChoiceSelectListener(this, items)).show();
    }
}
