/*
 * Opens the player screen for a list row when its duration label is clicked. It acts only on the
 * row the adapter has selected and only when that row's file size is above 3. It fills a bundle
 * with song, lyric and picture paths from the shared app object, starts Mp3PlayActivity and then
 * sends service command 11.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

final class ItemPlayClickListener2 implements View.OnClickListener {
    final PlaylistAdapter2 adapter;
    /**
     * The row index is captured when the adapter binds the view, and each bind creates a new
     * listener, so a recycled view never keeps an old index.
     */
    private final int position;

    ItemPlayClickListener2(PlaylistAdapter2 adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The row map must hold a Long under Filesize; a missing value would fail when it is
        // unboxed in the test below.
        Long fileSize = (Long) ((HashMap) this.adapter.activity.listData.get(this.position)).get("Filesize");
        if (this.position == this.adapter.selectedPosition && fileSize > 3L) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // When isPcmRunning is false, the row's own paths are loaded into the app. Otherwise
            // the paths already held by the app are kept and sent to the player.
            if (!this.adapter.activity.app.isPcmRunning()) {
                this.adapter.activity.app.mp3Path = (String) ((HashMap) this.adapter.activity.listData.get(this.position)).get("Mp3name");
                this.adapter.activity.app.lrcPath = (String) ((HashMap) this.adapter.activity.listData.get(this.position)).get("Lrcname");
                this.adapter.activity.app.lrcPath = "";
            }
            if (this.adapter.activity.app.isPcmRunning()) {
                this.adapter.activity.app.mp3Path = this.adapter.activity.app.mp3Path;
                this.adapter.activity.app.lrcPath = this.adapter.activity.app.lrcPath;
                this.adapter.activity.app.picPath = this.adapter.activity.app.picPath;
            }

            bundle.putString("mp3name", this.adapter.activity.app.mp3Path);
            bundle.putString("lrcname", this.adapter.activity.app.lrcPath);
            bundle.putString("picname", this.adapter.activity.app.picPath);
            // Source 999999 is written both to the extras and to app.limit.
            bundle.putInt("mp3source", 999999);
            this.adapter.activity.app.limit = 999999;
            intent.putExtras(bundle);
            intent.setClass(this.adapter.activity, Mp3PlayActivity.class);
            this.adapter.activity.startActivity(intent);
            this.adapter.activity.sendServiceCommand(11);
        }
    }
}
