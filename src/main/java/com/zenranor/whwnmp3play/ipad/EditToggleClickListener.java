package com.zenranor.whwnmp3play.ipad;

import android.view.View;

/**
 * Toggles edit mode of the channel view on the current source tab.
 */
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
        // Only indices below 5 are handled, and a locked view ignores the click.
        if (activity.currentChannelIndex < 5 && !activity.channelViews[activity.currentChannelIndex].locked)
        {
            // With one segment or none there is nothing to edit, so the toggle is forced off.
            if (activity.channelViews[activity.currentChannelIndex].getCount() > 1)
            {
                if (activity.channelViews[activity.currentChannelIndex].editing)
                {
                    activity.channelViews[activity.currentChannelIndex].editing = false;
                }
                else
                {
                    activity.channelViews[activity.currentChannelIndex].editing = true;
                }
                // Turning editing on clears editAllowed. Turning it off leaves editAllowed as it
                // was.
                if (activity.channelViews[activity.currentChannelIndex].editing)
                {
                    activity.editAllowed = false;
                }
                if (!activity.channelViews[activity.currentChannelIndex].editing)
                {
                    activity.editToggle.setText("开始编辑");
                }
                else
                {
                    activity.editToggle.setText("编辑结束");
                }
                activity.editToggle.setChecked(activity.channelViews[activity.currentChannelIndex].editing);
                activity.channelViews[activity.currentChannelIndex].refresh();
            }
            else
            {
                activity.editToggle.setChecked(false);
                activity.editToggle.setText("开始编辑");
                activity.channelViews[activity.currentChannelIndex].editing = false;
            }
        }
    }
}
