/*
 * Switches the source area to channel 0. It closes any open edit panel, shows volDisplays[0] and
 * hides volDisplays[1] to [5], the file and output footers, and the make-file list. It then brings
 * up the source footer and copies channel 0's edit and start/end state into the shared controls.
 * Nothing happens if channel 0 is already current.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class SourceTabZeroClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    SourceTabZeroClickListener( Mp3MakeActivity activity )
    {
        this.activity = activity; // 保存对主类的引用
    }

    @Override
    public final void onClick(View v)
    {
        if(  activity.currentChannelIndex != 0)
        {
            activity.closeEditPanel();
            // Checked against the previous index, before it is replaced; coming from 5 or above
            // restores the source-picking button label.
            if(  activity.currentChannelIndex >= 5 ) activity.chooseTitleButton.setText("选择原始素材");
            activity.currentChannelIndex = 0;
            activity.volDisplays[0].setVisibility(View.VISIBLE);
            activity.volDisplays[1].setVisibility(View.GONE);
            activity.volDisplays[2].setVisibility(View.GONE);
            activity.volDisplays[3].setVisibility(View.GONE);
            activity.volDisplays[4].setVisibility(View.GONE);
            activity.volDisplays[5].setVisibility(View.GONE);
            activity.fileFooter.setVisibility(View.GONE);
            // The file selection is reset to -1 on entry.
            activity.selectedFileIndex = -1;
            activity.outFooter.setVisibility(View.GONE);
            activity.makeFileListView.setVisibility(View.GONE);
            activity.srcFooter.setVisibility(View.VISIBLE);
            // A channel with samples keeps its own editMode and start/end choice; an empty one is
            // forced to edit off and start selection so the radios have a defined state.
            if (activity.channelViews[activity.currentChannelIndex].getSampleCount() > 0)
            {
                activity.editCheck.setChecked(activity.channelViews[activity.currentChannelIndex].editMode);
                if (activity.channelViews[activity.currentChannelIndex].startSelecting)
                {
                    activity.beginRadio.setChecked(true);
                    activity.endRadio.setChecked(false);
                }
                else
                {
                    activity.beginRadio.setChecked(false);
                    activity.endRadio.setChecked(true);
                }
            }
            else
            {
                activity.channelViews[activity.currentChannelIndex].editMode = false;
                activity.channelViews[activity.currentChannelIndex].startSelecting = true;
                activity.editCheck.setChecked(false);
                activity.beginRadio.setChecked(true);
                activity.endRadio.setChecked(false);
            }
            // refresh is called after all flags and controls are settled.
            activity.channelViews[activity.currentChannelIndex].refresh();
        }
    }
}
