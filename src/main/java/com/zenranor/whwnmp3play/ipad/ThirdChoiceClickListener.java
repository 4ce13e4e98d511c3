/*
 * On click, shows a list dialog of the given items; ThirdChoiceSelectListener receives the chosen
 * index and writes it to the button text and the saved settings.
 */
package com.zenranor.whwnmp3play.ipad;

import android.app.AlertDialog;
import android.view.View;

/**
 * 图片下载按钮
 */
final class ThirdChoiceClickListener implements View.OnClickListener {
    final DownSetupActivity activity;
    private final String[] items;

    ThirdChoiceClickListener(DownSetupActivity downSetupActivity, String[] strings) {
	activity = downSetupActivity;
	items = strings;
    }

    @Override
    public final void onClick(View view) {
	new AlertDialog.Builder(activity).setItems(items,
		new ThirdChoiceSelectListener(this, items)).show();
    }
}
