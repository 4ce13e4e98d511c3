/*
 * Plays or pauses the output segment selected in outputWave, sharing playback flags with
 * PlayPauseClickListener4. It first refuses with a footer message when there is no segment list,
 * or when segments exist but none is selected. Otherwise it clears any running playback and closes
 * the edit panel. With no encoding active it starts one for the selected segment; otherwise it
 * toggles the existing AudioTrack between paused and playing. choiceMode records that this button
 * started the run, so each of the two play listeners toggles only its own runs.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class PlayItemClickListener
  implements View.OnClickListener
{
  final Mp3MakeActivity activity;

  PlayItemClickListener(Mp3MakeActivity paramMp3MakeActivity)
  {
    activity = paramMp3MakeActivity;
  }

  public final void onClick(View paramView) {
	  if (activity.outputWave.segments == null) {
          activity.outFooterDesc.setText("无MP3输出单元 无法播放");
          return;
      }
      // An empty segment list with nothing selected passes this check, but the range test below
      // then fails too, so the click does nothing.
      if ((activity.outputWave.selectedSegment < 0) && (activity.outputWave.segments.size() > 0)) {
          activity.outFooterDesc.setText("没有选择MP3输出单元 无法播放");
          return;
      }
      if ((activity.outputWave.segments != null) && (activity.outputWave.selectedSegment >= 0) && (activity.outputWave.selectedSegment < activity.outputWave.segments.size())) {
          // Clearing playbackRunning and sleeping one second on this thread happens before the
          // edit panel closes and any new run starts.
          if (activity.playbackRunning == true) {
              activity.playbackRunning = false;
              try {
                  Thread.sleep(1000L);
              } catch (InterruptedException localInterruptedException) {
                  localInterruptedException.printStackTrace();
              }
          }
          activity.closeEditPanel();
          if (!activity.encodingActive) {
              if (activity.outputFileName.length() > 0)
                  activity.outFooterName.setText("输出文件:" + activity.outputFileName);
              else
                  activity.outFooterName.setText("未定义输出名称");
              activity.startEncoding(activity.outputWave.selectedSegment);
              // Marks the run as segment playback, which the toggle branch below requires and
              // PlayPauseClickListener4's toggle refuses.
              activity.choiceMode = true;
              activity.outChoicePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choice_pause));
          } else if ((activity.audioTrack != null) && (activity.choiceMode)) {
              // A play state of 2 is AudioTrack.PLAYSTATE_PAUSED, so a paused track resumes and
              // shows the pause icon. Any other state pauses the track and shows the play icon.
              if (activity.audioTrack.getPlayState() == 2) {
                  activity.outFooterDesc.setText("播放  " + activity.outputWave.getCursorOffset(activity.playPosition) / 1000 + "秒");
                  if (activity.outputFileName.length() > 0)
                      activity.outFooterName.setText("输出文件:" + activity.outputFileName);
                  else
                      activity.outFooterName.setText("未定义输出名称");
                  activity.outChoicePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choice_pause));
                  activity.audioTrack.play();
              } else {
                  activity.outFooterDesc.setText("播放 暂停 " + activity.outputWave.getCursorOffset(activity.playPosition) / 1000 + "秒");
                  if (activity.outputFileName.length() > 0)
                      activity.outFooterName.setText("输出文件:" + activity.outputFileName);
                  else
                      activity.outFooterName.setText("未定义输出名称");
                  activity.audioTrack.pause();
                  activity.outChoicePlayButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.chocie_play));
              }
          }
      }
  }
}
