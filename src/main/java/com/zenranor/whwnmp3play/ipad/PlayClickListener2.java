/*
 * Handles a click on a row's status text by opening Mp3PlayActivity. It acts only when the clicked
 * row is the adapter's selected row and its "Filesize" entry exceeds 3. When the app's PCM
 * playback is not running, the mp3 and lyric paths come from the row's display-map entries, with
 * an empty picture path. Otherwise the paths already on the app are passed on. The paths and the
 * activity's netType go into the intent, and player command 11 is sent after the activity starts.
 */
package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PlayClickListener2 implements View.OnClickListener {
    private final int position;
    final PlaylistAdapter4 adapter;

    PlayClickListener2(PlaylistAdapter4 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // displayList rows are maps keyed by name; "Filesize" is read as a boxed Integer and
        // unboxed in the test below.
        Integer filesize = (Integer) this.adapter.activity.displayList.get(this.position).get(
                "Filesize");

        if ((this.position == this.adapter.selectedPosition) && (filesize.intValue() > 3)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Only an idle player takes this row's files; while PCM playback runs, the paths of
            // the current playback stay on the app.
            if (!this.adapter.activity.app.isPcmRunning()) {
           this.adapter.activity.app.mp3Path = ((String) this.adapter.activity.displayList
                    .get(this.position).get("Mp3name"));
            this.adapter.activity.app.lrcPath = ((String) this.adapter.activity.displayList
                    .get(this.position).get("Lrcname"));
            this.adapter.activity.app.picPath = "";
            }
            if (this.adapter.activity.app.isPcmRunning()) {
                this.adapter.activity.app.mp3Path = this.adapter.activity.app.mp3Path;
                this.adapter.activity.app.lrcPath = this.adapter.activity.app.lrcPath;
                this.adapter.activity.app.picPath = this.adapter.activity.app.picPath;
            }
            bundle.putString("mp3name",
                    this.adapter.activity.app.mp3Path);
            bundle.putString("lrcname",
                    this.adapter.activity.app.lrcPath);
            bundle.putString("picname",
                    this.adapter.activity.app.picPath);
            // netType is passed as "mp3source" and also stored as app.limit, so both the new
            // activity and the app see the same value.
            bundle.putInt("mp3source", this.adapter.activity.netType);

            this.adapter.activity.app.limit = this.adapter.activity.netType;
            intent.putExtras(bundle);

            intent.setClass(this.adapter.activity, Mp3PlayActivity.class);
            this.adapter.activity.startActivity(intent);
            // Command 11 is sent only after startActivity has been called for the player screen.
            this.adapter.activity.sendPlayerCommand(11);

        }
    }
}
