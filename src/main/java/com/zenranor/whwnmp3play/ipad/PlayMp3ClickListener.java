/*
 * Opens Mp3PlayActivity with the current track, lyric and picture paths held on the app, then
 * sends player command 11 through the main activity.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PlayMp3ClickListener implements View.OnClickListener {

    private final WhwnMainActivity activity;

    PlayMp3ClickListener(WhwnMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A path of 3 characters or fewer counts as no track, and the click does nothing.
        if (this.activity.app.mp3Path.length() > 3) {
            Intent playIntent = new Intent();
            Bundle extras = new Bundle();
            if (this.activity.app.isPcmRunning()) {
                this.activity.app.mp3Path = this.activity.app.mp3Path;
                this.activity.app.lrcPath = this.activity.app.lrcPath;
                this.activity.app.picPath = this.activity.app.picPath;
            }
            extras.putString("mp3name", this.activity.app.mp3Path);
            extras.putString("lrcname", this.activity.app.lrcPath);
            extras.putString("picname", this.activity.app.picPath);
            // limit is overwritten with 999990 on every click and passed as mp3source, so the
            // player always receives this fixed value rather than an earlier limit.
            this.activity.app.limit = 999990;
            extras.putInt("mp3source", this.activity.app.limit);
            playIntent.putExtras(extras);
            playIntent.setClass(this.activity, Mp3PlayActivity.class);
            this.activity.startActivity(playIntent);
            this.activity.sendPlayerCommand(11);
        }
    }
}
