/*
 * On click, shows a list dialog of the given items; FourthChoiceSelectListener receives the chosen
 * index and writes it to the button text and the saved settings.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * MP3下载按钮
 */
final class FourthChoiceClickListener implements View.OnClickListener {
    final DownSetupActivity activity;
    private final String[] items;

    FourthChoiceClickListener(DownSetupActivity downSetupActivity, String[] strings) {
	activity = downSetupActivity;
	items = strings;
    }

    @Override
    public final void onClick(View view) {
	new AlertDialog.Builder(activity).setItems(items,
		new FourthChoiceSelectListener(this, items)).show();
    }
}
