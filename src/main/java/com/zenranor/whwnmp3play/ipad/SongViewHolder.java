/*
 * Groups the widgets of one song row (text views, icons, a progress bar) with the NetMp3Activity
 * given to its constructor. It has no methods, and callers set and read the public fields
 * directly.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 每首歌的视图容器(存放列表项控件)
 */
public final class SongViewHolder {

    public LinearLayout itemContainer;

    public TextView titleText;

    public TextView artistText;

    public ImageView playIcon;

    public ImageView downloadIcon;

    public ImageView deleteIcon;

    public ProgressBar progressBar;

    public TextView statusText;

    final NetMp3Activity activity;

    public SongViewHolder(NetMp3Activity netmp3activity) {
        activity = netmp3activity;
    }
}
