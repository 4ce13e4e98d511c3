/*
 * On click, shows a list dialog of the given items; SecondChoiceSelectListener receives the chosen
 * index and writes it to the button text and the saved settings.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * 排行下载按钮
 */
final class SecondChoiceClickListener implements View.OnClickListener {
    final DownSetupActivity activity;
    private final String[] items;

    SecondChoiceClickListener(DownSetupActivity downSetupActivity, String[] strings) {
	activity = downSetupActivity;
	items = strings;
    }

    @Override
    public final void onClick(View view) {
	new AlertDialog.Builder(activity).setItems(items,
		new SecondChoiceSelectListener(this, items)).show();
    }
}
