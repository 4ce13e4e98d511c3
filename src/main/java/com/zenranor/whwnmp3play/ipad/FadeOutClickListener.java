package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Opens or closes the shared fade-out panel for the unit at outputWave.currentIndex. One click
 * opens the panel and the next click applies the change and closes it.
 */
final class FadeOutClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    FadeOutClickListener( Mp3MakeActivity activity )
    {
        this.activity = activity; // 保存对主类的引用
    }

    @Override
    public final void onClick(View v)
    {
        // Every later read indexes volumeList by currentIndex. An empty list or an out-of-range
        // index just unchecks the box and stops.
        if (activity.outputWave.volumeList == null || activity.outputWave.volumeList.size() <= 0
                || activity.outputWave.currentIndex < 0 || activity.outputWave.currentIndex >= activity.outputWave.volumeList.size())
        {
            activity.fadeOutCheckBox.setChecked(false);
            return;
        }

        // Only one adjustment panel may be open, and none while playing or recording. The box is
        // set back to the stored flag so the refused click shows no change.
        if (activity.playing || activity.fadeInActive || activity.volumeActive || activity.recordingActive)
        {
            activity.fadeOutCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutEnabled);
            return;
        }

        if (!activity.fadeOutActive)
        {   //启动参数调整面板
            activity.effectCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutEnabled);
            activity.effectLabel.setVisibility(View.VISIBLE);
            activity.effectSeekBar.setVisibility(View.VISIBLE);
            activity.rightLabel.setVisibility(View.INVISIBLE);
            activity.rightSeekBar.setVisibility(View.INVISIBLE);
            // The open panel edits this unit until it closes, even if currentIndex moves.
            activity.selectedChannelIndex = activity.outputWave.currentIndex;
            activity.titleLabel.setText(("第" + (activity.selectedChannelIndex + 1)) + "单元 淡出调整  文件" + activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fileName);
            activity.effectValid = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutEnabled;
            activity.effectValue = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutMs;
            if (activity.effectValue == 2)
            {
                activity.effectValue *= 1000;
            }
            activity.secondValue = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutStart;
            activity.channelDuration = activity.outputWave.getDurationAt(activity.selectedChannelIndex);
            // Caps the range at 10000 ms, so on a long unit the seek bar still spans the last 10
            // s.
            if( activity.channelDuration  > 10000 ) activity.channelDuration = 10000; //最多调整10000ms的淡出效果
            if (activity.effectValue > activity.channelDuration)
            {
                activity.effectValue = activity.channelDuration - 200;
            }
            // Progress is a percentage of the capped range, e.g. 2000 ms of 10000 ms gives 20.
            activity.effectSeekBar.setProgress((activity.effectValue*100)/(activity.channelDuration));
            // The label shows where the fade starts, measured from the uncapped duration. A 60000
            // ms unit with a 3000 ms fade starts at 57.000 s.
            activity.effectLabel.setText("淡出从"+String.format("%.3f秒开始到", (activity.outputWave.getDurationAt(activity.selectedChannelIndex) - activity.effectValue)/1000.0f )+"结束");
            activity.effectPanel.setVisibility(View.VISIBLE);
            activity.secondaryPanel.setVisibility(View.INVISIBLE);
            if (activity.effectValid)
            {
                activity.effectCheckBox.setText("淡出有效");
            }
            else
            {
                activity.effectCheckBox.setText("淡出无效");
            }
            activity.effectPanel.bringToFront();
            activity.fadeOutActive = true;
            activity.fadeOutCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutEnabled);
            activity.outputWave.setEnabled(false);
        }
        else
        {   // 当前处于参数调整状态，则关闭参数调整面板，并应用参数调整结果
            // Compares against selectedChannelIndex, the unit captured on open. The wave is
            // redrawn only when something changed.
            if( activity.effectValid != activity.outputWave.volumeList.get(activity.selectedChannelIndex).fadeOutEnabled
                    || activity.effectValue != activity.outputWave.volumeList.get(activity.selectedChannelIndex).fadeOutMs )
            {
                activity.outputWave.volumeList.get(activity.selectedChannelIndex).applyVolume();
                activity.outputWave.refreshWave();
            }
            activity.fadeOutCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeOutEnabled);
            activity.effectPanel.setVisibility(View.INVISIBLE);
            activity.secondaryPanel.setVisibility(View.INVISIBLE);
            activity.fadeOutActive = false;
            activity.outputWave.setEnabled(true);
        }
    }
}
