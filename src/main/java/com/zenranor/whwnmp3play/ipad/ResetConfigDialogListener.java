package com.zenranor.whwnmp3play.ipad;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.garmetec.tool.FileHelper;
import com.telnobex.model.SongRef;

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
        this.menu.activity.app.resetConfig();
        SongRef backdrop = new SongRef(0, R.drawable.local_bk1, "", R.drawable.small_bk1, "");
        // Entries go in as bk1 to bk6, so index 0 is bk1. selectedSkin indexes this list and must
        // stay below 6.
        this.menu.activity.app.songList.clear();
        this.menu.activity.app.songList.add(backdrop);
        this.menu.activity.app.songList.add(new SongRef(0, R.drawable.local_bk2, "", R.drawable.small_bk2, ""));
        this.menu.activity.app.songList.add(new SongRef(0, R.drawable.local_bk3, "", R.drawable.small_bk3, ""));
        this.menu.activity.app.songList.add(new SongRef(0, R.drawable.local_bk4, "", R.drawable.small_bk4, ""));
        this.menu.activity.app.songList.add(new SongRef(0, R.drawable.local_bk5, "", R.drawable.small_bk5, ""));
        this.menu.activity.app.songList.add(new SongRef(0, R.drawable.local_bk6, "", R.drawable.small_bk6, ""));
        this.menu.activity.app.skinPath = "";
        this.menu.activity.app.selectedSkin = 0;
        // Alpha 44 gives the background colour 44 << 24 = 0x2C000000, which is black at 44/255
        // opacity.
        this.menu.activity.app.alpha = 44;
        ((SongRef) this.menu.activity.app.songList.get(0)).setStatus(1);
        FileHelper fileHelper = new FileHelper();
        // Files under the skin directory are removed before the built-in skin is applied.
        FileHelper.deleteFilesAndGetSize("whwnmp3play/skin/");
        this.menu.activity.app.applySkin();
        // The drawable comes from the entry at selectedSkin, which was just set to 0.
        this.menu.activity.app.skinDrawable = this.menu.activity.getResources()
                .getDrawable(((SongRef) this.menu.activity.app.songList
                        .get(this.menu.activity.app.selectedSkin)).getSequence());
        this.menu.activity.contentLayout.setBackgroundDrawable(this.menu.activity.app.skinDrawable);
        ((RelativeLayout) this.menu.activity.findViewById(R.id.VirtualLayout))
                .setBackgroundColor(this.menu.activity.app.alpha << 24);
        // gcEnabled is read after resetConfig, so the reset value decides whether the service is
        // stopped.
        if (this.menu.activity.app.gcEnabled) {
            Intent gcIntent = new Intent(this.menu.activity, gcService.class);
            this.menu.activity.stopService(gcIntent);
        }
        // Stops the service if it is running but disabled, and starts it if it is stopped but
        // enabled. lockServiceRunning is updated so that a second reset changes nothing.
        if (this.menu.activity.app.lockServiceRunning) {
            if (!this.menu.activity.app.lockScreenEnabled) {
                Intent lockIntent = new Intent();
                lockIntent.setClass(this.menu.activity, LockScreenService.class);
                this.menu.activity.stopService(lockIntent);
                this.menu.activity.app.lockServiceRunning = false;
            }
        } else if (this.menu.activity.app.lockScreenEnabled) {
            Intent lockIntent = new Intent();
            lockIntent.setClass(this.menu.activity, LockScreenService.class);
            this.menu.activity.startService(lockIntent);
            this.menu.activity.app.lockServiceRunning = true;
        }
    }
}
