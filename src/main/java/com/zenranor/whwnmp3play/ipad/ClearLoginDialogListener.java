package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;

final class ClearLoginDialogListener implements DialogInterface.OnClickListener {

    private final MainMenuItemClickListener menu;

    ClearLoginDialogListener(MainMenuItemClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only from the dialog's confirm button. All clearing is left to resetUser.
        this.menu.activity.app.resetUser();
    }
}
