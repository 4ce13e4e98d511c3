/*
 * Switch handler that copies its checked state into app.recordLongDisplay and saves settings only
 * when the value changes, so repeated callbacks with the same state write nothing.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DispSetupActivity activity;

    SettingToggleListener(DispSetupActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != this.activity.app.recordLongDisplay) {
            this.activity.app.recordLongDisplay = isChecked;
            this.activity.saveSettings();
        }
    }
}
