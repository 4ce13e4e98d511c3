/*
 * Toggles the sliding side menu: a click closes it when it reports open and opens it otherwise, so
 * repeated clicks alternate.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {

    private final WhwnMainActivity activity;

    SwitchClickListener(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.slidingLayout.isMenuOpen()) {
            this.activity.slidingLayout.closeMenu();
        } else {
            this.activity.slidingLayout.openMenu();
        }
    }
}
