package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.garmetec.tool.FileHelper;
import com.telnobex.model.SongRef;

import java.io.IOException;

/**
 * Confirm handler for the reset dialog. It restores defaults, rebuilds the skin list from six
 * built-in backgrounds, reapplies the skin and brings the lock screen service in line.
 */
final class ResetConfigDialogListener implements DialogInterface.OnClickListener {

    private final MainMenuItemClickListener menu;

    ResetConfigDialogListener(MainMenuItemClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.menu.activity.app.resetSettings();
        SongRef backdrop = new SongRef(0, R.drawable.local_bk1, "", R.drawable.small_bk1, "");
        // Entries go in as bk1 to bk6, so index 0 is bk1. skinIndex indexes this list and must
        // stay below 6.
        this.menu.activity.app.skins.clear();
        this.menu.activity.app.skins.add(backdrop);
        this.menu.activity.app.skins.add(new SongRef(0, R.drawable.local_bk2, "", R.drawable.small_bk2, ""));
        this.menu.activity.app.skins.add(new SongRef(0, R.drawable.local_bk3, "", R.drawable.small_bk3, ""));
        this.menu.activity.app.skins.add(new SongRef(0, R.drawable.local_bk4, "", R.drawable.small_bk4, ""));
        this.menu.activity.app.skins.add(new SongRef(0, R.drawable.local_bk5, "", R.drawable.small_bk5, ""));
        this.menu.activity.app.skins.add(new SongRef(0, R.drawable.local_bk6, "", R.drawable.small_bk6, ""));
        this.menu.activity.app.netSkinIds = "";
        this.menu.activity.app.skinIndex = 0;
        // Alpha 44 gives the background colour 44 << 24 = 0x2C000000, which is black at 44/255
        // opacity.
        this.menu.activity.app.skinValue = 44;
        ((SongRef) this.menu.activity.app.skins.get(0)).setStatus(1);
        FileHelper fileHelper = new FileHelper();
        // Files under the skin directory are removed before the built-in skin is applied.
        try {
            FileHelper.deleteFilesAndGetSize("whwnmp3play/skin/");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.menu.activity.app.saveSkinPrefs();
        this.menu.activity.app.saveSkins();
        // The drawable comes from the entry at skinIndex, which was just set to 0.
        this.menu.activity.app.skinDrawable = this.menu.activity.getResources()
                .getDrawable(((SongRef) this.menu.activity.app.skins
                        .get(this.menu.activity.app.skinIndex)).getSequence());
        this.menu.activity.contentLayout.setBackgroundDrawable(this.menu.activity.app.skinDrawable);
        ((RelativeLayout) this.menu.activity.findViewById(R.id.VirtualLayout))
                .setBackgroundColor(this.menu.activity.app.skinValue << 24);
        // fgcControl is read after resetSettings, so the reset value (off) stops the service.
        if (!this.menu.activity.app.fgcControl) {
            Intent gcIntent = new Intent(this.menu.activity, gcService.class);
            this.menu.activity.stopService(gcIntent);
        }
        // Stops the service if it is running but disabled, and starts it if it is stopped but
        // enabled. locked is updated so that a second reset changes nothing.
        if (this.menu.activity.app.locked) {
            if (!this.menu.activity.app.lockControl) {
                Intent lockIntent = new Intent();
                lockIntent.setClass(this.menu.activity, LockScreenService.class);
                this.menu.activity.stopService(lockIntent);
                this.menu.activity.app.locked = false;
            }
        } else if (this.menu.activity.app.lockControl) {
            Intent lockIntent = new Intent();
            lockIntent.setClass(this.menu.activity, LockScreenService.class);
            this.menu.activity.startService(lockIntent);
            this.menu.activity.app.locked = true;
        }
    }
}
