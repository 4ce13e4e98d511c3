package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Opens or closes the shared volume panel. It shows two seek bars: effectValue for the left
 * channel and secondValue for the right.
 */
final class VolumeClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    VolumeClickListener( Mp3MakeActivity activity )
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
            activity.gainCheckBox.setChecked(false);
            return;
        }

        // Only one adjustment panel may be open, and none while playing or recording. The box is
        // set back to the stored flag so the refused click shows no change.
        if (activity.playing || activity.fadeOutActive || activity.fadeInActive || activity.recordingActive)
        {
            activity.gainCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).gainEnabled);
            return;
        }

        if (!activity.volumeActive)
        {   //启动参数调整面板
            activity.effectCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).gainEnabled);
            activity.effectLabel.setVisibility(View.VISIBLE);
            activity.effectSeekBar.setVisibility(View.VISIBLE);
            activity.rightLabel.setVisibility(View.VISIBLE);
            activity.rightSeekBar.setVisibility(View.VISIBLE);
            // The open panel edits this unit until it closes, even if currentIndex moves.
            activity.selectedChannelIndex = activity.outputWave.currentIndex;
            activity.titleLabel.setText(("第" + (activity.selectedChannelIndex + 1)) + "单元 音量大小调整  文件" + activity.outputWave.volumeList.get(activity.outputWave.currentIndex).fileName);
            activity.effectValid = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).gainEnabled;
            activity.effectValue = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).bassGain;
            activity.secondValue = activity.outputWave.volumeList.get(activity.outputWave.currentIndex).trebleGain;
            // Gains span -20 to +20 dB, a width of 40. Here channelDuration holds that width, not
            // a duration.
            activity.channelDuration = 40;
            activity.resetVolumeRange();
            // Maps -20..+20 dB onto 0..100: -20 gives 0, 0 gives 50 and +10 gives 75.
            activity.effectSeekBar.setProgress((((activity.effectValue + 20) * 100) / 40));
            activity.rightSeekBar.setProgress((((activity.secondValue + 20) * 100) / 40));
            if (activity.effectValue == 0)
            {
                activity.effectLabel.setText("左声道不进行音量调整");
            }
            else if (activity.effectValue < 0)
            {
                activity.effectLabel.setText("左声道减少音量" + (activity.effectValue * -1) + "dB");
            }
            else
            {
                activity.effectLabel.setText("左声道增加音量" + activity.effectValue + "dB");
            }
            if (activity.secondValue == 0)
            {
                activity.rightLabel.setText("右声道不进行音量调整");
            }
            else if (activity.secondValue < 0)
            {
                activity.rightLabel.setText("右声道减少音量" + (activity.secondValue * -1) + "dB");
            }
            else
            {
                activity.rightLabel.setText("右声道增加音量" + activity.secondValue + "dB");
            }
            activity.effectPanel.setVisibility(View.VISIBLE);
            activity.secondaryPanel.setVisibility(View.INVISIBLE);
            if (activity.effectValid)
            {
                activity.effectCheckBox.setText("音量有效");
            }
            else
            {
                activity.effectCheckBox.setText("音量无效");
            }
            activity.effectPanel.bringToFront();
            activity.volumeActive = true;
            activity.gainCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).gainEnabled);
            // The wave view stays disabled while the panel is open and is enabled again on close.
            activity.outputWave.setEnabled(false);
        }
        else
        {   // 当前处于参数调整状态，则关闭参数调整面板，并应用参数调整结果
            // A change to the flag or to either gain redraws the wave. Unchanged values leave it
            // alone.
            if( activity.effectValid != activity.outputWave.volumeList.get(activity.selectedChannelIndex).gainEnabled
                    || activity.effectValue != activity.outputWave.volumeList.get(activity.selectedChannelIndex).bassGain
                    || activity.secondValue != activity.outputWave.volumeList.get(activity.selectedChannelIndex).trebleGain)
            {
                activity.outputWave.volumeList.get(activity.selectedChannelIndex).applyVolume();
                activity.outputWave.refreshWave();
            }
            activity.gainCheckBox.setChecked(activity.outputWave.volumeList.get(activity.outputWave.currentIndex).gainEnabled);
            activity.effectPanel.setVisibility(View.INVISIBLE);
            activity.volumeActive = false;
            activity.secondaryPanel.setVisibility(View.INVISIBLE);
            activity.outputWave.setEnabled(true);
        }
    }
}
