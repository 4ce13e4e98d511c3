/*
 * Toggles edit mode on whichever source channel is current and keeps the edit check box's text and
 * checked state matching it. Clicks are ignored when the current index is 5 or more, or when that
 * channel view is touch locked. A channel with one sample or fewer cannot enter edit mode, so the
 * box is forced back off instead.
 */
package com.zenranor.whwnmp3play.ipad;

import android.view.View;

final class EditToggleClickListener implements View.OnClickListener
{
    final Mp3MakeActivity activity;  // 指向主类的引用

    EditToggleClickListener( Mp3MakeActivity activity )
    {
        this.activity = activity; // 保存对主类的引用
    }

    @Override
    public final void onClick(View v)
    {
        // The index test comes first, so touchLocked is only read for indices below 5.
        if (activity.currentChannelIndex < 5 && !activity.channelViews[activity.currentChannelIndex].touchLocked)
        {
            if (activity.channelViews[activity.currentChannelIndex].getSampleCount() > 1)
            {
                if (activity.channelViews[activity.currentChannelIndex].editMode)
                {
                    activity.channelViews[activity.currentChannelIndex].editMode = false;
                }
                else
                {
                    activity.channelViews[activity.currentChannelIndex].editMode = true;
                }
                // Switching edit mode on also clears activity.editAllowed; switching it off leaves
                // that flag as it was.
                if (activity.channelViews[activity.currentChannelIndex].editMode)
                {
                    activity.editAllowed = false;
                }
                if (!activity.channelViews[activity.currentChannelIndex].editMode)
                {
                    activity.editCheck.setText("开始编辑");
                }
                else
                {
                    activity.editCheck.setText("编辑结束");
                }
                activity.editCheck.setChecked(activity.channelViews[activity.currentChannelIndex].editMode);
                // refresh runs only after editMode and the box are both set, so the view sees the
                // final state.
                activity.channelViews[activity.currentChannelIndex].refresh();
            }
            else
            {
                // With too few samples to edit, the box is unchecked and relabelled even though
                // the click just ticked it, so it cannot stay checked.
                activity.editCheck.setChecked(false);
                activity.editCheck.setText("开始编辑");
                activity.channelViews[activity.currentChannelIndex].editMode = false;
            }
        }
    }
}
