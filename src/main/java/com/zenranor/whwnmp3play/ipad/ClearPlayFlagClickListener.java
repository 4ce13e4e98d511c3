/*
 * Clears the activity's playbackRunning flag on click; the audio track itself is not touched here.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class ClearPlayFlagClickListener implements android.view.View.OnClickListener
{
	final Mp3MakeActivity activity;
	ClearPlayFlagClickListener(Mp3MakeActivity mp3activity)
	{
		super();
		activity = mp3activity;
	}
	public final void onClick(View v)
	{
		activity.playbackRunning = false;
	}
}
