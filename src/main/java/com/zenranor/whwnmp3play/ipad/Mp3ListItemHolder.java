/*
 * Holds the views of one row in LocalMp3Activity's list so they are looked up only once, with the
 * owning activity kept alongside. Only activity is assigned in this class.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class Mp3ListItemHolder {
  public LinearLayout itemLayout;
  public TextView     nameView;
  public TextView     descView;
  public TextView     durationView;
  public ImageView    playIcon;
  public ImageView    favoriteIcon;
  public ImageView    lockIcon;
  public ProgressBar  progressBar;
  final LocalMp3Activity     activity;

  public Mp3ListItemHolder(LocalMp3Activity context) {
    super();
    this.activity = context;
  }
}
