/*
 * Drives the gain toggle of the output timeline with the same open/close cycle as the fade
 * buttons, but uses both sliders, each spanning −20 to +20 dB. Opening copies the unit's
 * gainEnabled, bassGain and trebleGain into the shared saved fields, writes the labels, shows the
 * shared panel and disables the timeline. Closing recomputes the unit only if any of those three
 * values changed. An open fade panel, an active encode or a running recording prevents it from
 * opening. editingVolMix is its open flag and blocks both fade buttons while set.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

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
        // No units, or a selection outside the list, means nothing to adjust, so the box is simply
        // cleared.
        if (activity.outputWave.segments == null || activity.outputWave.segments.size() <= 0
                || activity.outputWave.selectedSegment < 0 || activity.outputWave.selectedSegment >= activity.outputWave.segments.size())
        {
            activity.volCheck.setChecked(false);
            return;
        }

        // A blocked click puts the box back to the unit's gainEnabled so it shows no change.
        if (activity.encodingActive || activity.editingVolOut || activity.editingVolIn || activity.recordingRunning)
        {
            activity.volCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).gainEnabled);
            return;
        }

        if (!activity.editingVolMix)
        {   //启动参数调整面板
            activity.volChangeUseCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).gainEnabled);
            activity.volPara1Text.setVisibility(View.VISIBLE);
            activity.volSeek1.setVisibility(View.VISIBLE);
            activity.volPara2Text.setVisibility(View.VISIBLE);
            activity.volSeek2.setVisibility(View.VISIBLE);
            // The unit index is fixed on open; the closing click compares and applies against
            // editingIndex even if the selection moves.
            activity.editingIndex = activity.outputWave.selectedSegment;
            activity.volDescText.setText(("第" + (activity.editingIndex + 1)) + "单元 音量大小调整  文件" + activity.outputWave.segments.get(activity.outputWave.selectedSegment).fileName);
            activity.savedEnabled = activity.outputWave.segments.get(activity.outputWave.selectedSegment).gainEnabled;
            activity.savedParam1 = activity.outputWave.segments.get(activity.outputWave.selectedSegment).bassGain;
            activity.savedParam2 = activity.outputWave.segments.get(activity.outputWave.selectedSegment).trebleGain;
            // 40 is the full slider span from −20 to +20 dB used by the progress formula below.
            activity.editMaxScale = 40;
            activity.startEditDelay();
            // Progress maps −20..+20 dB onto 0..100: −6 gives (14 × 100) / 40 = 35, 0 gives 50 and
            // +20 gives 100.
            activity.volSeek1.setProgress((((activity.savedParam1 + 20) * 100) / 40));
            activity.volSeek2.setProgress((((activity.savedParam2 + 20) * 100) / 40));
            // A value of 0 reads as no adjustment; a negative value is shown as a positive amount
            // with the reduce wording, so −6 shows as 6 dB; a positive value uses the increase
            // wording.
            if (activity.savedParam1 == 0)
            {
                activity.volPara1Text.setText("左声道不进行音量调整");
            }
            else if (activity.savedParam1 < 0)
            {
                activity.volPara1Text.setText("左声道减少音量" + (activity.savedParam1 * -1) + "dB");
            }
            else
            {
                activity.volPara1Text.setText("左声道增加音量" + activity.savedParam1 + "dB");
            }
            if (activity.savedParam2 == 0)
            {
                activity.volPara2Text.setText("右声道不进行音量调整");
            }
            else if (activity.savedParam2 < 0)
            {
                activity.volPara2Text.setText("右声道减少音量" + (activity.savedParam2 * -1) + "dB");
            }
            else
            {
                activity.volPara2Text.setText("右声道增加音量" + activity.savedParam2 + "dB");
            }
            activity.volChangeLayout.setVisibility(View.VISIBLE);
            activity.mixChangeLayout.setVisibility(View.INVISIBLE);
            if (activity.savedEnabled)
            {
                activity.volChangeUseCheck.setText("音量有效");
            }
            else
            {
                activity.volChangeUseCheck.setText("音量无效");
            }
            activity.volChangeLayout.bringToFront();
            // editingVolMix marks the panel open, so the next click takes the closing branch.
            activity.editingVolMix = true;
            activity.volCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).gainEnabled);
            activity.outputWave.setEnabled(false);
        }
        else
        {   // 当前处于参数调整状态，则关闭参数调整面板，并应用参数调整结果
            // All three values are compared, so changing the flag or either gain alone is enough
            // to recompute and redraw the unit.
            if( activity.savedEnabled != activity.outputWave.segments.get(activity.editingIndex).gainEnabled
                    || activity.savedParam1 != activity.outputWave.segments.get(activity.editingIndex).bassGain
                    || activity.savedParam2 != activity.outputWave.segments.get(activity.editingIndex).trebleGain)
            {
                activity.outputWave.segments.get(activity.editingIndex).applyVolume();
                activity.outputWave.redraw();
            }
            // The box follows selectedSegment's gain flag, while the apply step above used
            // editingIndex.
            activity.volCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).gainEnabled);
            activity.volChangeLayout.setVisibility(View.INVISIBLE);
            activity.editingVolMix = false;
            activity.mixChangeLayout.setVisibility(View.INVISIBLE);
            activity.outputWave.setEnabled(true);
        }
    }
}
