/*
 * Holds five view references for one row of the record list together with the owning
 * Mp3RecordActivity. The view fields are public and are set by whoever builds the row.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecordViewHolder
{
	public TextView titleView;
	public TextView timeView;
	public ImageView statusView;
	public ImageView playView; 
	public ImageView iconView; 

	final Mp3RecordActivity activity;

	public RecordViewHolder(Mp3RecordActivity activity)
	{
		this.activity = activity;
	}
}
