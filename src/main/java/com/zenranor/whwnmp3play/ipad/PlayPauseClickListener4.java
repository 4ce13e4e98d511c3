/*
 * Starts, pauses or resumes playback driven by outPlayButton, in parallel with
 * PlayItemClickListener but without any segment check. A click first clears playbackRunning and
 * waits a second if it was set, then closes the edit panel. With no encoding active it shows the
 * output name, clears choiceMode and calls startEncoding(999). Otherwise, if the AudioTrack exists
 * and the segment button did not start the run, it resumes a paused track or pauses any other
 * state. Each branch updates the footer text and the outPlayButton icon.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayPauseClickListener4
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  PlayPauseClickListener4(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  public final void onClick(View paramView)
  {
    if (activity.playbackRunning == true)
    {
    	activity.playbackRunning = false;
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    activity.closeEditPanel();
    if (!activity.encodingActive)
    {
      if (activity.outputFileName.length() > 0)
        activity.outFooterName.setText("输出文件:" + activity.outputFileName);
      else
        activity.outFooterName.setText("未定义输出名称");
      activity.choiceMode = false;
      activity.startEncoding(999);
      activity.outPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
    }
    else if ((activity.audioTrack != null) && (!activity.choiceMode))
    {
      // State 2 is AudioTrack.PLAYSTATE_PAUSED; resuming switches the button to the pause icon.
      if (activity.audioTrack.getPlayState() == 2)
      {
        activity.outFooterDesc.setText("播放  " + activity.outputWave.getCursorOffset(activity.playPosition) / 1000 + "秒");
        if (activity.outputFileName.length() > 0)
          activity.outFooterName.setText("输出文件:" + activity.outputFileName);
        else
          activity.outFooterName.setText("未定义输出名称");
        activity.outPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pause_video_bn));
        activity.audioTrack.play();
      }
      else
      {
        activity.outFooterDesc.setText("播放 暂停 " + activity.outputWave.getCursorOffset(activity.playPosition) / 1000 + "秒");
        if (activity.outputFileName.length() > 0)
          activity.outFooterName.setText("输出文件:" + activity.outputFileName);
        else
          activity.outFooterName.setText("未定义输出名称");
        activity.audioTrack.pause();
        activity.outPlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.play_video_bn));
      }
    }
  }
}
