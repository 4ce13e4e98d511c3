package com.zenranor.whwnmp3play.ipad;

import android.widget.CompoundButton;

final class DispSetupCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final DispSetupActivity activity;

    DispSetupCheckListener2(DispSetupActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // The settings are saved only on a real change of playLongDisplay. A callback with the same
        // state writes nothing.
        if (paramBoolean != activity.app.playLongDisplay) {
            activity.app.playLongDisplay = paramBoolean;
            activity.saveSettings();
        }
    }
}
