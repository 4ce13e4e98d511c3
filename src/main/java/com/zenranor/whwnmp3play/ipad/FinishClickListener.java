/*
 * Closes the owning DownSetupActivity by calling finish when its view is clicked.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * 完成按钮
 */
final class FinishClickListener implements View.OnClickListener {
    final DownSetupActivity activity;

    FinishClickListener(DownSetupActivity downSetupActivity) {
	activity = downSetupActivity;
    }

    @Override
    public final void onClick(View view) {
	activity.finish();
    }
}
