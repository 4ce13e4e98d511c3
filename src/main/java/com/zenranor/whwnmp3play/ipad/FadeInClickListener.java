package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Opens or closes the shared fade-in panel for the unit at outputWave.currentIndex. One click
 * opens the panel and the next click applies the change and closes it.
 */
final class FadeInClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    FadeInClickListener( Mp3MakeActivity activity )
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
            activity.fadeInCheckBox.setChecked(false);
            return;
        }

        // Only one adjustment panel may be open, and none while playing or recording. The box is
        // set back to the stored flag so the refused click shows no change.
        if (activity.playing || activity.fadeOutActive || activity.volumeActive || activity.recordingActive)
        {
            activity.fadeInCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInEnabled);
            return;
        }

        if (!activity.fadeInActive)
        {   //启动参数调整面板
            activity.effectCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInEnabled);
            activity.effectLabel.setVisibility(View.VISIBLE);
            activity.effectSeekBar.setVisibility(View.VISIBLE);
            activity.rightLabel.setVisibility(View.INVISIBLE);
            activity.rightSeekBar.setVisibility(View.INVISIBLE);
            // The open panel edits this unit until it closes, even if currentIndex moves in the
            // meantime.
            activity.selectedChannelIndex = activity.outputWave.currentIndex;
            activity.titleLabel.setText(("第" + (activity.selectedChannelIndex + 1)) + "单元 渐入调整  文件" + activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fileName);
            activity.effectValid = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInEnabled;
            activity.effectValue = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInMs;
            if (activity.effectValue == 2)
            {
                activity.effectValue *= 1000;
            }
            activity.secondValue = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInStart;
            activity.channelDuration = activity.outputWave.getDurationAt(activity.selectedChannelIndex);
            // Caps the range at 10000 ms, so on a long unit the seek bar still spans 0 to 10 s.
            if( activity.channelDuration  > 10000 ) activity.channelDuration = 10000;  //最多调整10000ms的渐入效果
            if (activity.effectValue > activity.channelDuration)
            {
                activity.effectValue = activity.channelDuration - 200;
            }
            // Progress is a percentage of the capped range, e.g. 3000 ms of 10000 ms gives 30.
            activity.effectSeekBar.setProgress((activity.effectValue*100)/(activity.channelDuration));
            activity.effectLabel.setText("渐入从0秒到"+String.format("%.3f秒", activity.effectValue/1000.0f) + "结束");
            activity.effectPanel.setVisibility(View.VISIBLE);
            activity.secondaryPanel.setVisibility(View.INVISIBLE);
            if (activity.effectValid)
            {
                activity.effectCheckBox.setText("渐入有效");
            }
            else
            {
                activity.effectCheckBox.setText("渐入无效");
            }
            activity.effectPanel.bringToFront();
            activity.fadeInActive = true;
            activity.fadeInCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInEnabled);
            // The wave view stays disabled while the panel is open and is enabled again on close.
            activity.outputWave.setEnabled(false);
        }
        else
        {   // 当前处于参数调整状态，则关闭参数调整面板，并应用参数调整结果
            // Compares against selectedChannelIndex, the unit captured on open. The wave is
            // redrawn only when the panel changed something.
            if( activity.effectValid != activity.outputWave.volumeList.get(activity.selectedChannelIndex).fadeInEnabled
                    || activity.effectValue != activity.outputWave.volumeList.get(activity.selectedChannelIndex).fadeInMs )
            {
                activity.outputWave.volumeList.get(activity.selectedChannelIndex).applyVolume();
                activity.outputWave.refreshWave();
            }
            activity.fadeInCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fadeInEnabled);
            activity.effectPanel.setVisibility(View.INVISIBLE);
            activity.secondaryPanel.setVisibility(View.INVISIBLE);
            activity.fadeInActive = false;
            activity.outputWave.setEnabled(true);
        }
    }
}
