/*
 * Brackets a user drag on the seek bar with service messages 8 and 10. On each user-made change it
 * sends 9 and shows the scaled position in the status text.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class PlayProgressListener implements SeekBar.OnSeekBarChangeListener
{

    PlayProgressListener(ListPlayActivity listplayactivity)
    {
        activity = listplayactivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Progress changes made in code (flag false) are ignored.
        if(flag)
        {
            activity.sendServiceMessage(9);
            // Progress is read per mille. For example, progress 250 with durationSeconds 200 shows
            // 250*200/1000 = 50, giving name 50/200 plus a suffix; integer division truncates.
            activity.statusText.setText((new StringBuilder(String.valueOf(activity.receiver.trackName))).append(" ").append(seekbar.getProgress() * activity.receiver.durationSeconds / 1000).append("/").append(activity.receiver.durationSeconds).append("\u79D2").toString());
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
        activity.sendServiceMessage(8);
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        activity.sendServiceMessage(10);
    }

    final ListPlayActivity activity;
}
