/*
 * Drives the fade-in toggle of the output timeline. The first accepted click copies the selected
 * unit's fade-in settings into shared activity fields, fills the shared volume panel, marks
 * editingVolIn and disables the timeline. The second click closes the panel and recomputes the
 * unit only if its settings moved. editingVolIn, editingVolOut and editingVolMix act together as a
 * lock, so only one of the fade-in, fade-out and gain panels can be open at a time. savedEnabled,
 * savedParam1, savedParam2, editingIndex and editMaxScale are the same fields the other two panels
 * write.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Opens or closes the shared fade-in panel for the unit at outputWave.selectedSegment. One click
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
        // With no units, or a selection outside the list, there is nothing to edit, so the box is
        // just unchecked.
        if (activity.outputWave.segments == null || activity.outputWave.segments.size() <= 0
                || activity.outputWave.selectedSegment < 0 || activity.outputWave.selectedSegment >= activity.outputWave.segments.size())
        {
            activity.volInCheck.setChecked(false);
            return;
        }

        // Another open panel, an encode or a recording blocks opening; the box is reset to the
        // unit's real flag so the click does not leave it toggled.
        if (activity.encodingActive || activity.editingVolOut || activity.editingVolMix || activity.recordingRunning)
        {
            activity.volInCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInEnabled);
            return;
        }

        if (!activity.editingVolIn)
        {   //启动参数调整面板
            activity.volChangeUseCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInEnabled);
            activity.volPara1Text.setVisibility(View.VISIBLE);
            activity.volSeek1.setVisibility(View.VISIBLE);
            activity.volPara2Text.setVisibility(View.INVISIBLE);
            activity.volSeek2.setVisibility(View.INVISIBLE);
            // editingIndex pins the unit being edited, so the closing click compares and applies
            // against this unit even if selectedSegment changes meanwhile.
            activity.editingIndex = activity.outputWave.selectedSegment;
            activity.volDescText.setText(("第" + (activity.editingIndex + 1)) + "单元 渐入调整  文件" + activity.outputWave.segments.get(activity.outputWave.selectedSegment).fileName);
            activity.savedEnabled = activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInEnabled;
            activity.savedParam1 = activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInMs;
            // A stored fade length of exactly 2 becomes 2000 here; any other value is used
            // unchanged.
            if (activity.savedParam1 == 2)
            {
                activity.savedParam1 *= 1000;
            }
            activity.savedParam2 = activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInStart;
            // The slider range is the unit's duration capped at 10000 ms. A saved length beyond
            // the range is pulled to 200 below it: a 15000 ms unit with a saved 12000 gives a
            // range of 10000 and a length of 9800.
            activity.editMaxScale = activity.outputWave.getSegmentDuration(activity.editingIndex);
            if( activity.editMaxScale  > 10000 ) activity.editMaxScale = 10000;  //最多调整10000ms的渐入效果
            if (activity.savedParam1 > activity.editMaxScale)
            {
                activity.savedParam1 = activity.editMaxScale - 200;
            }
            // Progress is the length as an integer percentage of the range: 2500 on a range of
            // 10000 gives 25, and fractions are dropped.
            activity.volSeek1.setProgress((activity.savedParam1*100)/(activity.editMaxScale));
            // The label shows the fade end in seconds with three decimals, so 2500 ms reads as
            // 2.500.
            activity.volPara1Text.setText("渐入从0秒到"+String.format("%.3f秒", activity.savedParam1/1000.0f) + "结束");
            activity.volChangeLayout.setVisibility(View.VISIBLE);
            activity.mixChangeLayout.setVisibility(View.INVISIBLE);
            if (activity.savedEnabled)
            {
                activity.volChangeUseCheck.setText("渐入有效");
            }
            else
            {
                activity.volChangeUseCheck.setText("渐入无效");
            }
            activity.volChangeLayout.bringToFront();
            // Setting editingVolIn sends the next click to the closing branch and makes the
            // fade-out and gain buttons refuse to open.
            activity.editingVolIn = true;
            activity.volInCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInEnabled);
            // The timeline stays disabled while the panel is open and is re-enabled only in the
            // closing branch.
            activity.outputWave.setEnabled(false);
        }
        else
        {   // 当前处于参数调整状态，则关闭参数调整面板，并应用参数调整结果
            // applyVolume and redraw run only when the unit's enabled flag or fade length differs
            // from the values captured on open; only those two values are compared.
            if( activity.savedEnabled != activity.outputWave.segments.get(activity.editingIndex).fadeInEnabled
                    || activity.savedParam1 != activity.outputWave.segments.get(activity.editingIndex).fadeInMs )
            {
                activity.outputWave.segments.get(activity.editingIndex).applyVolume();
                activity.outputWave.redraw();
            }
            activity.volInCheck.setChecked(activity.outputWave.segments.get(activity.outputWave.selectedSegment).fadeInEnabled);
            activity.volChangeLayout.setVisibility(View.INVISIBLE);
            activity.mixChangeLayout.setVisibility(View.INVISIBLE);
            activity.editingVolIn = false;
            activity.outputWave.setEnabled(true);
        }
    }
}
