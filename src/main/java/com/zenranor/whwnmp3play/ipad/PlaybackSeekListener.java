/*
 * Handles the playback position slider, whose progress is treated as per-mille of the track.
 * Nothing happens when sourceType is 888. Starting a drag sets finished and sends action 8. Each
 * user move updates playPositionMs, the handler and the circular play button, then sends 9.
 * Release clears finished, computes the byte offset reverCount and sends 10.
 */
package com.zenranor.whwnmp3play.ipad;

import android.widget.SeekBar;

final class PlaybackSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final Mp3PlayActivity activity;

  PlaybackSeekListener(Mp3PlayActivity activity)
  {
    this.activity = activity;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if ((this.activity.sourceType != 888) && (fromUser))
    {
      // The position is duration times progress over 1000. At progress 250 of a 200000 ms track
      // this gives 50000 ms, and the button arc is 360*250/1000 = 90.
      this.activity.playPositionMs = (this.activity.playerCore.getDuration() * this.activity.progressSeek.getProgress() / 1000L);
      this.activity.progressHandler2.sendMessage(this.activity.progressHandler2.obtainMessage());
      int i = 360 * this.activity.progressSeek.getProgress() / 1000;
      this.activity.playButton.setProgress(i);
      this.activity.dispatchPlayAction(9);
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    if (this.activity.sourceType != 888)
    {
      this.activity.finished = true;
      this.activity.dispatchPlayAction(8);
    }
  }

  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    if (this.activity.sourceType != 888)
    {
      this.activity.finished = false;
      // Example: with beginOffset 100, fileLength 10100 and progress 500 this gives 100 + 5000 =
      // 5100. In the frame branch, frameSize 417 gives 5000000/417000 = 11 whole frames, so
      // reverCount becomes 100 + 4587 = 4687.
      this.activity.reverCount = (this.activity.beginOffset + (int)(this.activity.progressSeek.getProgress() * (this.activity.fileLength - this.activity.beginOffset) / 1000L));
      // align the seek position to a whole frame
      if ((this.activity.frameSize > 0) && (this.activity.mp3Type == 0))
      {
        int i = (int)(this.activity.progressSeek.getProgress() * (this.activity.fileLength - this.activity.beginOffset) / (this.activity.frameSize * 1000));
        this.activity.reverCount = (this.activity.beginOffset + i * this.activity.frameSize);
      }
      if (this.activity.reverCount < this.activity.beginOffset)
        this.activity.reverCount = this.activity.beginOffset;
      this.activity.playPositionMs = (this.activity.playerCore.getDuration() * this.activity.progressSeek.getProgress() / 1000L);
      int j = 360 * this.activity.progressSeek.getProgress() / 1000;
      this.activity.playButton.setProgress(j);
      this.activity.progressHandler2.sendMessage(this.activity.progressHandler2.obtainMessage());
      this.activity.dispatchPlayAction(10);
    }
  }
}
