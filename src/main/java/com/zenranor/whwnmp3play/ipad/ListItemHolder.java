/*
 * Bundles the image, text, layout and progress views of one list row, plus the ListPlayActivity
 * given to the constructor, into one plain holder object.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ListItemHolder {
		public ImageView favoriteIcon;
		public ImageView collectIcon;
		public LinearLayout itemLayout;
		public TextView titleText;
		public TextView artistText;
		public TextView timeText;
		public ProgressBar progressBar;
		public ImageView playIcon;
		final ListPlayActivity activity;
		public ListItemHolder(ListPlayActivity activity) {
			this.activity=activity;
		}
	
	}
