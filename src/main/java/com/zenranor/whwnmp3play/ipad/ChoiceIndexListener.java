/*
 * Stores the index of the item last clicked in a single-choice dialog, so that the confirm
 * listener can read it later. It starts at 0, so a dialog left untouched reports the first item.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

/**
 * Remembers the index of the last clicked dialog item.
 */
final class ChoiceIndexListener implements DialogInterface.OnClickListener {
    final ScreenChangeActivity activity;
    private int selectedIndex;

    private ChoiceIndexListener(ScreenChangeActivity screenChangeActivity) {
        activity = screenChangeActivity;
        selectedIndex = 0;
    }

    /**
     * The marker byte is ignored. This constructor only delegates to the private one.
     */
    ChoiceIndexListener(ScreenChangeActivity screenChangeActivity, byte marker) {
        this(screenChangeActivity);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        selectedIndex = which;
    }
}
